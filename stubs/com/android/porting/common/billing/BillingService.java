/*
 * Stand-in for the store's in-app billing service. The store can't be reached here, so this
 * sends nothing: every request returns false (not sent), no answer ever comes back, and nothing
 * is ever paid.
 */
package com.android.porting.common.billing;

import android.content.Context;

public class BillingService {

	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported(String type) {
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}

	public boolean requestPurchase(String productId, String type, String developerPayload) {
		return false;
	}

	/**
	 * Nothing was bound, so only the context is dropped.
	 */
	public void unbind() {
		mContext = null;
	}

	public static class RequestPurchase {
		public final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
	}
}
