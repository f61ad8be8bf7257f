/*
 * Enum singleton that holds one Context set by init and hands callers either that Context or a
 * LayoutInflater built from it.
 */
package com.brivovia.payment.lib.context;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Plugin Context 获取方法
 */
public enum PluginContextFacade {

    INSTANCE;

    public static final String TAG = "PluginContextFacade";

    private Context mPluginContext;

    public void init(Context context) {
        this.mPluginContext = context;
    }

    /**
     * Returns null until init has been called.
     */
    public Context getPluginContext() {
       return mPluginContext;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mPluginContext);
    }

}
