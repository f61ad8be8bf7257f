/*
 * Resumes SDK initialisation once a permission request has finished. A caller gets the shared
 * instance from getSdkListener and stores the Activity context, start bundle and result listener
 * with init. When callback later receives action 3, the bundle is marked as permission-checked,
 * merged with the returned values and passed to SDKCore.initSDK.
 */
package com.brivovia.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;

import java.util.Set;

public class SdkInitListener implements CallbackListener<Bundle, Bundle> {

    private Context context = null;
    private static SdkInitListener _sdklistener;
    private Bundle intent = null;
    private SDKCallbackListener listener = null;

    public static SdkInitListener getSdkListener() {
        if (_sdklistener == null) {
            _sdklistener = new SdkInitListener();
        }
        return _sdklistener;
    }

    public SdkInitListener() {

    }

    public SdkInitListener init(Context context, Bundle intent,
            SDKCallbackListener listener) {
        this.context = context;
        this.intent = intent;
        this.listener = listener;
        // Returns the shared singleton, not this, so calling init on a separately constructed
        // instance hands back a different object, or null if getSdkListener was never called.
        return _sdklistener;
    }

    @Override
    public Bundle callback(int act, Bundle param) {

        Bundle res = new Bundle();
        // 3: 权限请求完成
        if (act == 3) {
            if (null != this.intent) {
                this.intent.putBoolean("checked_permission_m", true); // 标记6.0 权限检查完毕
            }
            if (null != param) {
                Set<String> keys = param.keySet();
                for (String key : keys) {
                    // Each returned value is read as a String and copied into the start bundle
                    // under the same key, overwriting existing entries.
                    String v = param.getString(key);
                    this.intent.putString(key, v);
                }
            }

            try {
                // context must be an Activity. An SDKError is only printed, and callback still
                // returns the empty bundle.
                SDKCore.initSDK((Activity) context, this.intent, listener);
            } catch (SDKError e) {
                e.printStackTrace();
            }
        }
        return res;
    }

}
