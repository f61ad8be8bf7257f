package com.brivovia.apmsdk.framework.log.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.TeleSignalStrengthUtils;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.apmsdk.framework.log.blockcanary.LogPrinter;
import com.brivovia.apmsdk.framework.log.crash.JavaCrashHandler;

/**
 * ApmSDK 日志初始化封装
 *
 */
public class ApmSDKInit {

    private static LogPrinter mLogPrinter;
    private static final String YOUR_LOG_FILE_NAME = "logs";

    /**
     * 收集日志SDK初始化
     *
     * @param context 应用上下文
     * @param intent  启动ApmService 时的完整 intent
     */
    public static void init(Context context, Intent intent) {
        // 耗时，卡顿收集初始化
        mLogPrinter = new LogPrinter(context.getApplicationContext());
        // Installing the printer on the main looper lets it see every dispatched message, which is
        // how slow handling is timed. It replaces any printer already set there.
        Looper.getMainLooper().setMessageLogging(mLogPrinter);
        // crash 收集
        JavaCrashHandler.getInstance().init(context.getApplicationContext());
        // 监听网络信号强度
        TeleSignalStrengthUtils.startListen(context.getApplicationContext());
        // CommonVars and Logger are set up last, after the printer, crash handler and listener
        // have already been created.
        handleInitLog(context.getApplicationContext(), intent);
    }

    /**
     * 收集模块初始化相关外部配置
     *
     * @param context
     * @param intent
     */
    private static void handleInitLog(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        // A missing userid or game_id is stored as null, while a missing channel_id becomes an
        // empty string. The game id goes under "app_id", the key CommonVars.initVars reads.
        bundle.putString("userid", intent.getStringExtra("userid"));
        bundle.putString("app_id", intent.getStringExtra("game_id"));
        String channelId = intent.getStringExtra("channel_id");
        bundle.putString("channel_id", channelId == null ? "" : channelId);
        //调试模式
        bundle.putBoolean("debug_mode", intent.getBooleanExtra("debug_mode", false));
        CommonVars.initVars(context, bundle);
        Logger.init(YOUR_LOG_FILE_NAME);
    }
}
