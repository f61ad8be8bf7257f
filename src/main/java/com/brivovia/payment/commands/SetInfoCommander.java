/*
 * Copies optional user, channel, device and locale values from a bundle into the shared GlobalVars
 * and CommonVars fields. Each key is applied only when present, so absent keys keep their earlier
 * values. A country_id goes to IShareVarsOperater, and an SDK_TYPE of "3" forces the TW country
 * after all other keys are applied.
 */
package com.brivovia.payment.commands;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.lib.entity.CountryValue;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.SDKCallbackListener;

public class SetInfoCommander implements ICall {

    private static final String TAG = "SetInfoCommander";

    @Override
    public Bundle call(Commands command, Bundle params, Activity activity, SDKCallbackListener callback) {
        Logs.appendRemoteLogWithExtra("SetInfoCommander", "call_setInfo", "a1=" + Utils.formatBundleForStat(params));
        // With null params nothing is stored and only the log entry above is written.
        if (params != null) {
            final String userInfo = params.getString("user_info");
            if (userInfo != null) {
                GlobalVars.USER_INFO = userInfo;
            }
            // "userid" wins over "user_id"; the second key is read only when the first is absent.
            String tmpUserId = params.getString("userid");
            if(tmpUserId == null){
                tmpUserId = params.getString("user_id");
            }
            if (tmpUserId != null) {
                GlobalVars.USER_ID = tmpUserId;
                // Mirrored into CommonVars so that both variable sets keep the same user id;
                // CHANNEL_ID and UTDID below are mirrored the same way.
                CommonVars.USER_ID = tmpUserId;
            }
            final String notifyUrl = params.getString("notify_url");
            if (notifyUrl != null) {
                GlobalVars.NOTIFY_URL = notifyUrl;
            }
            final String appEnvId = params.getString("app_env_id");
            if (appEnvId != null) {
                GlobalVars.APP_ENV_ID = appEnvId;
            }

            String country_id = params.getString("country_id");
            if(country_id != null){
                // Any non-null value is passed on unchecked.
                IShareVarsOperater.setCountryVars(country_id);
            }

            String channel_id = params.getString("channel_id");
            if(channel_id != null){
                GlobalVars.CHANNEL_ID = channel_id;
                CommonVars.CHANNEL_ID = channel_id;
            }

            String utdid = params.getString("utdid");
            if(utdid != null){
                GlobalVars.UTDID = utdid;
                CommonVars.UTDID = utdid;
            }

            String idfv = params.getString("idfv");
            if(idfv != null){
                GlobalVars.IDFV = idfv;
            }

            String language = params.getString("language");
            if(language != null){
                GlobalVars.LANGUAGE = language;
            }

            //如果是tw id为3
            if(TextUtils.equals(GlobalVars.SDK_TYPE,"3")){
                IShareVarsOperater.setCountryVars(CountryValue.TW.getName());
            }
        }
        // Returns null in every case; the results exist only as changes to shared state.
        return null;
    }
}
