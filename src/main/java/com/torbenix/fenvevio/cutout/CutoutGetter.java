/*
 * Singleton that reports the screen cutout for an activity. A per-model cutout set through
 * setManualCutoutInfo takes priority and has its safe insets re-rotated for the activity's
 * orientation on every call. Otherwise, for full-screen activities on Android 8.0 or later, a
 * strategy is chosen once by SDK level or manufacturer and cached. When that strategy yields
 * nothing or type 0, the code falls back to the default strategy. Every other activity gets the
 * no-cutout info.
 */
package com.torbenix.fenvevio.cutout;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.torbenix.fenvevio.cutout.strategies.CutoutStrategy;
import com.torbenix.fenvevio.cutout.strategies.DefaultStrategy;
import com.torbenix.fenvevio.cutout.strategies.GoogleStrategy;
import com.torbenix.fenvevio.cutout.strategies.HuaweiStrategy;
import com.torbenix.fenvevio.cutout.strategies.OppoStrategy;
import com.torbenix.fenvevio.cutout.strategies.VivoStrategy;
import com.torbenix.fenvevio.cutout.strategies.XiaomiStrategy;
import com.torbenix.fenvevio.cutout.utils.CutoutLog;
import com.torbenix.fenvevio.cutout.utils.ScreenUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The cutout getter
 */
public class CutoutGetter {

    private static final String TAG = "CutoutGetter";

    /**
     * Created eagerly and returned by getInstance.
     */
    private static final CutoutGetter sInstance = new CutoutGetter();

    /**
     * Chosen on the first full-screen call and reused afterwards without rechecking its result.
     */
    private CutoutStrategy mCurrentCutoutStrategy;

    // 厂商策略不可用时使用的默认策略
    private final CutoutStrategy mDefaultCutoutStrategy = new DefaultStrategy();
    /**
     * Set only by setManualCutoutInfo when the matching model entry parses to a non-zero cutout
     * type.
     */
    private CutoutInfo mModelCutoutInfo = null;
    private boolean mDebuggable = false;

    private CutoutInfo fixCutoutInfo(Activity activity, CutoutInfo cutoutInfo) {
        // Maps the orientation value to how many positions the safe inset array is shifted; values
        // other than 8, 9 and 0 leave it unshifted.
        int orientation = ScreenUtil.getOrientation(activity);
        int times;
        switch (orientation) {
            case 8:
                times = 1;
                break;

            case 9:
                times = 2;
                break;

            case 0:
                times = 3;
                break;

            default:
                times = 0;
                break;
        }

        int[] safeInsetArea = rotateNumbers(cutoutInfo.getSafeInsetArea(), times);
        // Builds a new CutoutInfo from a new array, so the stored model info is not altered by the
        // rotation.
        return new CutoutInfo(cutoutInfo.getCutoutType(), cutoutInfo.getCutoutRegions(), safeInsetArea);
    }

    public static CutoutGetter getInstance() {
        return sInstance;
    }

    private int[] rotateNumbers(int[] arr, int times) {
        int len = arr.length;
        // Empty input, or a shift not smaller than the length, yields four zeros, e.g. a
        // three-entry array shifted 3 times.
        if (len <= 0 || times >= len) {
            return new int[4];
        }

        int[] result = new int[arr.length];
        for (int i = 0; i < len; i++) {
            // Each entry moves times places to the right, wrapping around: [a, b, c, d] with times
            // 1 becomes [d, a, b, c].
            int insertIndex = (times + i) % len;
            result[insertIndex] = arr[i];
        }

        return result;
    }

    /**
     * Manufacturer names are compared case-sensitively and checked only below Android 9.0; any
     * other manufacturer gives null.
     */
    private CutoutStrategy tryGetStrategy() {
        CutoutStrategy strategy = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0及以上使用谷歌的刘海Api
            strategy = new GoogleStrategy();
        } else if ("HUAWEI".equals(Build.MANUFACTURER)) {
            strategy = new HuaweiStrategy();
        } else if ("OPPO".equals(Build.MANUFACTURER)) {
            strategy = new OppoStrategy();
        } else if ("vivo".equals(Build.MANUFACTURER)) {
            strategy = new VivoStrategy();
        } else if ("Xiaomi".equals(Build.MANUFACTURER)) {
            strategy = new XiaomiStrategy();
        }

        return strategy;
    }

    /**
     * Get the cutout info
     *
     * @param activity The activity of notch mode
     */
    public CutoutInfo getCutoutInfo(Activity activity) {

        // The manual model info bypasses the full-screen and SDK checks.
        if (mModelCutoutInfo != null) {
            return fixCutoutInfo(activity, mModelCutoutInfo);
        }

        String reason;
        if (ScreenUtil.isFullScreen(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A cached strategy's result is returned as is, with no fallback to the default.
                if (mCurrentCutoutStrategy != null) {
                    return mCurrentCutoutStrategy.getCutoutInfo(activity);
                }
                CutoutInfo result = null;
                mCurrentCutoutStrategy = tryGetStrategy();
                if (null != mCurrentCutoutStrategy) {
                    result = mCurrentCutoutStrategy.getCutoutInfo(activity);
                }
                // 厂商策略未获取到刘海信息时回退到默认策略
                if (null == result || result.getCutoutType() == 0) {
                    // A null result or type 0 from the vendor strategy switches to the default
                    // strategy, and that choice stays cached for later calls.
                    mCurrentCutoutStrategy = mDefaultCutoutStrategy;
                    result = mCurrentCutoutStrategy.getCutoutInfo(activity);
                }
                return result;
            } else {
                reason = "the sdk version is lower than 8.0, then return all safe region";
            }
        } else {
            reason = "is not full screen mode";
        }
        CutoutLog.d(TAG, reason);
        return CutoutInfo.getNoCutoutInfo(activity);
    }

    /**
     * Whether is Debuggable, default is false.
     */
    public boolean isDebuggable() {
        return mDebuggable;
    }

    /**
     * Set whether the CutoutGetter is debuggable, default is false.
     */
    public void setDebuggable(boolean debuggable) {
        this.mDebuggable = debuggable;
    }

    /**
     * @param cutoutInfos 以机型名为key的刘海信息Json
     */
    public void setManualCutoutInfo(JSONObject cutoutInfos) {
        // parse cutoutInfo
        if (null == cutoutInfos || TextUtils.isEmpty(Build.MODEL)) {
            return;
        }

        Iterator<String> it = cutoutInfos.keys();
        String modelName = null, target = Build.MODEL;
        while (it.hasNext()) {
            String key = it.next();
            // Matches Build.MODEL ignoring case; the first matching key wins.
            if (target.equalsIgnoreCase(key)) {
                modelName = key;
                break;
            }
        }
        if (modelName != null) {
            JSONObject modelConfig = cutoutInfos.optJSONObject(modelName);
            CutoutInfo cutout = CutoutInfo.fromJson(modelConfig);
            // An entry that fails to parse or has type 0 leaves any earlier model info in place.
            if (null != cutout && cutout.getCutoutType() != 0) {
                mModelCutoutInfo = CutoutInfo.fromJson(modelConfig);
            }
        }
    }
}
