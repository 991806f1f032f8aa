/*
 * Creates and versions the on-device SQLite file that holds the cart table, using the names from
 * DbConstants. SQLiteOpenHelper opens the file on the first getReadableDatabase or
 * getWritableDatabase call. It runs onCreate for a new file and onUpgrade when the stored version
 * is below DATABASE_VERSION.
 */
package com.zenlatro.agroshopee.db;

import static com.zenlatro.agroshopee.db.DbConstants.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DbHelper class act as a helper class to create data base and table
 *
 */
public class DbHelper extends SQLiteOpenHelper{
	
	/**
	 * column_id is declared integer primary key, so SQLite assigns it when an insert leaves it
	 * out, as saveCart does. Every other column is text, so prices, counts and timestamps come
	 * back as strings.
	 */
	private final String DATABASE_CREATE_TABLE_CARTLIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CART+"("
			+ COLUMN_ID + " integer primary key, "
			+ COLUMN_PACKID + " text, " 
			+ COLUMN_PRODUCT_ID + " text, "
			+ COLUMN_PACKAGENAME + " text, " 
			+ COLUMN_SUBPACKAGEID + " text, " 
			+ COLUMN_SUBPACKAGENAME + " text, " 
			+ COLUMN_USERID + " text, "
			+ COLUMN_USER_NAME + " text, "
			+ COLUMN_CATID + " text, "
			+ COLUMN_CATNAME + " text, "
			+ COLUMN_MENUITEMS + " text, "
			+ COLUMN_MEMBER + " text, " 
			+ COLUMN_DATE + " text, " 
			+ COLUMN_TIME + " text, " 
			+ COLUMN_TOTAL_PRICE + " text, "
			+ COLUMN_ORDER_TYPE + " text, "
			+ COLUMN_DISCOUNT + " text, "
			+ COLUMN_CITY + " text, "
			+ COLUMN_MENUID + " text, "
			+ COLUMN_PROMOCODE + " text, "
			+ COLUMN_PRICE + " text, "
			+ COLUMN_QUANTITY + " text, "
			+ COLUMN_MINIMUM_MEMBER + " text, "
			+ COLUMN_MAXIMUM_MEMBER + " text, "
			+ COLUMN_CURRENTDATE + " text, "
			+ COLUMN_TIME_MILISECOND + " text, "
			+ COLUMN_SERVICE_TYPE + " text, "
			+ COLUMN_SERVICE_NAME + " text, "
			+ COLUMN_SERVICE_ID + " text, "
			+ COLUMN_IMAGE_URL + " text, "
			+ COLUMN_SIZE + " text, "
			+ COLUMN_DEFAULT_ITEM + " text, "
			+ COLUMN_GST_AMT + " text, "
			+ COLUMN_GST_PER + " text, "
			+ COLUMN_DEALER_PRICE + " text, "
			+ COLUMN_PAYMENT_STATUS + " text " + ");";
	
		
	public DbHelper(Context context) {
		super(context, DATABASE_INFINITY, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh install gets the full column list here, dealerprice included, so the ALTER in
		// onUpgrade is needed only for files made at version 1.
		db.execSQL(DATABASE_CREATE_TABLE_CARTLIST);
	}
	
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With DATABASE_VERSION at 2, only version 1 files reach case 1: they gain the dealerprice
		// column and keep their rows. Cases 2 and 3 change nothing. Any other old version drops
		// the table and rebuilds it, losing every cart row.
		switch (oldVersion) {
		case 1:
			String dealer_price = "ALTER TABLE "+TABLE_CART+ " ADD COLUMN "
					+ COLUMN_DEALER_PRICE + " text ";
			db.execSQL(dealer_price);
			break;
			
		case 2:
			
		case 3:
			break;
			
		default:
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
			onCreate(db);
			break;
		}
		
	}

	
}
