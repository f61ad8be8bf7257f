/*
 * Keeps service lifecycle markers in the private "serviceMemory" preferences. These are a one-time
 * record of first use plus install time, and a flag saying whether the last service destroy was
 * normal. setServiceDestroyValue compares the stored flag with the new one to spot two abnormal
 * destroys in a row, then stores the new flag and copies it into GlobalVars.isServiceDestroy.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.apmsdk.framework.common.compat.SharedPreferencesCompat;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Service相关的工具类
 */
public class ServiceRecorderUtil {
    private static String TAG = "ServiceRecorderUtil";

    /**
     * 记录首次使用的时间和应用首次安装时间
     */
    public static void setFirstTimeUsed(Context context) {
        // Writes only while firstTimeUsed is missing or empty, so later calls keep the first
        // timestamp. Both values are committed in one editor. Any failure is printed and
        // swallowed.
        try {
            SharedPreferences sp = context.getSharedPreferences("serviceMemory",
                    Context.MODE_PRIVATE);
            String firstInitTime = sp.getString("firstTimeUsed", "");
            if (firstInitTime == null || "".equalsIgnoreCase(firstInitTime)) {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                firstInitTime = format.format(new Date());
                String firstInstallTime = AppInfoUtil.getFirstInstallTime(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("firstTimeUsed", firstInitTime);
                editor.putString("firstInstallTime", firstInstallTime);
                SharedPreferencesCompat.commit(editor);
                Logs.w(TAG, "firstInstallTime:" + firstInstallTime + " --> firstInitTime:" + firstInitTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param destroyFlag true：正常销毁；false：异常销毁
     */
    public static synchronized void setServiceDestroyValue(Context context, boolean destroyFlag) {
        SharedPreferences sp = context.getSharedPreferences("serviceMemory",
                Context.MODE_PRIVATE);
        try {
            // The previous value is read before being overwritten. Its default of true means the
            // first call ever can't count as a repeated abnormal destroy.
            boolean isDestroyNormal = sp.getBoolean("GlobalVars.isServiceDestroyNormal", true);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("GlobalVars.isServiceDestroyNormal", destroyFlag);
            SharedPreferencesCompat.commit(editor);

            Logs.d(TAG, "destroy flag:" + isDestroyNormal);
            // Error 6010 is logged only when the stored previous flag and this call are both
            // false, meaning two abnormal destroys in a row.
            if (!destroyFlag && !isDestroyNormal) {
                Logs.e(TAG, "Service kill by others", 6010);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the global follows the argument even when the preferences update
        // throws.
        GlobalVars.isServiceDestroy = destroyFlag;
    }

}
