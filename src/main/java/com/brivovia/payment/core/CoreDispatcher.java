/*
 * Routes SDK commands to their handlers. invoke handles ActivityCallback itself by placing the SDK
 * UI into the host activity, either as MainFragment through FragmentHelper or through SdkViewCtrl.
 * Every other command is looked up in a static command-to-class table; a fresh handler is created
 * by reflection for each call, and its Bundle is returned. register stores the application context
 * in GlobalVars after the base registration.
 */
package com.brivovia.payment.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivovia.payment.commands.CommonCommander;
import com.brivovia.payment.commands.InitCommander;
import com.brivovia.payment.commands.PayCommander;
import com.brivovia.payment.commands.SetInfoCommander;
import com.brivovia.payment.core.controls.SdkViewCtrl;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.Dispatcher;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.face.IDispatcher;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.ui.fragment.MainFragment;
import com.brivovia.payment.ui.fragment.base.FragmentHelper;
import com.brivovia.upgrade.commands.CheckAndDownloadCommander;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class CoreDispatcher extends Dispatcher {

    public static final String CLASS_NAME = "Core::Dispatcher";

    public static final String DISPATCHER_NAME = "core";

    /**
     * 默认接口集处理
     */
    private static HashMap<Commands, Class> apiClassMap = new HashMap();

    /**
     * 单例
     */
    private static CoreDispatcher _coreDispatcher;

    /**
     * 单例获取方法
     */
    public synchronized static CoreDispatcher getInstance() {
        // Lazily creates the instance. Because the constructor also assigns _coreDispatcher, a
        // dispatcher built directly becomes the one getInstance returns.
        if (_coreDispatcher == null) {
            _coreDispatcher = new CoreDispatcher();
        }
        return _coreDispatcher;
    }

    /**
     * 构造函数
     */
    public CoreDispatcher() {
        // 设置单例
        _coreDispatcher = this;
    }

    @Override
    public Bundle invoke(Commands cmd, Bundle params, Activity activity,
                         SDKCallbackListener l) {
        switch (cmd) {
            case ActivityCallback:
                Logs.d(CLASS_NAME, "== activity callback ==");

                // Bundle.getBoolean yields false when fragment_ui is absent, so the SdkViewCtrl
                // path is the default. If the activity is not of the required type, neither path
                // runs and the status 0 bundle below is still returned.
                if (params.getBoolean("fragment_ui")) {
                    if (activity instanceof FragmentActivity) {
                        FragmentHelper.getInstance().setHostActivity((FragmentActivity) activity);
                        FragmentHelper.getInstance().startFragment(MainFragment.class, null);
                    }
                } else {
                    if (activity != null && activity instanceof IActivityControl) {
                        SdkViewCtrl.getInstance().init(activity)
                                .show(params);
                    }
                }
                break;
            default:
                Class c = apiClassMap.get(cmd);
                if (c != null) {
                    try {
                        // Each call gets a new handler instance, so handlers keep no state between
                        // commands. The mapped class needs an accessible no-argument constructor.
                        // If creation fails, the stack trace is printed and control falls through
                        // to the status 0 bundle below, which has no msg.
                        ICall apiCmd = (ICall) c.newInstance();
                        return apiCmd.call(cmd, params, activity, l);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Example: an unmapped command X gives status 0 and msg "core not define X
                    // function/interface.".
                    String errMsg = String
                            .format("%s not define %s function/interface.", DISPATCHER_NAME, cmd.toString());
                    Logs.e("invoke", errMsg, 0);
                    // 未定义命令
                    Bundle rspb = new Bundle();
                    rspb.putInt("status", 0);
                    rspb.putString("msg", errMsg);
                    return rspb;
                }
        }

        // Reached after ActivityCallback and after a failed handler instantiation.
        Bundle rspb = new Bundle();
        rspb.putInt("status", 0);
        return rspb;
    }

    @Override
    public void register(Context context, String dispatcherName,
                         CallbackListener<Bundle, Bundle> l, HashMap<Commands, IDispatcher> dispatchers) {
        Logs.d(CLASS_NAME, "==Core Dispatcher register==");
        super.register(context, dispatcherName, l, dispatchers);
        // Stored after super.register, so GlobalVars.context holds the application context rather
        // than the passed context, which may be an activity.
        GlobalVars.context = context.getApplicationContext();
    }

    static {
        // ExitSdk, GetProductList, StartService and StopService all map to CommonCommander, which
        // is passed cmd in call. A command missing from this table gets the undefined-command
        // reply.
        apiClassMap.put(Commands.InitSdk, InitCommander.class);
        apiClassMap.put(Commands.Pay, PayCommander.class);
        apiClassMap.put(Commands.ExitSdk, CommonCommander.class);
        apiClassMap.put(Commands.GetProductList, CommonCommander.class);
        apiClassMap.put(Commands.StartService, CommonCommander.class);
        apiClassMap.put(Commands.StopService, CommonCommander.class);
        apiClassMap.put(Commands.CheckAndDownload, CheckAndDownloadCommander.class);
        apiClassMap.put(Commands.SetInfo, SetInfoCommander.class);
    }
}
