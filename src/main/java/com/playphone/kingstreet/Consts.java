package com.playphone.kingstreet;

/** The store's answer codes and purchase states. */
public class Consts {
	/** The store's answer to a request. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}

	/** The state of a purchase, as the store tells it. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}
}
