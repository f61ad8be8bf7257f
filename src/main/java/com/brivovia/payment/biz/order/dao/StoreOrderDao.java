/*
 * Writes to the t_GoogleOrder table: one method inserts a trade id with an encoded extInfo string,
 * the other sets isCPNotify to 1 for a trade id. The insert swallows any Throwable, while the
 * update lets exceptions reach the caller.
 */
package com.brivovia.payment.biz.order.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.payment.lib.database.DaoFactory;
import com.brivovia.payment.sdk.NativeApi;

import java.net.URLEncoder;

public class StoreOrderDao {
    public static void insertGoogleOrder( String tradeId, String extInfo ) {

        try {

            if ( !TextUtils.isEmpty( extInfo ) ) {
                // A null result from NativeApi.m9encode leaves extInfo as given; otherwise the
                // returned bytes are read as UTF-8 and URL-encoded.
                byte[] eBytes = NativeApi.m9encode( extInfo.getBytes( "UTF-8" ) );
                if ( eBytes != null ) {
                    extInfo = new String( eBytes, "UTF-8" );
                    extInfo = URLEncoder.encode( extInfo, "UTF-8" );

                    // The limit applies to the URL-encoded length, so at most 500 characters are
                    // stored.
                    if ( extInfo.length() > 500 ) {
                        extInfo = extInfo.substring( 0, 500 );
                    }
                }
            }
            
            String sql = "insert into t_GoogleOrder (tradeId,extInfo) values (?,?);";
    		DaoFactory.getOrderDB().getSqliteDB(0).execSQL(sql, new Object[] { tradeId, extInfo });
        } catch ( Throwable e ) {
            e.printStackTrace();
        }

        return;
    }
    
    public static void updateGoogleCPNotifyFlag(Context context , String tradeId){
		
		String sql = "update t_GoogleOrder set isCPNotify = 1 where tradeId =?;";
		DaoFactory.getOrderDB().getSqliteDB(0).execSQL(sql, new Object[] { tradeId });

	}
    
}
