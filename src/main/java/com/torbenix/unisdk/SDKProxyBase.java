/*
 * init stores the activity, the app context, the listeners and the delegate before calling
 * vendorInit. The onVendor* helpers forward to those stored listeners and attach the plug-in's own
 * name, so a subclass never has to pass its name. Login, logout, pay and exit first record the
 * activity and then call the matching vendor* hook. onCreate and onResume also update the recorded
 * activity.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * The base of every plug-in (a VendorSDK). The proxy sets the activity, the app context and the
 * listeners before vendorInit; a plug-in reports back through the onVendor* calls. Requests a
 * plug-in does not take are answered as unsupported: an empty sync answer, a failed login, pay
 * or async call.
 */
public abstract class SDKProxyBase implements SDKProxyInterface {

    /**
     * Protected, unlike the other listeners, so subclasses can also call it directly.
     */
    protected AuthListener mAuthListener;
    private PayListener mPayListener;
    private InitListener mInitListener;
    private SDKDelegate mSDKDelegate;
    /**
     * The last activity seen, set by init, login, logout, pay, exit, onCreate and onResume. It is
     * never cleared here.
     */
    private Activity mActivity;
    /**
     * Taken once in init from the first activity. It does not change when later activities are
     * recorded.
     */
    private Context mAppContext;

    protected abstract void vendorInit(Activity activity, JSONObject config, InitListener listener, SDKDelegate delegate);

    /**
     * Package-private and final, so only code in this package can start a plug-in. The fields are
     * set before vendorInit so that onVendor* calls made inside vendorInit already reach their
     * listeners.
     */
    final void init(Activity activity, JSONObject config, InitListener initListener, AuthListener authListener,
                    PayListener payListener, SDKDelegate delegate) {
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
        mInitListener = initListener;
        mAuthListener = authListener;
        mPayListener = payListener;
        mSDKDelegate = delegate;
        vendorInit(activity, config, initListener, delegate);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * Each call counts as one answer in SDKProxy's start-up tally, so a plug-in should call this
     * or onVendorInitFailed exactly once.
     */
    protected void onVendorInitSuccess() {
        if (mInitListener != null) {
            mInitListener.onInitSuccess(getSDKName());
        }
    }

    protected void onVendorInitFailed(String msg) {
        if (mInitListener != null) {
            mInitListener.onInitFailure(getSDKName(), msg);
        }
    }

    /**
     * Unlike the other helpers, this one attaches no name. SDKProxy takes the event's source from
     * userInfo.channel instead.
     */
    protected void onVendorLoginSuccess(UserInfo userInfo, JSONObject params) {
        if (mAuthListener != null) {
            mAuthListener.onLoginSuccess(userInfo, params);
        }
    }

    protected void onVendorLoginFailure(AuthListener.AUTH_ERROR error, String msg, JSONObject params) {
        if (mAuthListener != null) {
            mAuthListener.onLoginFailure(getSDKName(), error, msg, params);
        }
    }

    protected void onVendorLogoutSuccess(JSONObject params) {
        if (mAuthListener != null) {
            mAuthListener.onLogoutSuccess(getSDKName(), params);
        }
    }

    protected void onVendorPaySuccess(String orderId, JSONObject params) {
        if (mPayListener != null) {
            mPayListener.onPaySuccess(getSDKName(), orderId, params);
        }
    }

    protected void onVendorPayFailure(String orderId, PayListener.PAY_ERROR error, String msg, JSONObject params) {
        if (mPayListener != null) {
            mPayListener.onPayFailure(getSDKName(), orderId, error, msg, params);
        }
    }

    @Override
    public void jsonAsyncCall(String type, int cbId, String json, byte[] chunk) {
        if (mSDKDelegate != null) {
            mSDKDelegate.onAsyncCallResult(getSDKName(), cbId,
                    "{\"code\":-1,\"msg\":\"" + getSDKName() + " does not support " + type + "\"}", null);
        }
    }

    @Override
    public String jsonSyncCall(String type, String json, byte[] chunk) {
        return null;
    }

    @Override
    public void jsonCast(String type, String json, byte[] chunk) {
    }

    @Override
    public void login(Activity activity, JSONObject extra) {
        // The activity is recorded before the hook runs, so the plug-in's later callbacks and
        // getActivity see the one used for this request.
        mActivity = activity;
        vendorLogin(activity, extra);
    }

    /** What the plug-in does for login; nothing unless it overrides this. */
    protected void vendorLogin(Activity activity, JSONObject extra) {
    }

    @Override
    public void logout(Activity activity, JSONObject extra) {
        mActivity = activity;
        vendorLogout(activity, extra);
    }

    /** What the plug-in does for logout; nothing unless it overrides this. */
    protected void vendorLogout(Activity activity, JSONObject extra) {
    }

    @Override
    public void pay(Activity activity, String orderId, JSONObject extra) {
        mActivity = activity;
        vendorPay(activity, orderId, extra);
    }

    /** What the plug-in does for pay; nothing unless it overrides this. */
    protected void vendorPay(Activity activity, String orderId, JSONObject extra) {
    }

    @Override
    public void exit(Activity activity) {
        mActivity = activity;
        vendorExit(activity);
    }

    /** What the plug-in does for exit; nothing unless it overrides this. */
    protected void vendorExit(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
        // onCreate and onResume keep getActivity current as the activity changes.
        mActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBroadcastReceiver(Context context, Intent intent) {
    }
}
