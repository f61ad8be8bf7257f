/*
 * Stores log strings as AES-encrypted blobs in one SQLite table, each row with a priority and an
 * insert time in seconds, and hands them back decrypted and keyed by row id. Constructors either
 * open a database through a SQLiteOpenHelper that creates the table on first use, or wrap a
 * database the caller supplies. Every public operation is synchronized on the instance and uses
 * the shared mDatabase handle. A usual cycle is add, then fetch by time and priority, then remove
 * the fetched ids, while remove by time drops expired rows and limitSize trims the lowest ids.
 * Failures inside the database calls are logged and reported through stat with one of the
 * operation codes, and the method returns 0, -1, null or an empty result.
 */
package com.fenvevio.aclog.aclog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenvevio.aclog.log.NGLog;
import com.fenvevio.aclog.security.AES;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Aclog数据持久化默认实现
 */
public class DefaultAcLogDao implements IAcLogPersist {

    private static final String TAG = "DefaultAcLogDao";
    // 数据库版本
    protected static final int DATABASE_VERSION = 1;

    /**
     * Used only by the Context-only constructor; the other constructors take their own name or
     * database.
     */
    protected static final String DATABASE_NAME = "aclog_stat_default.db";
    // 表名
    protected static final String TABLE_NAME = "stat";
    // 表字段名
    // 主键id
    protected static final String COLUMN_NAME_KEY_ID = "_id";
    // 数据
    protected static final String COLUMN_NAME_DATA = "data";
    // 日志优先级
    protected static final String COLUMN_NAME_PRIORITY = "priority";
    // 插入时间
    protected static final String COLUMN_NAME_INSERT_TIME = "insert_time";
    // 扩展字段
    protected static final String COLUMN_NAME_EXTEND1 = "extend1";
    protected static final String COLUMN_NAME_EXTEND2 = "extend2";
    // 建表语句
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS %s (" + COLUMN_NAME_KEY_ID
                    + " integer primary key AUTOINCREMENT,"
                    + COLUMN_NAME_DATA + " blob,"
                    + COLUMN_NAME_PRIORITY + " int,"
                    + COLUMN_NAME_INSERT_TIME + " long,"
                    + COLUMN_NAME_EXTEND1 + " int,"
                    + COLUMN_NAME_EXTEND2 + " text"
                    + ")";

    protected final static NGLog Logger = NGLog.createNGLog(DefaultAcLogDao.class.getName());

    /**
     * 数据读失败
     */
    public static final int READ_FAILED = 1;
    /**
     * 数据写失败
     */
    public static final int INSERT_FAILED = 2;
    /**
     * 容量限制,入库只删除
     */
    public static final int SIZE_LIMITED = 3;
    /**
     * 数据删除失败
     */
    public static final int DELETE_FAILED = 4;
    /**
     * 移除过期数据
     */
    public static final int REMOVE_EXPIRED = 5;

    /**
     * Set by initDB or a constructor and set to null by close; getCount checks for null and
     * returns 0 in that case.
     */
    protected SQLiteDatabase mDatabase;
    /**
     * Stays "stat" unless a constructor gets a non-empty table name, and it must be set before the
     * helper's onCreate runs, because onCreate reads it.
     */
    protected String mTableName = TABLE_NAME;

    /**
     * 默认构造方法
     */
    public DefaultAcLogDao(Context context) {
        // An empty table name keeps the default table.
        initDB(context, DATABASE_NAME, "");
    }

    /**
     * 外部可定制构造方法
     */
    public DefaultAcLogDao(Context context, String databaseName, String tableName) {
        initDB(context, databaseName, tableName);
    }

    /**
     * 外部SQLiteDatabase构造方法
     */
    public DefaultAcLogDao(SQLiteDatabase database, String tableName) {
        // The given database is used as it is and no table is created here, so it must already
        // hold a table with the columns of CREATE_TABLE_SQL.
        this.mDatabase = database;
        if (tableName != null && !tableName.isEmpty()) {
            mTableName = tableName;
        }
    }

    /**
     * 外部SQLiteDatabase构造方法
     */
    public DefaultAcLogDao(SQLiteDatabase database) {
        this(database, "");
    }

    @Override
    synchronized public void add(long currentTimeInSeconds, int priority, String data) {
        // Encrypts and inserts one row; the row id or -1 from addImpl is dropped here.
        addImpl(currentTimeInSeconds, priority, data);
    }

    @Override
    synchronized public void add(long currentTimeInSeconds, int priority, Collection<String> dataList) {
        // All strings share one priority and one time and go into one transaction, so a failure
        // rolls back the whole batch.
        addImpl(currentTimeInSeconds, priority, dataList);
    }

    @Override
    synchronized public Map<Integer, String> fetch(long currentTimeInSeconds, int priority) {
        return fetch(currentTimeInSeconds, priority, Integer.MAX_VALUE);
    }

    @Override
    synchronized public Map<Integer, String> fetch(long currentTimeInSeconds, int priority, int maxCount) {
        // A negative count means no limit: -1 becomes Integer.MAX_VALUE, which is then also passed
        // to the query as its LIMIT.
        maxCount = maxCount < 0 ? Integer.MAX_VALUE : maxCount;
        // Rows older than currentTimeInSeconds with exactly this priority, newest id first.
        List<StatInfo> statInfoList = getStatInfoList(currentTimeInSeconds, priority, maxCount);
        Map<Integer, String> result = new HashMap<Integer, String>();
        if (statInfoList != null && !statInfoList.isEmpty()) {
            result = new HashMap<Integer, String>(statInfoList.size());
            int count = 0;
            // The query already caps the rows at maxCount, so this bound repeats that limit.
            while (count < statInfoList.size() && count < maxCount) {
                final int id = statInfoList.get(count)._id;
                final byte[] data = statInfoList.get(count).data;
                // The decrypted bytes become a String with the platform default charset, the same
                // charset getBytes() uses in addImpl.
                result.put(id, new String(decrypt(data)));
                ++count;
            }
        }
        return result;
    }

    @Override
    synchronized public int remove(long currentTimeInSeconds) {
        int result;
        // Deletes rows with insert_time strictly below the given time; a failure returns -1 and
        // skips the stat call.
        result = removeExpiredData(currentTimeInSeconds);
        if (result > 0) {
            stat(REMOVE_EXPIRED);
        }
        return result;
    }

    @Override
    synchronized public int remove(Collection<Integer> ids) {
        if (ids != null && !ids.isEmpty()) {
            // Builds an SQL list from the non-null ids, e.g. [3, null, 7] gives "(3,7," and
            // deleteCharAt then turns it into "(3,7)".
            StringBuilder sb = new StringBuilder();
            sb.append('(');
            for (Integer i : ids) {
                if (i != null) {
                    sb.append(i.intValue()).append(',');
                }
            }
            sb.deleteCharAt(sb.length() - 1).append(')');
            // Returns the number of rows deleted, or -1 if the delete throws.
            return removeIds(sb.toString());
        }
        return 0;
    }

    @Override
    synchronized public int getCount() {
        if (mDatabase != null) {
            Cursor cursor = null;
            try {
                String sql = "select count(*) from " + mTableName;
                cursor = mDatabase.rawQuery(sql, null);
                // count(*) always yields exactly one row, so column 0 of the first row holds the
                // total.
                cursor.moveToFirst();
                return cursor.getInt(0);
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached when mDatabase is null or the query throws.
        return 0;
    }

    @Override
    synchronized public void close() {
        try {
            // Any Throwable is caught; if close throws, mDatabase keeps its old value because the
            // null assignment is skipped.
            mDatabase.close();
            mDatabase = null;
        } catch (Throwable t) {
            // ignore
            t.printStackTrace();
        }
    }

    /**
     * 获取指定数量的ID列表
     *
     * @param priority -1: 不根据优先级查询,否则根据指定优先级查询
     * @param count    数量
     * @return IDS
     */
    private List<Integer> collectIds(int priority, int count) {
        Cursor cursor = null;
        String whereClause;
        List<Integer> result = null;
        try {
            // A negative priority such as -1 selects across all priorities. In both forms the
            // lowest ids, that is the earliest inserted rows under AUTOINCREMENT, come first, and
            // at most count of them are taken.
            if (priority >= 0) {
                whereClause = String.format("select %s from %s where %s = %d order by %s asc limit %d", COLUMN_NAME_KEY_ID, mTableName, COLUMN_NAME_PRIORITY, priority, COLUMN_NAME_KEY_ID, count);
            } else {
                whereClause = String.format("select %s from %s order by %s asc limit %d", COLUMN_NAME_KEY_ID, mTableName, COLUMN_NAME_KEY_ID, count);
            }

            if (Logger.isDebug()) {
                Logger.d(TAG, "Collect sql : " + whereClause);
            }

            cursor = mDatabase.rawQuery(whereClause, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = new ArrayList<Integer>();
                while (cursor.isAfterLast() == false) {
                    result.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when the query throws or matches nothing; remove(Collection) treats null like an
        // empty collection.
        return result;
    }

    /**
     * 根据优先级 优先最高数量限制使用，不要大量调用！
     *
     * @param limit 限制的数量
     * @return 被删除的数量
     */
    protected int limitSizeByPriorityAndThenTime(int limit) {
        // Number of rows over the limit, e.g. 120 rows with a limit of 100 gives 20 to delete.
        int count = getCount() - limit;
        if (count > 0) {
            // 先删除低优先级数据
            int[] priorities = StatPriority.getPriorities();
            // Sorted ascending so the lowest priority value is drained first, and each pass asks
            // only for the rows still needed. For example, with 20 needed and 15 rows of priority
            // 1, those 15 are taken and 5 more come from the next priority.
            Arrays.sort(priorities);
            List<Integer> obsoleteData = new ArrayList<Integer>();
            for (int priority : priorities) {
                List<Integer> tmp = collectIds(priority, count);
                if (tmp != null && !tmp.isEmpty()) {
                    count -= tmp.size();
                    obsoleteData.addAll(tmp);
                }
                if (count > 0) {
                    continue;
                } else {
                    break;
                }
            }
            // Rows whose priority is not in StatPriority.getPriorities() are never chosen, so
            // fewer than the excess rows may be removed.
            return remove(obsoleteData);
        }
        return 0;
    }

    /**
     * 根据时间优先最高数量限制使用，不要大量调用！
     *
     * @param limit 限制的数量
     * @return 被删除的数量
     */
    protected int limitSizeByTime(int limit) {
        // Age only, e.g. 105 rows with a limit of 100 removes the 5 lowest ids whatever their
        // priority.
        int count = getCount() - limit;
        if (count > 0) {
            List<Integer> obsoleteData = collectIds(-1, count);
            return remove(obsoleteData);
        }
        return 0;
    }

    @Override
    synchronized public int limitSize(int limit) {
        int result;
        // Trims by age alone; limitSizeByPriorityAndThenTime is not used on this path.
        // SIZE_LIMITED is reported only when at least one row was deleted.
        result = limitSizeByTime(limit);
        if (result > 0) {
            stat(SIZE_LIMITED);
        }
        return result;
    }

    private void initDB(Context context, String databaseName, String tableName) {
        // The table name may be null or empty and falls back to the default, but the context and
        // database name may not.
        if (context == null || TextUtils.isEmpty(databaseName)) {
            throw new IllegalArgumentException("parameter error.");
        }

        if (tableName != null && !tableName.isEmpty()) {
            mTableName = tableName;
        }
        // onCreate runs only when the database file is new, so a table name that differs from the
        // one in an existing file is not created here; onUpgrade does nothing.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, databaseName, null, DATABASE_VERSION) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(String.format(CREATE_TABLE_SQL, mTableName));
            }
        };
        // Opens or creates the file at once, so the constructor does disk work on the calling
        // thread.
        mDatabase = helper.getWritableDatabase();
    }

    private long addImpl(long currentTimeInSeconds, int priority, String value) {
        // The id given to StatInfo is not written, since the column is autoincremented. extend1
        // and extend2 keep their field defaults of 0 and null.
        StatInfo statInfo = new StatInfo(0, encrypt(value.getBytes()), priority, currentTimeInSeconds);
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_DATA, statInfo.data);
            values.put(COLUMN_NAME_PRIORITY, statInfo.priority);
            values.put(COLUMN_NAME_INSERT_TIME, statInfo.insertTime);
            values.put(COLUMN_NAME_EXTEND1, statInfo.extend1);
            values.put(COLUMN_NAME_EXTEND2, statInfo.extend2);
            // insert returns the new row id, or -1 when SQLite reports an error without throwing.
            long result = mDatabase.insert(mTableName, null, values);
            Logger.d("Stat# result: " + result);
            return result;
        } catch (Exception e) {
            Logger.e(e);
            stat(INSERT_FAILED);
        }
        return -1;
    }

    private long addImpl(long currentTimeInSeconds, int priority, Collection<String> dataList) {
        try {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; otherwise every row of the batch is rolled back.
            mDatabase.beginTransaction();
            for (String value : dataList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_DATA, encrypt(value.getBytes()));
                values.put(COLUMN_NAME_PRIORITY, priority);
                values.put(COLUMN_NAME_INSERT_TIME, currentTimeInSeconds);
                // Unlike the single insert, the two extension columns get empty strings here.
                values.put(COLUMN_NAME_EXTEND1, "");
                values.put(COLUMN_NAME_EXTEND2, "");
                mDatabase.insert(mTableName, null, values);
            }
            mDatabase.setTransactionSuccessful();
            Logger.d("Stat# result: " + dataList.size());
            // Returns the number of strings in the batch rather than a row id.
            return dataList.size();
        } catch (Exception e) {
            Logger.e(e);
            stat(INSERT_FAILED);
        } finally {
            mDatabase.endTransaction();
        }
        return -1;
    }

    protected List<StatInfo> getStatInfoList(String selection,
                                             String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {

        List<StatInfo> statInfoList = new ArrayList<StatInfo>();
        Cursor cursor = null;
        try {
            // Null columns select every column, and the loop below reads them by position in
            // CREATE_TABLE_SQL order.
            cursor = mDatabase.query(mTableName, null, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int columnIndex = 0;
                    int _id = cursor.getInt(columnIndex++);
                    byte[] data = cursor.getBlob(columnIndex++);
                    int priority = cursor.getInt(columnIndex++);
                    long insertTime = cursor.getLong(columnIndex++);
                    int extend1 = cursor.getInt(columnIndex++);
                    String extend2 = cursor.getString(columnIndex++);
                    StatInfo statInfo = new StatInfo(_id, data, priority, insertTime, extend1, extend2);
                    statInfoList.add(statInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            stat(READ_FAILED);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty rather than null when nothing matches or the query throws.
        return statInfoList;
    }

    /**
     * All rows of one priority, newest first, with no limit.
     */
    private List<StatInfo> getStatInfoListByPriority(int priority) {
        String selection = COLUMN_NAME_PRIORITY + "=?";
        String[] selectionArgs = new String[]{String.valueOf(priority)};
        return getStatInfoList(selection, selectionArgs, null, null, COLUMN_NAME_KEY_ID + " DESC", null);
    }

    /**
     * All rows inserted before the given time, newest first, with no limit.
     */
    private List<StatInfo> getStatInfoListByInsertTime(long currentTimeInSeconds) {
        String selection = COLUMN_NAME_INSERT_TIME + "<?";
        String[] selectionArgs = new String[]{String.valueOf(currentTimeInSeconds)};
        return getStatInfoList(selection, selectionArgs, null, null, COLUMN_NAME_KEY_ID + " DESC", null);
    }

    /**
     * Combines the time and priority filters with a row limit; this is the query behind fetch.
     */
    protected List<StatInfo> getStatInfoList(long currentTimeInSeconds,
                                             int priority, int maxCount) {
        String selection = COLUMN_NAME_INSERT_TIME + "<?"
                + " AND " + COLUMN_NAME_PRIORITY + "=?";
        String[] selectionArgs = new String[]{String.valueOf(currentTimeInSeconds), String.valueOf(priority)};

        return getStatInfoList(selection, selectionArgs, null, null, COLUMN_NAME_KEY_ID + " DESC", String.valueOf(maxCount));
    }

    /**
     * ids 例子（1,2,3）
     */
    private int removeIds(String ids) {
        try {
            // The ids string goes into the where clause as it is, so it must already be a
            // parenthesized, comma-separated list.
            int result = mDatabase.delete(mTableName, COLUMN_NAME_KEY_ID + " in " + ids, null);
            Logger.d("Stat# result:%d, ids:%s ", result, ids);
            return result;
        } catch (Exception e) {
            Logger.e(e);
            stat(DELETE_FAILED);
        }
        return -1;
    }

    /**
     * 移除过期数据
     *
     * @param time 比此时间更早的均被移除
     */
    private int removeExpiredData(long time) {
        try {
            // Strictly earlier: a row whose insert_time equals time is kept.
            int result = mDatabase.delete(mTableName, COLUMN_NAME_INSERT_TIME + "<" + time,
                    null);
            Logger.d("Stat# result:%d, expired:%d ", result, time);
            return result;
        } catch (Exception e) {
            Logger.e(e);
            stat(DELETE_FAILED);
        }
        return -1;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        // Null or empty input gives an empty array without calling AES. The key is a fixed string
        // that decrypt uses as well, so rows written here can be read back.
        return data == null || data.length == 0 ? new byte[0] : AES.encrypt(data, "YOUR_AES_KEY_16B");
    }

    @Override
    public byte[] decrypt(byte[] encryptedData) {
        // Empty input maps to an empty array, which fetch turns into an empty string.
        byte[] decryptData = encryptedData == null || encryptedData.length == 0 ? new byte[0]
                : AES.decrypt(encryptedData, "YOUR_AES_KEY_16B");
        return decryptData;
    }

    /**
     * 统计而已
     *
     * @param operation
     */
    protected void stat(int operation) {
    }

}
