/*
 * Handles the CheckAndDownload command by starting the upgrade flow at most once per process. The
 * first call with a non-null activity bumps a static counter, fills the shared CommonVars and
 * GlobalVars from the activity and bundle, sets up logging and then runs UpgradeCtrl. Every later
 * call, and any call without an activity, is refused through the listener's error callback.
 */
package com.brivovia.upgrade.commands;

import android.app.Activity;
import android.os.Bundle;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.upgrade.impl.UpgradeCtrl;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 指令路由-检查升级处理器
 */
public class CheckAndDownloadCommander implements ICall {
    /**
     * check and download default val
     */
    private static final AtomicInteger sIsChecked= new AtomicInteger(0);

    @Override
    public Bundle call(Commands commands, Bundle bundle, Activity activity, SDKCallbackListener listener) {
        switch (commands) {
            case CheckAndDownload:
                // The counter is static, so after the first accepted call every later
                // CheckAndDownload in the same process takes this error path.
                if(sIsChecked.get()!=0 || activity==null){
                    listener.onErrorResponse(new SDKError("已经运行过检查升级流程!"));
                    break;
                }
                sIsChecked.getAndIncrement();
                CommonVars.SDK_SHELL_VERSION=CoreDispatcher.getInstance().getShellVersion();
                CommonVars.initVars(activity, bundle);
                GlobalVars.initPhoneInfo(activity, CommonVars.UTDID);
                GlobalVars.initVars(activity,bundle);
                Logger.init("logs");
                // The flow runs on the calling thread: start() makes its gateway request before it
                // returns.
                new UpgradeCtrl(activity, listener).start();
                break;
            default:
                break;
        }
        // Always returns null; results reach the caller only through the listener.
        return null;
    }
}
