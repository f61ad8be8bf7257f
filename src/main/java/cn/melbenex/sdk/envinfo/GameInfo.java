/*
 * Collects the host app's package name, version, install time and screen orientation from the
 * package manager and resources, plus game and build identifiers from InitParam, into static
 * fields. init fills these fields, and the getters and toJson read them; ReportInfo also copies
 * several of them when it is constructed. The query methods can be called on their own, and each
 * returns an empty string after logging when its lookup fails.
 */
package cn.melbenex.sdk.envinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.utils.DateUtil2;

import com.fenvevio.aclog.log.NGLog;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {
    private static NGLog LOG = NGLog.createNGLog(GameInfo.class.getName());

    private static String packageName = "";
    private static String appId = "";
    private static String gameId = "";
    /**
     * Defaults used until init supplies a non-empty override for bizSrc or sdkVersion.
     */
    private static String bizSrc = "abcsdk";
    private static String versionCode = "";
    private static String sdkVersion = "0.0.0";
    private static String apkBuildSeq = "";
    private static String ptid = "";

    private static String appVersionName = "";
    /**
     * Placeholder returned before init runs. init replaces it, with an empty string if the
     * install-time lookup fails.
     */
    private static String installTime = "1900-01-01 00:00:00";
    /**
     * Defaults to "L" and is changed only when the configuration reports landscape or portrait.
     */
    private static String orientation = "L";

    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_VER_CODE = "verCode";
    public static final String KEY_APP_VER = "appVer";
    public static final String KEY_SDK_VER = "sdkVer";
    public static final String KEY_JFSDK_VER = "jfsdkVer";
    public static final String KEY_INSTALL_TIME = "installTime";
    public static final String KEY_APK_BUILD_SEQ = "apkBuildSeq";
    public static final String KEY_PTID = "ptid";

    private static String uuid = UUID.randomUUID().toString();

    /**
     * Writes the current static values. jfsdkVer comes from a fixed literal rather than a field,
     * and a JSONException is ignored.
     */
    public JSONObject toJson() {
        JSONObject res = new JSONObject();
        try {
            res.put(KEY_PKG_NAME, getPackageName());
            res.put(KEY_VER_CODE, getVersionCode());
            res.put(KEY_APP_VER, getAppVersionName());
            res.put(KEY_SDK_VER, getSdkVersion());
            res.put(KEY_JFSDK_VER, "2.0.18");
            res.put(KEY_INSTALL_TIME, getInstallTime());
            res.put(KEY_APK_BUILD_SEQ, getApkBuildSeq());
            res.put(KEY_PTID, getPtid());
        } catch (JSONException e) {

        }
        return res;
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String getInstallTime() {
        return installTime;
    }

    /**
     * From API 9 this uses PackageInfo.firstInstallTime; on older releases it uses the
     * last-modified time of the APK at sourceDir. Either value is formatted as "yyyy-MM-dd
     * HH:mm:ss", and any Throwable is logged and yields an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private static String queryInstallTime(Context context) {
        String installTime = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                installTime = DateUtil2.format(new Date(
                                packageInfo.firstInstallTime),
                        "yyyy-MM-dd HH:mm:ss");
            } else {
                File apkFile = new File(packageInfo.applicationInfo.sourceDir);
                installTime = DateUtil2.format(new Date(apkFile.lastModified()),
                        "yyyy-MM-dd HH:mm:ss");
            }
        } catch (Throwable t) {
            LOG.e(t);
        }
        return installTime;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getOrientation() {
        return orientation;
    }

    public static String queryAppVersionName(Context context) {
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            LOG.e(t);
        }
        return name;
    }

    /**
     * versionCode is an int, so a code of 42 becomes "42". Any Throwable is logged and yields an
     * empty string.
     */
    public static String queryVersionCode(Context context) {
        String code = "";
        try {
            code = String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
        } catch (Throwable t) {
            LOG.e(t);
        }
        return code;

    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getBizSrc() {
        return bizSrc;
    }

    public static String getApkBuildSeq() {
        return apkBuildSeq;
    }

    public static String getPtid() {
        return ptid;
    }

    /**
     * A null context reports an error and changes nothing. The values read from the device are
     * stored before the param null check, so a null InitParam still records the package, install
     * time, versions and orientation, then reports the error and skips the InitParam fields.
     */
    public static void init(Context context, InitParam param) {
        if (context == null) {
            ErrorReporter.reportError("GameInfo", "context is null");
            return;
        }
        packageName = context.getPackageName();
        installTime = queryInstallTime(context);
        appVersionName = queryAppVersionName(context);
        versionCode = queryVersionCode(context);

        // ORIENTATION_UNDEFINED or any other value keeps the previous orientation, which is "L" on
        // a first run.
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "L";
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "P";
        }

        if (param == null) {
            ErrorReporter.reportError("GameInfo", "InitParam is null");
            return;
        }

        // Each override applies only when it is non-empty, so an InitParam that lacks a value
        // keeps the current one.
        if (!TextUtils.isEmpty(param.bizSrc)) {
            bizSrc = param.bizSrc;
        }
        if (!TextUtils.isEmpty(param.gameId)) {
            gameId = param.gameId;
        }
        if (!TextUtils.isEmpty(param.appId)) {
            appId = param.appId;
        }
        if (!TextUtils.isEmpty(param.sdkVer)) {
            sdkVersion = param.sdkVer;
        }
        if (!TextUtils.isEmpty(param.apkBuildSeq)) {
            apkBuildSeq = param.apkBuildSeq;
        }
        if (!TextUtils.isEmpty(param.ptid)) {
            ptid = param.ptid;
        }
    }
}
