package com.android.porting.common.billing;

import com.android.porting.common.billing.Consts.PurchaseState;

/**
 * Keeps the store's public key and describes purchases that passed verification.
 */
public class Security {

	private static String sPublicKey;

	public static void setPublickey(String key) {
		sPublicKey = key;
	}

	public static class VerifiedPurchase {
		public final PurchaseState purchaseState;
		public final String productId;

		public VerifiedPurchase(PurchaseState purchaseState, String productId) {
			this.purchaseState = purchaseState;
			this.productId = productId;
		}
	}
}
