/*
 * Runs SDK initialization from a caller's bundle. It sets shared version and device variables,
 * validates the API and log URLs and builds the server endpoints from them, configures the logger,
 * and requires app_id. If no country code is known and none was chosen before, it sends a
 * country-choice intent through the core dispatcher's callback instead of running InitCtrl. Errors
 * are reported to the listener with code 4096, and unexpected exceptions mark the SDK as not
 * initialized.
 */
package com.brivovia.payment.commands;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.core.BuildConfig;
import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.core.controls.InitCtrl;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.lib.context.PluginContextFacade;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

public class InitCommander implements ICall {

    private static final String CLASS_NAME = "InitCommander";
    /**
     * Replaced by the calling activity on every call, then used for shared preferences and all
     * init steps.
     */
    private Context mContext = null;

    @Override
    public Bundle call(Commands command, Bundle params, Activity activity, SDKCallbackListener listener) {
        mContext = activity;
        init(params, listener);
        return null;
    }

    /**
     * The intent goes back to the host through the dispatcher callback with code 0, not through
     * startActivity; activity_work_type 0 marks the country page, while PayCommander uses 1 for
     * the pay dialog.
     */
    private void enterSdkCountry(boolean hadSetCountryCode) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("from", "core");
        b.putBoolean("hadSetCountryCode", hadSetCountryCode);
        b.putInt("activity_work_type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("data", b);

        Bundle result = new Bundle();
        result.putParcelable("intent", intent);
        CoreDispatcher.getInstance().getCallbackListener()
                .callback(0, result);

    }

    /**
     * 对SDK进行初始化操作，提前加载参数。
     */
    private void init(Bundle params, SDKCallbackListener listener) {
        // With null params only an error log with code 6012 is written and the listener is never
        // called.
        if (params != null) {					// 赋值数据
            try {
                UCCallbackListenersSets.setInitListener(listener);
                long start = System.currentTimeMillis();
                // 设置版本号
                CommonVars.SDK_SHELL_VERSION = CoreDispatcher.getInstance().getShellVersion();
                CommonVars.initVars(mContext, params);
                GlobalVars.initPhoneInfo(mContext, CommonVars.UTDID);

                // Both URLs are checked before anything is derived from them; on failure the
                // listener gets code 4096 and init stops.
                String apiUrl = params.getString("url_api");
                if (TextUtils.isEmpty(apiUrl)) {
                    Log.e(CLASS_NAME, "API URL is invalid.");
                    listener.onErrorResponse(new SDKError("API URL is invalid.",
                            4096));
                    return;
                }
                String logUrl = params.getString("url_log");
                if (TextUtils.isEmpty(logUrl)) {
                    Log.e(CLASS_NAME, "Log URL is invalid.");
                    listener.onErrorResponse(new SDKError("Log URL is invalid.",
                            4096));
                    return;
                }

                // Fixed paths are appended to the given values as they stand, so an url_api of "a"
                // gives "a/sdk/api.htm".
                Prefs.API_SERVER = apiUrl + "/sdk/api.htm";
                Prefs.LOG_SERVER = logUrl + "/sdk/logv3.htm";
                Logger.init("logs");
                Logger.getContext().getConfig().setDebug(BuildConfig.DEBUG_MODE);

                GlobalVars.initVars(mContext, params);

                Logs.appendRemoteLogWithExtra(CLASS_NAME, "init_sdk", "rs=start&a1=" + Utils.formatBundleForStat(params));

                // Checked only after the start log is written, so a missing app_id is reported as
                // rs=fail with code 6015.
                if (TextUtils.isEmpty(params.getString("app_id"))) {
                    Log.e(CLASS_NAME, "Init fail for AppId is null");
                    listener.onErrorResponse(new SDKError("AppId not allow empty.", 4096));
                    Logs.appendRemoteLogWithExtra(CLASS_NAME, "init_sdk", "rs=fail&code=6015");
                    return;
                }

                PluginContextFacade.INSTANCE.init(mContext);

                boolean shouldInit = true;
                // The country choice is shown only when no country code is set and the
                // "hadSetCountryCode" preference is still false; in that case InitCtrl is skipped.
                if(IShareVarsOperater.getCountryCode() == null){
                    SharedPreferences preferences = mContext.getSharedPreferences("Init", Context.MODE_PRIVATE);
                    boolean hadSetCountryCode = preferences.getBoolean("hadSetCountryCode", false);
                    if(!hadSetCountryCode){
                        shouldInit = false;
                        GlobalVars.deviceSetting.put("show_country_choice", true);
                        enterSdkCountry(hadSetCountryCode);
                    }else{
                        GlobalVars.deviceSetting.put("show_country_choice", false);
                    }
                }

                if(shouldInit){
                    InitCtrl.init(mContext);
                }
                // Written even when InitCtrl was skipped for the country choice.
                Logs.appendRemoteLogWithExtra(CLASS_NAME, "init_sdk", "rs=succ&duration=" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                // 初始化失败
                GlobalVars.initSucceeded = false;
                // The listener is not notified here; only the remote log records code 6011 and the
                // message.
                Logs.appendRemoteLogWithExtra(CLASS_NAME, "init_sdk", "rs=fail&code=6011&msg=" + e.getMessage());
            }
        } else {

            Logs.e(CLASS_NAME, "init paramter is null",
                    6012);
        }
    }
}
