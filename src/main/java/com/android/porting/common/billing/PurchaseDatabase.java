/*
 * Keeps a local SQLite table of bought items, one row per product id with its quantity, through a
 * private SQLiteOpenHelper that creates the table the first time the database is opened.
 * updatePurchasedItem writes or deletes a row, queryAllPurchasedItems reads every row back, and
 * close releases the helper's connection.
 */
package com.android.porting.common.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of bought items: one row per product id with its quantity.
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "purchased";
	private static final String COL_PRODUCT_ID = "_id";
	private static final String COL_QUANTITY = "quantity";

	private final DatabaseHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new DatabaseHelper(context);
	}

	/**
	 * A quantity of 0 removes the item; any other quantity inserts or replaces its row.
	 */
	public void updatePurchasedItem(String productId, int quantity) {
		// Opening for writing creates purchase.db and runs onCreate the first time.
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (quantity == 0) {
			// Deleting an id that has no row changes nothing.
			db.delete(TABLE, COL_PRODUCT_ID + "=?", new String[] { productId });
		} else {
			ContentValues values = new ContentValues();
			values.put(COL_PRODUCT_ID, productId);
			values.put(COL_QUANTITY, quantity);
			// The product id is the primary key, so replace swaps out any existing row: updating
			// "a" to 2 and then to 5 leaves one row with quantity 5.
			db.replace(TABLE, null, values);
		}
	}

	/**
	 * The product id is in column 0.
	 */
	public Cursor queryAllPurchasedItems() {
		return mHelper.getReadableDatabase().query(TABLE,
				new String[] { COL_PRODUCT_ID, COL_QUANTITY }, null, null, null, null, null);
	}

	public void close() {
		mHelper.close();
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_PRODUCT_ID + " TEXT PRIMARY KEY, "
					+ COL_QUANTITY + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
