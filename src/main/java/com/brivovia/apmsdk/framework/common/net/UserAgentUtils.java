/*
 * Builds the HTTP User-Agent string the SDK sends. It joins a browser-style device segment with an
 * SDK segment holding the app version, CommonVars ids and screen size. Both segments are computed
 * once, on the first call, from the passed Context and kept in static fields. Each call then joins
 * them in a per-thread StringBuilder under the class lock. Later changes to the locale or to
 * CommonVars values are not reflected while the process lives.
 */
package com.brivovia.apmsdk.framework.common.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.payment.lib.utils.SystemInfoUtil;

import java.util.Locale;

public final class UserAgentUtils {
    private static String partExtra = null;
    private static ThreadLocal<StringBuilder> threadSafeStrBuilder;
    private static String userAgent = null;

    private UserAgentUtils() {
    }

    /**
     * Produces e.g. "Mozilla/5.0 (Linux; U; Android<release>; <locale>; <model>; Build/<id>)
     * <package>/<versionCode>; ". The model and Build parts are left out when those fields are
     * empty.
     */
    private static String gennerateUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Mozilla/5.0 (Linux; U; Android").append(Build.VERSION.RELEASE).append("; ").append(Locale.getDefault().toString());
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            sb.append("; ").append(model);
        }
        String id = Build.ID;
        if (!TextUtils.isEmpty(id)) {
            sb.append("; Build/").append(id);
        }
        sb.append(") ");
        String packageName = context.getPackageName();
        // Stays 0 when the package lookup fails, so the string is still built instead of throwing.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        sb.append(packageName).append("/").append(versionCode).append("; ");
        return sb.toString();
    }

    private static String genneratePartExtra(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("ugpsdk/android");
        sb.append(" ve/" + SystemInfoUtil.getVersionName(context));
        sb.append(" si/" + CommonVars.GAME_SDK_CI);
        sb.append(" ch/" + CommonVars.CHANNEL_ID);
        sb.append(" ss/" + SystemInfoUtil.getScreenResolution(context));
        return sb.toString();
    }

    /**
     * Whichever Context arrives first fixes both cached parts for every later caller.
     */
    public static synchronized String getUserAgentWithExtra(Context context) {
        String stringBuilder;
        synchronized (UserAgentUtils.class) {
            StringBuilder sb = getThreadSafeStringBuilder();
            if (userAgent == null) {
                userAgent = gennerateUserAgent(context);
            }
            sb.append(userAgent);
            if (partExtra == null) {
                partExtra = genneratePartExtra(context);
            }
            sb.append(partExtra);
            stringBuilder = sb.toString();
            // Emptied after copying so the thread's reused buffer does not keep the last result.
            sb.delete(0, sb.length());
        }
        return stringBuilder;
    }

    public static StringBuilder getThreadSafeStringBuilder() {
        if (threadSafeStrBuilder == null) {
            threadSafeStrBuilder = new ThreadLocal<>();
        }
        StringBuilder stringBuilder = threadSafeStrBuilder.get();
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
            threadSafeStrBuilder.set(stringBuilder);
        }
        // Cleared on every fetch, so callers always start from an empty buffer even if an earlier
        // user left content in it.
        stringBuilder.delete(0, stringBuilder.length());
        return stringBuilder;
    }

    public static String getSimpleUserAgent() {
        return "ugpsdk/android";
    }
}
