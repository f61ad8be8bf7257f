/*
 * Base for dispatchers. register stores the context, shell version, listener and command map, and
 * subclasses read them through fields and getters. Nothing is set before register runs, and each
 * call replaces what an earlier one stored.
 */
package com.brivovia.payment.face;

import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;

import java.util.HashMap;

/**
 * Keeps what the shell hands a dispatcher when it registers: its version, its listener (which
 * answers callback(0, {intent}) by starting the SDK's activity) and the command routes.
 */
public abstract class Dispatcher implements IDispatcher {

    protected Context mContext;
    private String mShellVersion;
    private CallbackListener<Bundle, Bundle> mCallbackListener;
    /**
     * The shell's map is kept, not copied, so changes the shell makes to it later are seen here.
     */
    protected HashMap<Commands, IDispatcher> mDispatchers;

    @Override
    public void register(Context context, String shellVersion, CallbackListener<Bundle, Bundle> listener,
                         HashMap<Commands, IDispatcher> dispatchers) {
        mContext = context;
        mShellVersion = shellVersion;
        mCallbackListener = listener;
        mDispatchers = dispatchers;
    }

    public CallbackListener<Bundle, Bundle> getCallbackListener() {
        return mCallbackListener;
    }

    public String getShellVersion() {
        return mShellVersion;
    }
}
