package com.playphone.kingstreet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The store's orders, and the purchased items (product id as "_id") with their quantity. */
public class PurchaseDatabase extends SQLiteOpenHelper {
	private static final String ORDERS = "orders";
	private static final String PURCHASED = "purchased";

	public PurchaseDatabase(Context context) {
		super(context, "purchase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ORDERS + " (_id TEXT PRIMARY KEY, productId TEXT, state TEXT)");
		db.execSQL("CREATE TABLE " + PURCHASED + " (_id TEXT PRIMARY KEY, quantity INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ORDERS);
		db.execSQL("DROP TABLE IF EXISTS " + PURCHASED);
		onCreate(db);
	}

	/** Records the order's state (an order told again counts once); answers the product's quantity. */
	public synchronized int updatePurchase(String orderId, String productId, Consts.PurchaseState purchaseState) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues order = new ContentValues();
		order.put("_id", orderId);
		order.put("productId", productId);
		order.put("state", purchaseState.name());
		db.replace(ORDERS, null, order);
		int quantity = (int) DatabaseUtils.queryNumEntries(db, ORDERS, "productId = ? AND state = ?",
				new String[] { productId, Consts.PurchaseState.PURCHASED.name() });
		if (quantity == 0) {
			db.delete(PURCHASED, "_id = ?", new String[] { productId });
		} else {
			ContentValues item = new ContentValues();
			item.put("_id", productId);
			item.put("quantity", quantity);
			db.replace(PURCHASED, null, item);
		}
		return quantity;
	}

	public Cursor queryAllPurchasedItems() {
		return getReadableDatabase().query(PURCHASED, new String[] { "_id", "quantity" },
				null, null, null, null, null);
	}
}
