/*
 * Abstract receiver for billing results, with one callback for each kind of result. A subclass is
 * given the activity and handler it works with. A change in purchase state arrives either for one
 * item, with its quantity, time and payload, or as a list of purchases that passed verification.
 * The result of a request carries the request it answers.
 */
package com.android.porting.common.billing;

import android.app.Activity;
import android.os.Handler;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;

import java.util.ArrayList;

/**
 * Callbacks from the billing service, registered through ResponseHandler.
 */
public abstract class PurchaseObserver {

	/**
	 * Kept for subclasses; this class only stores them.
	 */
	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onPurchaseStateChange(ArrayList<VerifiedPurchase> purchases);

	public abstract void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode);

	public abstract void onError(ResponseCode errorCode);
}
