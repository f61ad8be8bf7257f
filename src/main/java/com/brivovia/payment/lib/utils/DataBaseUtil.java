/*
 * Schema probes on an open SQLiteDatabase: does a table exist, and does a table have a given
 * column. Both close their cursor on every path.
 */
package com.brivovia.payment.lib.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * What a database already holds.
 */
public class DataBaseUtil {

    public static boolean isTableExisted(String tableName, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // sqlite_master lists the schema, and the table name is bound as an argument. Any
            // returned row means the table exists.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isColumnExisted(String tableName, String columnName, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The limit "0" returns no rows but still carries the column names, so no table data
            // is read.
            cursor = db.query(tableName, null, null, null, null, null, null, "0");
            return cursor.getColumnIndex(columnName) >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
