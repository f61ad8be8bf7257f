/*
 * Keeps the t_HistoryOrder table, reached through DaoFactory.getOrderDB().getSqliteDB(0), and
 * moves rows through its flag columns. A new row starts with isQuery 0; updateThirtyMinsOrder sets
 * isThirtyMinsOrder to 1, and queryThirtyMinsOrder returns flagged rows with isQuery 0 and sets
 * stale answered rows to 2. updateCPNotifyOrder sets isCPNotify and isQuery to 1, which makes the
 * row visible to queryServerSyncOrder until updateServerSyncFlag marks it synced and
 * deleteSyncedOrder removes it. The write methods catch exceptions and log them with a numeric
 * code; the query methods and deleteSyncedOrder let exceptions reach the caller.
 */
package com.brivovia.payment.biz.order.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brivovia.payment.lib.database.DaoFactory;
import com.brivovia.payment.lib.logger.Logs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HistoryOrderDao {

    private static String Tag = "HistoryOrderDao";

    public final static String QUERY_RESP_SUCC_STR = "1";

  
    public static void insertHistoryOrder( Context context, String tradeId,
            String orderTime, String extInfo ) {

        try {
            StringBuffer sqlSB = new StringBuffer( "insert into t_HistoryOrder (tradeId,"
                    + "isQuery,order_time,ext_info) values (" );
            // isQuery is written as the literal 0 so the new row matches the isQuery = 0 filter in
            // queryThirtyMinsOrder once it is flagged.
            sqlSB.append("?,").append(0).append(",?,?)");
            sqlSB.append( ";" );

            SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );

            sqliteDb.execSQL( sqlSB.toString(), new Object[] { tradeId, orderTime, "" } );

        } catch ( Exception e ) {
            // Failures are only logged with code 6040, so the caller cannot tell whether the row
            // was stored.
            Logs
                    .e( Tag, "Order:" + tradeId + " Insert Into DB Fail Msg:"
                            + e.getMessage(), 6040 );
        }

        return;
    }
    
    public static void updateOrderQueryResp( Context context, String tradeId,
            String queryResp ) {
        try {
            StringBuffer sqlSB = new StringBuffer( "update t_HistoryOrder set queryResult = ?" );
            // Storing a response resets isQuery to 0, so a flagged row stays in the
            // queryThirtyMinsOrder selection.
            sqlSB.append(",isQuery = 0");
            sqlSB.append(" where tradeId = ?");

            SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );

            sqliteDb.execSQL( sqlSB.toString(), new Object[] { queryResp, tradeId } );

        } catch ( Exception e ) {
            Logs
                    .e( Tag, "Order:" + tradeId + " update t_HistoryOrder Fail Msg:"
                            + e.getMessage(), 6041 );
        }

        return;
    }

    public static void updateThirtyMinsOrder( Context context, String tradeId ) {
        try {
            StringBuffer sqlSB = new StringBuffer( "update t_HistoryOrder set isThirtyMinsOrder = 1" );
            Object[] bindArgs = new Object[0];
            // A non-empty tradeId flags just that row; null or empty flags every row still at 0,
            // leaving rows already set to 1 or 2 unchanged.
            if ( !TextUtils.isEmpty( tradeId ) ) {
                sqlSB.append( " where tradeId = ?" );
                bindArgs = new Object[] { tradeId };
            } else {
                sqlSB.append( " where isThirtyMinsOrder = 0" );
            }

            SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );

            sqliteDb.execSQL( sqlSB.toString(), bindArgs );

        } catch ( Exception e ) {
            Logs
                    .e( Tag, "Order:" + tradeId + " Update ThirtyMins Order Fail Msg:"
                            + e.getMessage(), 6042 );
        }
    }

    /** 是否超过 48小时 */
    private static boolean isOver48HLimit( String orderTime ) {

        try {
            // Strings shorter than 14 characters skip the check and count as within the limit.
            if(orderTime.length() >= 14){
                orderTime = orderTime.substring( 0, 14 );
                // The first 14 characters are read as yyyyMMddHHmmss with a fixed +8 offset parsed
                // by the Z pattern, so the instant does not depend on the default zone set below.
                orderTime = orderTime + " GMT+8";
                // 当前时间
                Calendar currTime = Calendar.getInstance();
                currTime.setTime( new Date() );

                // 订单时间
                Calendar compareTime = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmss Z" );

                sdf.setTimeZone( TimeZone.getDefault() );
         
                compareTime.setTime( sdf.parse( orderTime ) );

                // 时间差
                long timeMill = ( currTime.getTimeInMillis() - compareTime
                        .getTimeInMillis() ) / 1000;

                // > 2 天
                if ( timeMill > 48 * 3600 ) {
                    return true;
                }
            }

        } catch ( Exception e ) {}

        // Parse failures and short strings both reach this line, so a time that cannot be read is
        // treated as within 48 hours.
        return false;
    }

    public static ArrayList<HistoryOrderEntity> queryThirtyMinsOrder( Context context ) {

        SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );
        Cursor cursor = sqliteDb
                .rawQuery(
                        "select historyOrderId,tradeId,ext_info,order_time,queryResult from t_HistoryOrder where isThirtyMinsOrder = 1 and isQuery = 0",
                        null );

        ArrayList<HistoryOrderEntity> result = new ArrayList<HistoryOrderEntity>();
        HistoryOrderEntity entity = null;
        String clearDBString = "";

        while ( cursor.moveToNext() ) {
            entity = new HistoryOrderEntity();
            entity.historyId = cursor.getInt( cursor.getColumnIndex( "historyOrderId" ) );
            entity.tradeId = cursor.getString( cursor.getColumnIndex( "tradeId" ) );
            // extInfo is set to empty rather than read, even though ext_info is selected.
            entity.extInfo = "";
            entity.orderTime = cursor.getString( cursor.getColumnIndex( "order_time" ) );
            // If reading queryResult fails, queryResp stays null, which counts as empty below and
            // keeps the row in the result.
            try {
                entity.queryResp = cursor.getString( cursor.getColumnIndex( "queryResult" ) );
            } catch ( Exception ex ) {
            }
            // Rows within 48 hours are always returned; older rows are returned only while they
            // have no query result, otherwise their ids are collected for retirement.
            if ( !isOver48HLimit( entity.orderTime ) ) {
                result.add( entity );
            } else {
                // 超过 48 H ,已有查询结果的订单不再返回, 标记为 2
                if ( !TextUtils.isEmpty( entity.queryResp ) ) {
                    // Ids are ints read from the table and joined into the SQL text, for example
                    // rows 5 and 9 give "5,9,".
                    clearDBString =clearDBString+entity.historyId +",";
                } else {
                    result.add( entity );
                }
            }
        }

        cursor.close();

        if(!TextUtils.isEmpty(clearDBString)){
            if(clearDBString.endsWith( "," ))
            {
                // The string always ends with a comma here, so "5,9," becomes "5,9" for the IN
                // list.
                clearDBString = clearDBString.substring( 0, clearDBString.length()-1 );
            }
            StringBuffer sqlSB = new StringBuffer( "update t_HistoryOrder set isThirtyMinsOrder = 2" );
            sqlSB.append(" where historyOrderId in (" +clearDBString + ");");
            // Setting isThirtyMinsOrder to 2 keeps these rows out of this query and out of the
            // bulk update in updateThirtyMinsOrder.
            sqliteDb.execSQL( sqlSB.toString() );
        }

        return result;
    }

    /** 更新为已通知过 */
    public static void updateCPNotifyOrder( Context context, String tradeId, String cpResp ) {

        try {
            // Setting isQuery to 1 drops the row from queryThirtyMinsOrder and, with isCPNotify 1,
            // makes it match queryServerSyncOrder.
            StringBuffer sqlSB = new StringBuffer( "update t_HistoryOrder set isCPNotify = 1, isQuery = 1 ,CPResp = ?");
            if ( !TextUtils.isEmpty( tradeId ) ) {
                sqlSB.append( " where tradeId = ?" );
            } else {
                // An empty tradeId updates nothing, unlike updateThirtyMinsOrder, where it selects
                // every unflagged row.
                return;
            }

            SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );
            sqliteDb.execSQL( sqlSB.toString(), new Object[] { cpResp, tradeId } );

        } catch ( Exception e ) {
            Logs
                    .e( Tag, "Order:" + tradeId + " Update CPResp To DB Fail Msg:"
                            + e.getMessage(), 6044 );
        }
    }

    /** 更新 为已 到服务器上 */
    public static void updateServerSyncFlag( Context context, String tradeId ) {

        try {
            StringBuffer sqlSB = new StringBuffer( "update t_HistoryOrder set isServerSync = 1 " );
            if ( !TextUtils.isEmpty( tradeId ) ) {
                sqlSB.append( " where tradeId = ?" );
            } else {
                return;
            }

            SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );

            sqliteDb.execSQL( sqlSB.toString(), new Object[] { tradeId } );

        } catch ( Exception e ) {
            // The message text matches updateCPNotifyOrder; only code 6043 tells the two failures
            // apart.
            Logs
                    .e( Tag, "Order:" + tradeId + " Update CPResp To DB Fail Msg:"
                            + e.getMessage(), 6043 );
        }
    }

    public static ArrayList<HistoryOrderEntity> queryCPNotifyOrder( Context context, String tradeId ) {

        SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );

        String sql = "select historyOrderId,tradeId,queryResult from t_HistoryOrder where isCPNotify = 0 and isQuery = 1";
        String[] selectionArgs = null;
        // With no tradeId every matching row is returned; otherwise only rows for that trade id.
        if ( !TextUtils.isEmpty( tradeId ) ) {
            sql = sql + " and tradeId = ?";
            selectionArgs = new String[] { tradeId };
        }

        Cursor cursor = sqliteDb.rawQuery( sql, selectionArgs );

        ArrayList<HistoryOrderEntity> result = new ArrayList<HistoryOrderEntity>();
        HistoryOrderEntity entity = null;

        while ( cursor.moveToNext() ) {
            entity = new HistoryOrderEntity();
            entity.historyId = cursor.getInt( cursor.getColumnIndex( "historyOrderId" ) );
            entity.tradeId = cursor.getString( cursor.getColumnIndex( "tradeId" ) );
            entity.queryResp = cursor.getString( cursor.getColumnIndex( "queryResult" ) );
            result.add( entity );
        }

        cursor.close();

        return result;
    }

    public static ArrayList<HistoryOrderEntity> queryServerSyncOrder( Context context ) {

        SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );
        Cursor cursor = sqliteDb
                .rawQuery(
                        "select historyOrderId,tradeId,CPResp  from t_HistoryOrder where isCPNotify = 1 and isQuery = 1 and isServerSync = 0",
                        null );

        ArrayList<HistoryOrderEntity> result = new ArrayList<HistoryOrderEntity>();
        HistoryOrderEntity entity = null;

        while ( cursor.moveToNext() ) {
            entity = new HistoryOrderEntity();
            entity.historyId = cursor.getInt( cursor.getColumnIndex( "historyOrderId" ) );
            entity.tradeId = cursor.getString( cursor.getColumnIndex( "tradeId" ) );
            // Only CPResp is filled here; queryResp stays null in these entities.
            entity.CPResp = cursor.getString( cursor.getColumnIndex( "CPResp" ) );
            result.add( entity );
        }

        cursor.close();

        return result;
    }

    public static void deleteSyncedOrder() {
        SQLiteDatabase sqliteDb = DaoFactory.getOrderDB().getSqliteDB( 0 );
        // Removes every row marked by updateServerSyncFlag; no exception is caught.
        String clearDBString ="delete from t_HistoryOrder where isServerSync = 1;";
        sqliteDb.execSQL( clearDBString );
    }
}
