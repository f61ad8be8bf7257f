/*
 * Starts the SDK from an activity: once the privacy agreement check finishes, it sets up system
 * info, the SDK proxy and broadcasts, and reports progress through an optional event handler. The
 * init result and the listener that wants it can arrive in either order. setInitResult and
 * setInitListener therefore hand off through the shared initResult and initListener fields, and
 * whichever runs second delivers the outcome and clears isIniting.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.agp.bridge.AGPEjoyEnv;
import com.torbenix.fenvevio.broadcast.BroadcastManager;
import com.torbenix.fenvevio.export.SDKEventHandler;
import com.torbenix.fenvevio.shortcut.EjoyShortcutManager;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.privacy.AgreementCheck;
import com.torbenix.unisdk.privacy.Checker;

import java.util.HashMap;
import java.util.Map;

public class FenvevioInit {

    private static final String TAG = "FenvevioInit";

    /**
     * Guards against re-entry: it stays true from init until the result reaches a listener, so
     * repeated init calls in between return early.
     */
    static private boolean isIniting = false;
    private static InitResult initResult;
    private static InitListener initListener;

    /**
     * On success only isSucc is set, which leaves errorCode at 0 and errorMsg null.
     */
    public static class InitResult {
        boolean isSucc;
        int errorCode;
        String errorMsg;
    }

    public interface InitListener {
        void onSuccess();

        void onFailure(int errorCode, String errorMsg);
    }

    static void init(final Activity activity, final SDKDelegate sdkDelegate, final SDKEventHandler sdkEventHandler) {
        // If an earlier shortcut VM activity was stopped, the stale in-progress flag is cleared so
        // init can run again.
        boolean ret = EjoyShortcutManager.stopShortcutVMActivity(activity);
        if (ret) {
            Log.i(TAG, "hadClearSDKVM");
            isIniting = false;
        }
        if (isIniting) {
            Log.i(TAG, "fenvevio isIniting return");
            return;
        }
        isIniting = true;
        // Runs before the agreement check, since the rest of init happens only inside its onFinish
        // callback.
        FenveVioPrivacyManager.prepareBeforeAgreement();
        AgreementCheck.getInstance().checkShowAgreement(activity, new Checker.CheckCallback() {
            @Override
            public void onFinish() {
                AGPEjoyEnv.setPrivacyAgreed(true);
                if (sdkEventHandler != null) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("result", true);
                    // Event 100 is sent when the agreement check finishes; event 101 below carries
                    // the SDK init result as true or false, plus msg on failure when the message
                    // is non-empty.
                    sdkEventHandler.onEvent(100, param);
                }
                Log.i(TAG, "fenvevio utdid=" + EjoySysinfo.getUtdid());
                EjoySysinfo.init(activity);
                SDKProxy.getInstance().init(activity, new com.torbenix.unisdk.InitListener() {
                    @Override
                    public void onInitFailure(String source, String errMsg) {
                        InitResult result = new InitResult();
                        result.isSucc = false;
                        // Failures always report error code 0; only the message varies.
                        result.errorCode = 0;
                        result.errorMsg = errMsg;
                        setInitResult(result);
                        if (sdkEventHandler != null) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("result", false);
                            if (!TextUtils.isEmpty(errMsg)) {
                                param.put("msg", errMsg);
                            }
                            sdkEventHandler.onEvent(101, param);
                        }
                    }

                    @Override
                    public void onInitSuccess(String source) {
                        InitResult result = new InitResult();
                        result.isSucc = true;
                        setInitResult(result);
                        if (sdkEventHandler != null) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("result", true);
                            sdkEventHandler.onEvent(101, param);
                        }
                    }
                }, sdkDelegate);
                // Broadcast setup follows straight after SDKProxy.init is called and does not wait
                // for that listener's success or failure callback.
                BroadcastManager.getInstance().init(activity);
            }
        });
    }

    /**
     * If a result is already stored, it goes to this listener at once and is cleared; otherwise
     * the listener is kept until setInitResult runs.
     */
    static void setInitListener(InitListener tempListener) {
        if (initResult != null) {
            if (initResult.isSucc) {
                tempListener.onSuccess();
            } else {
                tempListener.onFailure(initResult.errorCode, initResult.errorMsg);
            }
            initResult = null;
            isIniting = false;
        } else {
            initListener = tempListener;
        }
    }

    /**
     * Mirrors setInitListener: with a waiting listener, the result goes straight to it and both
     * the listener and isIniting are reset; with none, the result is stored for the next
     * setInitListener call.
     */
    private static void setInitResult(InitResult result) {
        if (initListener != null) {
            if (result.isSucc) {
                initListener.onSuccess();
            } else {
                initListener.onFailure(result.errorCode, result.errorMsg);
            }
            initListener = null;
            isIniting = false;
        } else {
            initResult = result;
        }
    }
}
