package com.android.porting.common.billing;

/**
 * Holds the one PurchaseObserver that billing results go to.
 */
public class ResponseHandler {

	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	/**
	 * Clears the observer only if it is the registered one.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sObserver == observer) {
			sObserver = null;
		}
	}
}
