package com.playphone.kingstreet;

import android.content.Context;

import market.MarketStore;

/** Sends the billing requests to the store; its answers come back through ResponseHandler. */
public class BillingService {
	private Context mContext;

	/** A purchase request, handed back with the store's answer. */
	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A request for the purchases made before, handed back with the store's answer. */
	public static class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/** Asks whether billing is supported; false when the store cannot be reached. */
	public boolean checkBillingSupported() {
		return MarketStore.checkBillingSupported();
	}

	/** Asks the store to sell the product; false when the request could not be sent. */
	public boolean requestPurchase(String productId, String developerPayload) {
		return MarketStore.requestPurchase(mContext, new RequestPurchase(productId, developerPayload));
	}

	/** Asks the store for the purchases made before; false when the request could not be sent. */
	public boolean restoreTransactions() {
		return MarketStore.restoreTransactions(mContext, new RestoreTransactions());
	}
}
