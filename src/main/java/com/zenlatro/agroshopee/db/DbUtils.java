/*
 * Reads and writes cart line items as CartItemBean objects in the cart table that DbHelper
 * creates. Some calls go through DbAccesser.getInstance, while the rest open the database through
 * a new DbHelper and bind values into raw SQL or update and delete calls. A line item is picked
 * out by package_id (the product id) plus time_in_milisecond, or by sub_package_id. Quantity
 * travels in the member column and description in default_item, so writers and readers must keep
 * those pairings identical.
 */
package com.zenlatro.agroshopee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenlatro.agroshopee.model.CartItemBean;

import java.util.ArrayList;

/**
 * Holds only static methods; each call takes a Context and reaches the database itself, so no
 * state is kept between calls.
 */
public class DbUtils {

    /**
     * Copies the bean's fields into one new cart row and hands them to DbAccesser.insertIntoTable.
     * column_id is left out so SQLite numbers the row. Nothing here checks for an existing row, so
     * saving the same product twice gives two rows; isProductPresent queries package_id and size.
     * proid, gst_amt and dealerprice are not written.
     */
    public static void saveCart(Context context, CartItemBean cart) {
        ContentValues values = new ContentValues();

        // The product id lands in package_id, the column that updateQUantity, updateMember and
        // deleteCartItem match on.
        values.put(DbConstants.COLUMN_PACKID, cart.getCOLUMN_PRODUCT_ID());
        values.put(DbConstants.COLUMN_PACKAGENAME, cart.getCOLUMN_PRODUCT_NAME());
        values.put(DbConstants.COLUMN_SUBPACKAGEID, cart.getCOLUMN_SUBCATEGORY_ID());
        values.put(DbConstants.COLUMN_SUBPACKAGENAME, cart.getCOLUMN_SUBCATEGORY_NAME());
        values.put(DbConstants.COLUMN_SERVICE_ID, cart.getCOLUMN_SERVICE_ID());
        values.put(DbConstants.COLUMN_SERVICE_NAME, cart.getCOLUMN_SERVICE_NAME());
        values.put(DbConstants.COLUMN_USERID, cart.getCOLUMN_USERID());
        values.put(DbConstants.COLUMN_USER_NAME, cart.getCOLUMN_USER_NAME());
        values.put(DbConstants.COLUMN_CATID, cart.getCOLUMN_CATEGORY_ID());
        values.put(DbConstants.COLUMN_CATNAME, cart.getCOLUMN_CATNAME());
        values.put(DbConstants.COLUMN_MENUITEMS, cart.getCOLUMN_MENUITEMS());
        values.put(DbConstants.COLUMN_MENUID, cart.getCOLUMN_MENUID());
        // Quantity is stored in member; getCartItems and getMenuDetail read it from there.
        values.put(DbConstants.COLUMN_MEMBER, cart.getCOLUMN_QUANTITY());
        values.put(DbConstants.COLUMN_DATE, cart.getCOLUMN_DATE());
        values.put(DbConstants.COLUMN_TIME, cart.getCOLUMN_TIME());
        values.put(DbConstants.COLUMN_PRICE, cart.getCOLUMN_PRICE());
        values.put(DbConstants.COLUMN_TOTAL_PRICE, cart.getCOLUMN_TOTAL_PRICE());
        values.put(DbConstants.COLUMN_ORDER_TYPE, cart.getCOLUMN_ORDER_TYPE());
        values.put(DbConstants.COLUMN_DISCOUNT, cart.getCOLUMN_DISCOUNT_PRICE());
        values.put(DbConstants.COLUMN_CITY, cart.getCOLUMN_CITY());
        values.put(DbConstants.COLUMN_CURRENTDATE, cart.getCOLUMN_CURRENT_DATE());
        values.put(DbConstants.COLUMN_TIME_MILISECOND, cart.getCOLUMN_TIME_MILISECOND());
        values.put(DbConstants.COLUMN_MINIMUM_MEMBER, cart.getCOLUMN_MINIMUM_MEMBER());
        values.put(DbConstants.COLUMN_MAXIMUM_MEMBER, cart.getCOLUMN_MAXIMUM_MEMBER());
        values.put(DbConstants.COLUMN_IMAGE_URL, cart.getCOLUMN_IMAGE_URL());
        values.put(DbConstants.COLUMN_SIZE, cart.getCOLUMN_SIZE());
        values.put(DbConstants.COLUMN_SERVICE_TYPE, cart.getCOLUMN_SERVICE_TYPE());
        values.put(DbConstants.COLUMN_PROMOCODE, cart.getCOLUMN_PROMOCODE());
        values.put(DbConstants.COLUMN_PAYMENT_STATUS, cart.getCOLUMN_PAYMENT_STATUS());
        // The description is kept in default_item.
        values.put(DbConstants.COLUMN_DEFAULT_ITEM, cart.getCOLUMN_DESCRIPTION());
        values.put(DbConstants.COLUMN_GST_PER, cart.getCOLUMN_GST_PER());

        DbAccesser.getInstance(context).insertIntoTable(values, DbConstants.TABLE_CART);

    }

