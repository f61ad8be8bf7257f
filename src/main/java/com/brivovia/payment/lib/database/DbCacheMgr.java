/*
 * A static cache of SQLiteDatabase handles keyed by file path. A cached handle that has been
 * closed is reopened and replaces the stale entry.
 */
package com.brivovia.payment.lib.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one open database per file path, for reading and writing alike; null when the file
 * can't be opened.
 */
public class DbCacheMgr {

    private static final Map<String, SQLiteDatabase> sDbs = new HashMap<>();

    /**
     * Synchronized on the class, so two threads asking for one path never both open it. A failed
     * open leaves the map unchanged.
     */
    public static synchronized SQLiteDatabase getCacheWriteDb(String path) {
        SQLiteDatabase db = sDbs.get(path);
        if (db == null || !db.isOpen()) {
            try {
                db = SQLiteDatabase.openOrCreateDatabase(path, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            sDbs.put(path, db);
        }
        return db;
    }

    public static SQLiteDatabase getCacheReadDb(String path) {
        // Goes through the same synchronized method, so readers and writers share one handle per
        // path.
        return getCacheWriteDb(path);
    }
}
