/*
 * Keeps a single writable SQLiteDatabase, opened through DbHelper on the first getInstance call,
 * and offers insert, delete-all and raw query on it.
 */
package com.zenlatro.agroshopee.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One open database for the whole app, over DbHelper.
 */
public class DbAccesser {

    private static DbAccesser instance;
    private final SQLiteDatabase db;

    private DbAccesser(Context context) {
        // Uses the application context, so the long-lived instance holds no Activity.
        db = new DbHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized DbAccesser getInstance(Context context) {
        if (instance == null) {
            instance = new DbAccesser(context);
        }
        return instance;
    }

    public long insertIntoTable(ContentValues values, String table) {
        return db.insert(table, null, values);
    }

    public int deleteTable(String table) {
        // The where clause "1" matches every row, so the whole table is emptied and the number of
        // removed rows is returned.
        return db.delete(table, "1", null);
    }

    public Cursor raw_query(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }
}
