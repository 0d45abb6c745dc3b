package com.android.porting.common.billing;

/**
 * Codes passed between BillingService, PurchaseObserver and PurchaseHandler.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE, RESULT_ERROR, RESULT_NETWORKERROR
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}
}
