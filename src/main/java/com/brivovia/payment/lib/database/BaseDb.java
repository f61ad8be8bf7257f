/*
 * Wraps a DataBaseHelper behind a lock the caller supplies. Creating the helper and every handle
 * lookup are serialized against all other holders of the same lock object. The name is used only
 * by toString.
 */
package com.brivovia.payment.lib.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * A database of the SDK: its tables are created on first use (DataBaseHelper), and
 * getSqliteDB(0) gives the writable database, any other type the readable one.
 */
public class BaseDb {

    private final String mName;
    /**
     * Shared with whoever passed it in; every use of mHelper in this class happens inside
     * synchronized on it.
     */
    private final byte[] mLock;
    private final DataBaseHelper mHelper;

    public BaseDb(String name, ArrayList<CreateUpdateSql> sqls, int version, String dbName,
                  String sdcardDir, byte[] lock, boolean sdcardPrefer) {
        mName = name;
        mLock = lock;
        synchronized (mLock) {
            mHelper = new DataBaseHelper(sqls, version, dbName, sdcardDir, sdcardPrefer);
        }
    }

    /**
     * Type 0 selects the writable handle; every other value, negative ones included, selects the
     * readable one.
     */
    public SQLiteDatabase getSqliteDB(int type) {
        synchronized (mLock) {
            return type == 0 ? mHelper.getWriteDB() : mHelper.getReadDB();
        }
    }

    @Override
    public String toString() {
        return mName;
    }
}
