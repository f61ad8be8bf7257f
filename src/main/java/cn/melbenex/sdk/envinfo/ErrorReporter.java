/*
 * Sends an internal SDK error as a "sdk.error.statinfo" event through the log client, carrying key
 * mapped to value. It is sent only when the SDK config enables internal events, and an empty key
 * or value drops the report.
 */
package cn.melbenex.sdk.envinfo;

import android.text.TextUtils;

import cn.melbenex.sdk.aclog.AcLogClient;
import cn.melbenex.sdk.xdata.XDataSdkImpl;

public class ErrorReporter {
    public static void reportError(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        //上报 内部错误统计事件
        if (XDataSdkImpl.getInstance().getConfig().uploadInternalEvents) {
            AcLogClient.event("commit_event").
                    add("event", "sdk.error.statinfo").
                    add(key, value).commit();
        }
    }
}
