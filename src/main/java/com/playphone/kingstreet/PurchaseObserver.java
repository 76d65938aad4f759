package com.playphone.kingstreet;

import android.app.Activity;
import android.os.Handler;

/** Gets the store's answers (see ResponseHandler) on its Handler. */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	/** The activity is the one the answers are for; they run on the handler's thread. */
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Runs an answer on this observer's handler. */
	void post(Runnable answer) {
		mHandler.post(answer);
	}
}
