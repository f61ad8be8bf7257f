/*
 * Decides whether a cached API result may still be reused, based on how long ago that API was last
 * called. A static run mode, set through setAppRunStatus, picks the default window: two minutes in
 * the foreground and five in the background, with any unrecognised mode falling back to the
 * foreground value. Callers pass their own window, or zero or less to use that default.
 */
package com.torbenix.fenvevio.privacy;

import com.torbenix.fenvevio.utils.LogUtil;

/**
 * 需要隐私合规检测的AOP切面处理规则
 */
public class AOPPrivacyRulesChecker {
    private static final String TAG = "AOPPrivacyRulesChecker";
    // 前台默认接口缓存使用时长，单位：毫秒
    private static final long API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND = 2 * 60 * 1000;
    // 后台默认接口缓存使用时长，单位：毫秒
    private static final long API_CALL_LIMIT_TIMEOUT_MILLS_BACKGROUND =  5 * 60 * 1000;
    // 前台状态
    public static final String APP_RUN_IN_FOREGROUND = "foreground";
    // 后台状态
    public static final String APP_RUN_IN_BACKGROUND = "background";

    /**
     * 当前应用运行状态
     */
    private static String mAppRunMode = APP_RUN_IN_FOREGROUND;

    private long mApiCallLimitTimeoutMills = API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND;

    /**
     * 根据SDk的app的运行状态来设置缓存时间
     */
    private static long getDefaultApiCallLimitMills(){
        switch (mAppRunMode){
            case APP_RUN_IN_FOREGROUND:
                return API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND;
            case APP_RUN_IN_BACKGROUND:
                return API_CALL_LIMIT_TIMEOUT_MILLS_BACKGROUND;
            default:
                return API_CALL_LIMIT_TIMEOUT_MILLS_FOREGROUND;
        }
    }

    /**
     * 设置SDk的app的运行状态
     * @param mode “foreground” or “background”
     */
    public static void setAppRunStatus(String mode){
        LogUtil.d(TAG,"setAppRunStatus:"+ mode);
        mAppRunMode = mode;
    }

    /**
     * 判断距上次调用是否仍在缓存有效期内；有效期不大于0时使用按运行状态的默认时长
     */
    public static boolean shouldApiUseCache(long lastCallMills, long expectApiCallLimitMills) {
        long limitMills = expectApiCallLimitMills <= 0
                ? getDefaultApiCallLimitMills() : expectApiCallLimitMills;
        // Example: in the foreground with the default window, a last call 90,000 ms ago gives
        // 90,000 <= 120,000, so the cache is used; a lastCallMills in the future gives a negative
        // gap and also returns true.
        return (System.currentTimeMillis() - lastCallMills) <= limitMills;
    }

}
