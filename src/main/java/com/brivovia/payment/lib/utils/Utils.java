/*
 * Independent static helpers for device state, files, screen scaling, a character XOR decoder, SDK
 * activity checks and stat reporting. The only shared values are constants. The SDK activity class
 * name is compared by both task checks, U1_LOCAL_KEY feeds U1Decrypt, and filterLogKeys is
 * consulted by formatBundleForStat. Several helpers catch exceptions and return a fallback such as
 * "unknown", false or 0 instead of throwing.
 */
package com.brivovia.payment.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.Closeable;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private final static String TAG = Utils.class.getSimpleName();

    public static final String UTF_8 = "UTF-8";
    private final static int SCREEN_WIDTH_480 = 480; //基准屏幕分辨率的总像素个数

    private final static String U1_LOCAL_KEY = "";

    /**
     * 获取当前网络的类型名或APN名称
     */
    public static String getApnName(Context ctx) {
        // Order of results: "unknown" when there is no connectivity service or no active network,
        // the type name for Wi-Fi or an empty type name, otherwise the network's extra info (the
        // APN on mobile), falling back to "unknown". Any exception also gives "unknown".
        try {
            ConnectivityManager conn = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null)
                return "unknown";

            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null)
                return "unknown";

            if (netInfo.getTypeName().equalsIgnoreCase("Wifi")) {
                return netInfo.getTypeName();
            }
            if (netInfo.getTypeName().equalsIgnoreCase("")) {
                return netInfo.getTypeName();
            }
            String apn = netInfo.getExtraInfo();
            if (apn != null)
                return apn;
            else
                return "unknown";
        } catch (Exception ex) {
            return "unknown";
        }
    }
    /**
     * 探测是否有可侦听的sim卡
     *
     * @param context
     * @return
     */
    public static boolean isSimWorking(Context context) {
        boolean isWorking = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Only the default SIM state is read. SIM_STATE_READY gives true; every other state,
            // or an exception, leaves false.
            if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // 有一张卡
                isWorking = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWorking;
    }

    /**
     * 获取应用的VersionCode
     *
     * @param context
     * @return
     */
    public static int getHostAppVersionCode(Context context) {
        // Stays 0 when the package info can't be read.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0
            );
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 关闭文件流
     *
     * @param stream
     */
    public static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除本地文件文件
     *
     * @param fileName
     */
    public static void delete(String fileName) {
        if (fileName == null) {
            return;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }

        // Directory contents are deleted recursively first, because File.delete does not remove a
        // non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                delete(files[i].toString());
            }
        }

        file.delete();
    }

    /**
     * 将两个传入值的乘积按基准值480换算
     *
     * @param screenWidth
     * @param screenHeight
     * @return
     */
    public static int countIntByScreen(int screenWidth, int screenHeight) {
        int currentCounts = 0;

        // Example: 480 times 800 is 384000, and divided by 480 that gives 800. The division
        // truncates, and products above Integer.MAX_VALUE overflow before dividing.
        int screenCount = screenWidth * screenHeight;  //当前屏幕象素个数

        currentCounts = screenCount / SCREEN_WIDTH_480;

        return currentCounts;
    }

    /**
     * 将加密后的字符串解密
     *
     * @param pa
     * @return 解密后的字符串
     */
    public static String U1Decrypt(String pa) {

        // The input is read as groups of four decimal digits, and each group becomes one output
        // char by XOR with a key char whose index cycles 0 to 15. An 8-digit input therefore gives
        // 2 chars. Trailing digits that don't fill a group are ignored, and a group that isn't
        // numeric throws NumberFormatException.
        char[] pb = new char[pa.length() / 4];
        String pc = "";
        for (int i = 0, j = 0, m = 0; i < pa.length() / 4; i++, j++) {
            if (j == 16)
                j = 0;
            m = Integer.parseInt(pa.substring(4 * i, 4 * i + 4));
            pb[i] = U1_LOCAL_KEY.charAt(j);
            pb[i] = (char) (m ^ pb[i]);
        }
        for (int i = 0; i < pa.length() / 4; i++)
            pc += pb[i];
        return pc;
    }

    private static final String MainActivity = "com.brivovia.payment.sdk.SDKActivity";

    /**
     * 探测前台是否是MainActivity
     * @param context
     * @return
     */
    public static boolean isSDKActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task and compares its top activity to the SDK activity
        // name, ignoring case.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
        if(runningTaskInfo.topActivity.getClassName().equalsIgnoreCase(MainActivity)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSDKActivityBackground(Context context) {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // True when the SDK activity tops any of up to 20 running tasks, including the foreground
        // one.
        List<ActivityManager.RunningTaskInfo> recentTasks = am.getRunningTasks(20);
        for (int i = 0; i < recentTasks.size(); i++) {
            ActivityManager.RunningTaskInfo recentTask = recentTasks.get(i);
            if (recentTask.topActivity.getClassName().equalsIgnoreCase(MainActivity)) {
                isBackground = true;
                break;
            }
        }
        return isBackground;
    }

    public static boolean sdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        }
        return false;
    }

    /**
     * 格式化Bundle数据，用于SDK主动统计上报
     * @param bundle
     * @return
     */
    public static String formatBundleForStat(Bundle bundle) {
        if(bundle == null) {
            return "";
        }
        Iterator<String> iterator = bundle.keySet().iterator();
        JSONObject jsonObject = new JSONObject();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object next = bundle.get(key);
                // Keys in filterLogKeys are left out. Other values are written as URL-encoded
                // toString() text, and a null value becomes "null".
                if(!filterLogKeys.contains(key)) {
                    jsonObject.put(key, next == null ? "null" : URLEncoder.encode(next.toString()));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A static, mutable list built by an instance initializer in an anonymous ArrayList subclass.
     * It is shared by every formatBundleForStat call.
     */
    private static ArrayList<String> filterLogKeys = new ArrayList<String>(){
        {
            add("");
            add("");
            add("");
            add("");
            add("public_key");
            add("private_key");
        }
    };
}
