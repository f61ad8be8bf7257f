/*
 * Routes upgrade commands to command classes through a static map from Commands to class, filled
 * once when the class loads. invoke looks up the class, creates a new instance for each call
 * through its no-argument constructor, casts it to ICall and returns its Bundle. An unmapped
 * command or failed instantiation yields an empty Bundle. The constructor overwrites the static
 * instance, so getInstance returns the most recently constructed dispatcher.
 */
package com.brivovia.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.Dispatcher;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.face.IDispatcher;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.upgrade.commands.CheckAndDownloadCommander;
import com.brivovia.upgrade.utils.UpgradeLog;

import java.util.HashMap;

/**
 * 升级分发器
 */
public class UpgradeDispatcher extends Dispatcher {

    public static UpgradeDispatcher _UpdateDispatcher;
    public static final String CLASS_NAME = "Upgrade.Dispatcher";
    /**
     * Only CheckAndDownload is mapped; other commands get an empty Bundle.
     */
    private static HashMap<Commands, Class> apiClassMap = new HashMap<>();

    static {
        apiClassMap.put(Commands.CheckAndDownload, CheckAndDownloadCommander.class);
    }

    public UpgradeDispatcher() {
        _UpdateDispatcher = this;
    }

    public static UpgradeDispatcher getInstance() {
        // Creates the instance lazily; a constructor called elsewhere replaces what this returns.
        if (_UpdateDispatcher == null) {
            _UpdateDispatcher = new UpgradeDispatcher();
        }
        return _UpdateDispatcher;
    }

    @Override
    public Bundle invoke(Commands commander, Bundle params, Activity activity, final SDKCallbackListener listener) {
        Bundle bundle;
        Class apiClass = apiClassMap.get(commander);
        // The switch has only a default branch, so every command goes through the map lookup.
        switch (commander) {
            default:
                if (apiClass != null) {
                    try {
                        // The mapped class needs an accessible no-argument constructor, or the
                        // catches below return an empty Bundle.
                        ICall call = (ICall) apiClass.newInstance();
                        bundle = call.call(commander, params, activity, listener);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        bundle = new Bundle();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        bundle = new Bundle();
                    }
                } else {
                    bundle = new Bundle();
                }
                return bundle;

        }
    }

    @Override
    public void register(Context baseContext, String ver, CallbackListener<Bundle, Bundle> callBack, HashMap<Commands, IDispatcher> dispatcherMap) {
        // Logs before delegating registration to the base Dispatcher unchanged.
        UpgradeLog.d(CLASS_NAME, "==Upgrade Dispatcher register==");
        super.register(baseContext, ver, callBack, dispatcherMap);
    }
}
