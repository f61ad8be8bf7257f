/*
 * Holds the host app's SDK callback listeners in static fields and is the one place the init
 * result is delivered from. InitCtrl reports through callbackInitResult, which posts a task to
 * GlobalVars.globalHandler; when that task runs and an init listener is set, it records
 * GlobalVars.initSucceeded and then calls the listener. SdkViewCtrl reads that flag before
 * building the pay screen. The listener is read when the posted task runs, so it must be set by
 * then to be notified.
 */
package com.brivovia.payment.commons;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

/**
 * <p/>
 * 回调事件集合类，业务发起的回调函数统一在本地定义，所有callback均由此出口触发
 * <p/>
 * 以下回调函数中的所有操作，均需保证跟CP APP不构成生命周期上的依赖
 */
public class UCCallbackListenersSets {

    private static final String CLASS_NAME = "UCCallbackListenersSets";

    /**
     * Plain static references: each setter replaces the previous listener, and passing null clears
     * it. The pay and exit listeners are only stored and returned here.
     */
    private static SDKCallbackListener _initCallback;
    private static SDKCallbackListener _payListener;
    private static SDKCallbackListener _exitSdkListener;

    /**
     * 所有的Callback需在主线程上触发，保证CP APP可以在其中进行UI操作.
     *
     * @param statusCode 1 表示初始化成功，其它为错误码
     * @param msg        结果描述
     */
    public static void callbackInitResult(final int statusCode, final String msg) {
        GlobalVars.globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no init listener the whole result is dropped, including the update of
                // GlobalVars.initSucceeded, so that flag keeps its previous value.
                if (_initCallback != null) {
                    if (statusCode == 1) {
                        Response response = new Response();
                        // On success the response carries type 100. A listener exception is caught
                        // and logged with code 6014 so it does not propagate out of the posted
                        // task; the error branch below has no such guard.
                        response.setType(100);
                        GlobalVars.initSucceeded = true;
                        try {
                            _initCallback.onSuccessful(statusCode, response);
                        } catch (Exception e) {
                            Logs.e(CLASS_NAME, "CP APP Cause Err:" + e.getMessage() + " when INIT SUCCESS on callback", 6014);
                        }
                        Logs.d(CLASS_NAME, "Init Success");
                    } else {
                        GlobalVars.initSucceeded = false;
                        // Any status other than 1 becomes an SDKError carrying msg and that
                        // status; InitCtrl passes 0 here.
                        _initCallback.onErrorResponse(new SDKError(msg, statusCode));
                    }
                }
            }
        });
    }

    public static void setInitListener(SDKCallbackListener l) {
        _initCallback = l;
    }

    public static void setPayListener(SDKCallbackListener l) {
        _payListener = l;
    }

    public static void setExitListener(SDKCallbackListener l) {
        _exitSdkListener = l;
    }

    public static SDKCallbackListener getInitListener() {
        return _initCallback;
    }

    public static SDKCallbackListener getPayListener() {
        return _payListener;
    }

    public static SDKCallbackListener getExitListener() {
        return _exitSdkListener;
    }
}
