/*
 * Keeps one row per store order, keyed by order id, with its product and latest state. Quantities
 * are never stored; they are counted as a product's PURCHASED rows. updatePurchase writes an order
 * and answers its product's count, and queryAllPurchasedItems lists each product with a purchase
 * and its count.
 */
package com.playphone.kingstreet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The store's orders; the purchased items (product id as "_id") and their quantity are counted from them. */
public class PurchaseDatabase extends SQLiteOpenHelper {
	private static final String ORDERS = "orders";

	public PurchaseDatabase(Context context) {
		super(context, "purchase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ORDERS + " (_id TEXT PRIMARY KEY, productId TEXT, state TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so the recorded orders are lost.
		db.execSQL("DROP TABLE IF EXISTS " + ORDERS);
		onCreate(db);
	}

	/** Records the order's state (an order told again counts once); answers the product's quantity. */
	public synchronized int updatePurchase(String orderId, String productId, Consts.PurchaseState purchaseState) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues order = new ContentValues();
		order.put("_id", orderId);
		order.put("productId", productId);
		order.put("state", purchaseState.name());
		// replace overwrites the row with the same _id, so an order told twice counts once; order
		// A told PURCHASED, then REFUNDED, leaves A counted zero times.
		db.replace(ORDERS, null, order);
		return (int) DatabaseUtils.queryNumEntries(db, ORDERS, "productId = ? AND state = ?",
				new String[] { productId, Consts.PurchaseState.PURCHASED.name() });
	}

	public Cursor queryAllPurchasedItems() {
		return getReadableDatabase().rawQuery("SELECT productId AS _id, COUNT(*) AS quantity FROM " + ORDERS
				+ " WHERE state = ? GROUP BY productId", new String[] { Consts.PurchaseState.PURCHASED.name() });
	}
}
