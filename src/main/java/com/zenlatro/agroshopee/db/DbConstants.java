/*
 * Names the SQLite database file, its schema version and the single cart table with its columns.
 * DbHelper uses these names to build the table, and DbUtils uses them to read and write rows.
 * SQLite sees only the string values, not the constant names.
 */
package com.zenlatro.agroshopee.db;

public class DbConstants {
	
	/**
	 * Passed to SQLiteOpenHelper; raising it makes DbHelper.onUpgrade run on devices holding an
	 * older file, so any schema change here needs a matching case there.
	 */
	public static final int DATABASE_VERSION = 2;

	/**
	 * File name handed to SQLiteOpenHelper, which keeps it in the app's private database
	 * directory.
	 */
	public static final String DATABASE_INFINITY = "cateringkitchen.db";
	
	public static final String TABLE_CART = "cart";
	
	public static final String COLUMN_ID = "column_id";
	public static final String COLUMN_PACKID = "package_id";
	public static final String COLUMN_PACKAGENAME = "package_name";
	public static final String COLUMN_SUBPACKAGEID = "sub_package_id";
	public static final String COLUMN_SUBPACKAGENAME = "sub_package_name";
	public static final String COLUMN_USERID = "user_id";
	public static final String COLUMN_USER_NAME = "user_name";
	public static final String COLUMN_CATID = "cat_id";
	public static final String COLUMN_CATNAME = "cat_name";
	public static final String COLUMN_MENUITEMS = "menu_items";
	/**
	 * DbUtils stores and reads the item quantity under this column, not under quantity.
	 */
	public static final String COLUMN_MEMBER = "member";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_TOTAL_PRICE = "total_price";
	public static final String COLUMN_ORDER_TYPE = "order_type";
	public static final String COLUMN_DISCOUNT = "discount";
	public static final String COLUMN_CITY = "city";
	public static final String COLUMN_MENUID = "menu_id";
	public static final String COLUMN_PROMOCODE = "promo_code";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_QUANTITY = "quantity";
	public static final String COLUMN_MINIMUM_MEMBER = "minimum_member";
	public static final String COLUMN_MAXIMUM_MEMBER = "maximum_member";
	public static final String COLUMN_CURRENTDATE = "current_date";
	public static final String COLUMN_TIME_MILISECOND = "time_in_milisecond";
	public static final String COLUMN_SERVICE_TYPE = "service_type";
	public static final String COLUMN_SERVICE_NAME = "service_name";
	public static final String COLUMN_SERVICE_ID = "service_id";
	/**
	 * The column literal is proid, but saveCart writes the product id to package_id and leaves
	 * this column empty.
	 */
	public static final String COLUMN_PRODUCT_ID = "proid";
	public static final String COLUMN_IMAGE_URL = "imageurl";
	public static final String COLUMN_SIZE = "size";
	/**
	 * saveCart stores the bean's description here, and getMenuDetail reads it back.
	 */
	public static final String COLUMN_DEFAULT_ITEM = "default_item";
	public static final String COLUMN_GST_AMT = "gst_amt";
	public static final String COLUMN_GST_PER = "gst_tax";
	public static final String COLUMN_PAYMENT_STATUS = "payment_status";
	public static final String COLUMN_DEALER_PRICE = "dealerprice";

}
