/*
 * Runs SDK initialisation one run at a time. init claims a busy flag under a lock, then does
 * country setup and authorisation on a TaskExecutor task. It reports the outcome through
 * UCCallbackListenersSets.callbackInitResult. While a run is in progress, further calls return at
 * once and trigger no callback of their own.
 */
package com.brivovia.payment.core.controls;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.payment.biz.api.Auth;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.entity.CountryValue;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.payment.sdk.SDKError;

/**
 * 初始化的逻辑控制
 */
public class InitCtrl {

    private static final String CLASS_NAME = "InitCtrl";

    private static final Object _lock = new Object();

    private static boolean _initing = false;

    public static void init(final Context context) {

        // The check and the set happen together under _lock, so two concurrent callers cannot both
        // start a run.
        synchronized (_lock) {
            if (_initing) {
                return;
            } else {
                _initing = true;
            }
        }

        ChannelFactory.getInstance();

        // 异步线程，来处理鉴权逻辑
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {

                // A country is filled in only when none is stored. After that, SDK_TYPE "3" always
                // forces TW, even over a stored value.
                if (IShareVarsOperater.getCountryCode() == null) {
                    IShareVarsOperater.setCountryVars(CountryValue.getDefault().getName());
                }
                if (TextUtils.equals(GlobalVars.SDK_TYPE, "3")) {
                    IShareVarsOperater.setCountryVars(CountryValue.TW.getName());
                }

                long time = System.currentTimeMillis();

                try {

                    Logs.a(CLASS_NAME, "auth", "rs=start");

                    Auth.Authorize();

                    // The flag is cleared before the result callback, so a listener reacting to
                    // the result can call init again.
                    synchronized (_lock) {
                        _initing = false;
                    }

                    UCCallbackListenersSets.callbackInitResult(1, "Init Success");

                    Logs.a(CLASS_NAME, "auth",
                            "rs=succ&duration=" + (System.currentTimeMillis() - time));

                } catch (SDKError err) {

                    synchronized (_lock) {
                        _initing = false;
                    }

                    String msg = err.getMessage();

                    // The host receives status 0 with the error's message, not the error's code.
                    UCCallbackListenersSets.callbackInitResult(0, msg);

                    // -257 表示无网络
                    if (err.getCode() == -257) {
                        // Only the logged text changes; the callback above has already received
                        // the original message.
                        msg = "no_network";
                    }
                    Logs.a(CLASS_NAME, "auth", "rs=fail&msg=" + msg);
                }
            }
        });
    }
}
