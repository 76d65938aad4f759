package com.playphone.kingstreet;

import android.content.Context;

import java.util.function.Consumer;

/** Hands each answer of the store to the registered PurchaseObserver, on the observer's Handler. */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/** Billing supported or not. */
	public static void checkBillingSupportedResponse(boolean supported) {
		post(observer -> observer.onBillingSupported(supported));
	}

	/** The store's response code to a purchase request. */
	public static void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		post(observer -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	/** The end of a restore. */
	public static void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		post(observer -> observer.onRestoreTransactionsResponse(request, responseCode));
	}

	/** An order changed state; it is recorded in the PurchaseDatabase first. */
	public static void purchaseResponse(Context context, Consts.PurchaseState purchaseState,
			String productId, String orderId, long purchaseTime, String developerPayload) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		int quantity = db.updatePurchase(orderId, productId, purchaseState);
		db.close();
		post(observer -> observer.onPurchaseStateChange(purchaseState, productId, quantity,
				purchaseTime, developerPayload));
	}

	private static synchronized void post(Consumer<PurchaseObserver> answer) {
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(() -> answer.accept(observer));
		}
	}
}