    /**
     * Returns every cart row whose user_id equals userid, one new bean per row, in the order
     * SQLite yields since there is no ORDER BY. With no matching rows the list is empty, never
     * null. String.valueOf turns a null userid into the text "null", which matches only rows
     * storing that text.
     */
    public static ArrayList<CartItemBean> getCartItems(Context context, String userid) {

        ArrayList<CartItemBean> cartList = new ArrayList<CartItemBean>();
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        CartItemBean cart = null;

        String query = "SELECT * FROM " + DbConstants.TABLE_CART + " WHERE " + DbConstants.COLUMN_USERID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(userid)});

        if (cursor != null)
            if (cursor.moveToFirst()) {

                // moveToFirst has already placed the cursor on the first row; the moveToNext at
                // the end of the body advances it and ends the loop after the last row.
                while (!cursor.isAfterLast()) {

                    cart = new CartItemBean();
                    cart.setCOLUMN_ID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ID)));
                    cart.setCOLUMN_CATEGORY_ID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_CATID)));
                    cart.setCOLUMN_PAYMENT_STATUS(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PAYMENT_STATUS)));
                    cart.setCOLUMN_USER_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_USER_NAME)));
                    cart.setCOLUMN_USERID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_USERID)));
                    cart.setCOLUMN_CATNAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_CATNAME)));
                    cart.setCOLUMN_CITY(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_CITY)));
                    cart.setCOLUMN_CURRENT_DATE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_CURRENTDATE)));
                    cart.setCOLUMN_TIME_MILISECOND(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME_MILISECOND)));
                    cart.setCOLUMN_DATE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DATE)));
                    cart.setCOLUMN_DISCOUNT_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DISCOUNT)));
                    // Quantity is read back from member, where saveCart wrote it.
                    cart.setCOLUMN_QUANTITY(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MEMBER)));
                    cart.setCOLUMN_MENUITEMS(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MENUITEMS)));
                    cart.setCOLUMN_ORDER_TYPE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ORDER_TYPE)));
                    cart.setCOLUMN_PROMOCODE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PROMOCODE)));
                    cart.setCOLUMN_TIME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME)));
                    cart.setCOLUMN_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PRICE)));
                    cart.setCOLUMN_MINIMUM_MEMBER(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MINIMUM_MEMBER)));
                    cart.setCOLUMN_MAXIMUM_MEMBER(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_MEMBER)));
                    cart.setCOLUMN_SERVICE_TYPE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SERVICE_TYPE)));
                    cart.setCOLUMN_MENUID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MENUID)));
                    cart.setCOLUMN_TOTAL_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_PRICE)));
                    // saveCart never fills dealerprice, so for rows it inserted this field comes
                    // back null.
                    cart.setCOLUMN_DEALER_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DEALER_PRICE)));
                    cart.setCOLUMN_PRODUCT_ID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PACKID)));
                    cart.setCOLUMN_PRODUCT_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PACKAGENAME)));
                    cart.setCOLUMN_IMAGE_URL(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_IMAGE_URL)));
                    cart.setCOLUMN_SIZE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SIZE)));
                    cart.setCOLUMN_SUBCATEGORY_ID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUBPACKAGEID)));
                    cart.setCOLUMN_SUBCATEGORY_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUBPACKAGENAME)));
                    cart.setCOLUMN_SERVICE_ID(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SERVICE_ID)));
                    cart.setCOLUMN_SERVICE_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SERVICE_NAME)));
                    // default_item is not read here, so the description stays at the bean's
                    // default; getMenuDetail does copy it.
                    cart.setCOLUMN_GST_PER(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_GST_PER)));

                    cartList.add(cart);

                    cursor.moveToNext();
                }

            }

        return cartList;

    }


    /**
     * Fills a bean from the first row with this sub_package_id, or returns null when there is none;
     * later matching rows are ignored, and only the fields set below are copied.
     */
    public static CartItemBean getMenuDetail(Context context, String subid) {

        CartItemBean item = null;
        SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
        String query = "SELECT  * FROM "+ DbConstants.TABLE_CART + " WHERE " + DbConstants.COLUMN_SUBPACKAGEID + " = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(subid)});
        if (cursor == null || !cursor.moveToFirst()) {
            return item;
        }
        item = new CartItemBean();

        item.setCOLUMN_TIME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME)));
        item.setCOLUMN_DATE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DATE)));
        item.setCOLUMN_SUBCATEGORY_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUBPACKAGENAME)));
        item.setCOLUMN_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PRICE)));
        item.setCOLUMN_TOTAL_PRICE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_PRICE)));
        // Quantity comes from member, matching saveCart.
        item.setCOLUMN_QUANTITY(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MEMBER)));
        item.setCOLUMN_ORDER_TYPE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ORDER_TYPE)));
        item.setCOLUMN_MENUITEMS(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_MENUITEMS)));
        item.setCOLUMN_CURRENT_DATE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_CURRENTDATE)));
        item.setCOLUMN_TIME_MILISECOND(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME_MILISECOND)));
        item.setCOLUMN_SERVICE_TYPE(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SERVICE_TYPE)));
        item.setCOLUMN_PRODUCT_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PACKAGENAME)));
        item.setCOLUMN_SERVICE_NAME(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SERVICE_NAME)));
        item.setCOLUMN_DESCRIPTION(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DEFAULT_ITEM)));


        return item;

    }

    /**
     * Passes the table name to DbAccesser.deleteTable and returns its int result unchanged.
     */
    public static int deteteTableData(Context context, String tablename) {
        DbAccesser dbhelper = DbAccesser.getInstance(context);
        return dbhelper.deleteTable(tablename);
    }


    /**
     * Deletes every row of cart for all users, because the statement has no WHERE clause and
     * userid is not bound into it. It returns true whenever execSQL does not throw, and closes the
     * database first.
     */
    public static boolean delete(Context context, String userid) {

        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        String query = "DELETE FROM " + DbConstants.TABLE_CART;
        db.execSQL(query);

        db.close();
        return true;
    }


    public static void deleteOrderAfterTEnDays(Context context) {
        String delete = "delete from new_order where current_datetime < default current_timestamp - INTERVAL 10 DAY";
        DbAccesser dbhelper = DbAccesser.getInstance(context);
        Cursor cur = dbhelper.raw_query(delete, null);
        Log.e("CURSOR", "" + cur);
    }

    public static CartItemBean getOrderBillByOutlet(Context context,CartItemBean bean) {
        CartItemBean orderbill=new CartItemBean();
        String arrayagr[]={bean.getCOLUMN_PRODUCT_ID(),bean.getCOLUMN_QUANTITY(),bean.getCOLUMN_DATE(),bean.getCOLUMN_TIME()};
        String query = "select column_id,name,SUM(order_billing) from "+ DbConstants.TABLE_CART + " where order_date=? AND outlets_id=?" ;
        DbAccesser dbhelper = DbAccesser.getInstance(context);
        Cursor cur = dbhelper.raw_query(query, arrayagr);
        if (cur != null) {
            cur.moveToFirst();
        }

        return orderbill;
    }



    /**
     * Rewrites eight fields on the rows matching both sub_package_id and time_in_milisecond. If
     * none match, nothing changes and no error is raised.
     */
    public static void updateRetailerList(Context context,CartItemBean bean){
        ContentValues values = new ContentValues();
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();

        values.put(DbConstants.COLUMN_MEMBER,bean.getCOLUMN_QUANTITY());
        values.put(DbConstants.COLUMN_DATE,bean.getCOLUMN_DATE());
        values.put(DbConstants.COLUMN_TIME,bean.getCOLUMN_TIME());
        values.put(DbConstants.COLUMN_ORDER_TYPE,bean.getCOLUMN_ORDER_TYPE());
        values.put(DbConstants.COLUMN_TOTAL_PRICE,bean.getCOLUMN_TOTAL_PRICE());
        values.put(DbConstants.COLUMN_CURRENTDATE,bean.getCOLUMN_CURRENT_DATE());
        values.put(DbConstants.COLUMN_MINIMUM_MEMBER,bean.getCOLUMN_MINIMUM_MEMBER());
        values.put(DbConstants.COLUMN_MAXIMUM_MEMBER,bean.getCOLUMN_MAXIMUM_MEMBER());

        String query="UPDATE "+DbConstants.TABLE_CART+" SET "+DbConstants.COLUMN_MEMBER+" = ?, "+DbConstants.COLUMN_DATE+" = ?, "+DbConstants.COLUMN_TIME+" = ?, "+DbConstants.COLUMN_ORDER_TYPE+" = ?, "+DbConstants.COLUMN_CURRENTDATE+" = ?, "+DbConstants.COLUMN_MINIMUM_MEMBER+" = ?, "+DbConstants.COLUMN_MAXIMUM_MEMBER+" = ?, "+DbConstants.COLUMN_TOTAL_PRICE+" = ?" +"  WHERE "+DbConstants.COLUMN_SUBPACKAGEID+" = ? AND "+DbConstants.COLUMN_TIME_MILISECOND+" = ?" ;
        // Bind values must follow placeholder order: first the eight SET values (quantity for
        // member, then date, time, order type, current date, minimum, maximum, total price), then
        // the two WHERE keys, sub-category id and time stamp.
        db.execSQL(query, new Object[]{bean.getCOLUMN_QUANTITY(), bean.getCOLUMN_DATE(), bean.getCOLUMN_TIME(), bean.getCOLUMN_ORDER_TYPE(), bean.getCOLUMN_CURRENT_DATE(), bean.getCOLUMN_MINIMUM_MEMBER(), bean.getCOLUMN_MAXIMUM_MEMBER(), bean.getCOLUMN_TOTAL_PRICE(), bean.getCOLUMN_SUBCATEGORY_ID(), bean.getCOLUMN_TIME_MILISECOND()});
        // Logs the SQL text with its placeholders, not the bound values.
        Log.e("UPDATE", query);

    }


    /**
     * Reports whether any cart row has this package_id and size. userid is not part of the query,
     * so a row saved under another user also counts. A null id or size is bound as the text
     * "null".
     */
    public static boolean isProductPresent(Context context,String id,String size,String userid){

        Boolean isInserted = false;
        ContentValues values = new ContentValues();
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();

        String query = "SELECT * FROM " + DbConstants.TABLE_CART+" WHERE "+ DbConstants.COLUMN_PACKID +"=? and size=? ";
        Cursor cursor      = db.rawQuery(query, new String[]{String.valueOf(id), String.valueOf(size)});
        // Only moveToFirst decides the answer; the empty while loop just walks the cursor to its
        // end before the cursor and the database are closed.
        if (cursor.moveToFirst()) {

            isInserted = true;
            while (cursor.moveToNext()) {}

        } else {

            isInserted = false;
        }
        cursor.close();
        db.close();

        return isInserted;
    }


    /**
     * Writes the quantity into member, where saveCart keeps it and the readers look, and matches
     * on package_id (the product id saveCart stores) and time_in_milisecond.
     */
    public static void updateQUantity(Context context, CartItemBean bean) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();

        values.put(DbConstants.COLUMN_MEMBER,bean.getCOLUMN_QUANTITY());
        values.put(DbConstants.COLUMN_TOTAL_PRICE,bean.getCOLUMN_TOTAL_PRICE());
        // Every row with this package_id and time stamp is updated, so duplicate pairs all change
        // together; no match means no change.
        String query="UPDATE "+DbConstants.TABLE_CART+" SET "+DbConstants.COLUMN_MEMBER+" = ?, "+DbConstants.COLUMN_TOTAL_PRICE+" = ?" +"  WHERE "+DbConstants.COLUMN_PACKID+" = ? AND "+DbConstants.COLUMN_TIME_MILISECOND+" = ?" ;
        db.execSQL(query, new Object[]{bean.getCOLUMN_QUANTITY(), bean.getCOLUMN_TOTAL_PRICE(), bean.getCOLUMN_PRODUCT_ID(), bean.getCOLUMN_TIME_MILISECOND()});
        Log.e("UPDATE", query);
    }


    public static void updatePromocode(Context context, String code,String dicountprice) {
        DbHelper dbhelper = new DbHelper(context);

        ContentValues cv = new ContentValues();
        cv.put(DbConstants.COLUMN_PROMOCODE, code);
        cv.put(DbConstants.COLUMN_DISCOUNT, dicountprice);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // A null where clause applies the same promo code and discount to every cart row, for all
        // users.
        db.update(DbConstants.TABLE_CART, cv, null, null);
        db.close();
    }

    /**
     * Writes the quantity into member and matches on package_id, the column saveCart fills with
     * the product id.
     */
    public static void updateMember(Context context, CartItemBean bean) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();

        values.put(DbConstants.COLUMN_MEMBER,bean.getCOLUMN_QUANTITY());
        values.put(DbConstants.COLUMN_TOTAL_PRICE,bean.getCOLUMN_TOTAL_PRICE());
        // The statement and bind order are the same as in updateQUantity, so the two methods have
        // the same effect.
        String query="UPDATE "+DbConstants.TABLE_CART+" SET "+DbConstants.COLUMN_MEMBER+" = ?, "+DbConstants.COLUMN_TOTAL_PRICE+" = ?" +"  WHERE "+DbConstants.COLUMN_PACKID+" = ? AND "+DbConstants.COLUMN_TIME_MILISECOND+" = ?" ;
        db.execSQL(query, new Object[]{bean.getCOLUMN_QUANTITY(), bean.getCOLUMN_TOTAL_PRICE(), bean.getCOLUMN_PRODUCT_ID(), bean.getCOLUMN_TIME_MILISECOND()});
        Log.e("UPDATE", query);
    }

    public static void deleteCartItem(Context context, String packageid, String timemilisecond) {
        DbHelper dbhelper = new DbHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        // Removes the rows matching both package_id and time_in_milisecond, the pair the quantity
        // updates also use. No match deletes nothing.
        db.delete(DbConstants.TABLE_CART, DbConstants.COLUMN_PACKID +"=? AND "+ DbConstants.COLUMN_TIME_MILISECOND+"=?", new String[]{packageid,timemilisecond});
        db.close();
    }




}
