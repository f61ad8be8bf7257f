/*
 * Adapts Google Sign-In through a Google Play services GoogleApiClient to the SDKProxyBase vendor
 * contract. vendorInit reads the client id and scope flags from app settings. login first checks
 * that Play services is available, then builds or reuses a single client and either starts the
 * sign-in activity at once or connects first, recording the pending action in connectTodo. The
 * connection callbacks run that pending login or logout. The sign-in activity's result comes back
 * through onActivityResult, which turns it into a UserInfo plus email and display name, or into a
 * mapped AuthListener error.
 */
package com.torbenix.unisdk.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.UserInfo;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Log tag for this adapter; the calls that pass no tag log without it.
     */
    private static final String tag= "GOOGLE";
    /**
     * Returned by getSDKName, so it is also the channel written into every UserInfo built by
     * handleSignInResult.
     */
    private static final String VENDOR_NAME="GOOGLE";
    private static final String PLAY_VENDOR_NAME="GOOGLE_PLAY";

    /**
     * Set from a successful sign-in result and set to null by logoutGoogle as soon as sign-out is
     * requested, before its callback runs.
     */
    private GoogleSignInAccount mAccount;

    /**
     * Read from the required "client_id" setting; requestIdToken passes it so the account carries
     * an ID token, and it is copied into channelProductCode.
     */
    private String _clientId = null;
    private SDKDelegate delegate;
    private final int CONNECT_TO_LOGIN = 1;
    private final int CONNECT_TO_LOGOUT = 2;
    /**
     * Action to run when an asynchronous connect completes; -1 means none. onConnected runs it and
     * then resets it to -1.
     */
    private int connectTodo = -1;
    /**
     * Set only by login, so a logout before any login reports success without touching the
     * service.
     */
    private GoogleApiClient mGoogleApiClient;
    //是否设置request email
    private boolean requestEmail = false;
    //是否设置request profile
    private boolean requestProfile = true;


    /**
     * Cached by getClient on its first call and disconnected in onStop.
     */
    private GoogleApiClient googleSigninClient = null;
    private GoogleApiClient googlePlaySigninClient = null;
    /**
     * LOGIN_REQUEST_CODE and ERR_PLAY_GAMES_NOT_INSTALLED are the request codes onActivityResult
     * handles. Results for the error dialog's code fall into its default branch and are ignored.
     */
    private static final int LOGIN_REQUEST_CODE = 11123;
    private static final int ERR_DIALOG_REQUEST_CODE = 11124;
    private static final int ERR_PLAY_GAMES_NOT_INSTALLED = 11125;

    private enum LoginType {
        GOOGLE,
        GOOGLE_PLAY,
    }

    /**
     * A missing "client_id" makes getString throw, which leads to onVendorInitFailed. Both scope
     * flags default to true when absent, replacing the field initial values.
     */
    @Override
    protected void vendorInit(final Activity ctx, JSONObject appSettings, InitListener listener, SDKDelegate delegate) {
        try{
            _clientId=appSettings.getString("client_id");
            this.delegate=delegate;
            requestEmail = appSettings.optBoolean("request_email", true);
            requestProfile = appSettings.optBoolean("request_profile", true);
            onVendorInitSuccess();
        }catch (Exception e){
            e.printStackTrace();
            onVendorInitFailed("Google init fail!!!");
        }
    }

    /**
     * Builds the client only while googleSigninClient is null. Every later call returns the cached
     * client, even for another activity or after the scope flags change. The builder created above
     * is then discarded.
     */
    private GoogleApiClient getClient(Activity activity) {
        LogUtil.i(VendorSDK.tag,"client id: " + _clientId);
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;
        GoogleApiClient.Builder googleSigninClientBuilder = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);
        if (googleSigninClient == null) {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(gso).requestIdToken(_clientId);
            if (requestProfile) {
                builder.requestProfile();
            }
            if (requestEmail) {
                builder.requestEmail();
            }
            gso = builder.build();
            googleSigninClient =
                    googleSigninClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
        return googleSigninClient;
    }

    /**
     * Disconnecting here means the next login or logout finds the client unconnected and goes
     * through connect and onConnected again.
     */
    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (googlePlaySigninClient != null) {
            googlePlaySigninClient.disconnect();
        }
        if (googleSigninClient != null) {
            googleSigninClient.disconnect();
        }
    }


    /**
     * A null result is reported as AUTH_FAIL without reading any status.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result == null) {
            onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL, "GoogleSignInResult is null", null);
            return;
        }

        LogUtil.i(VendorSDK.tag,"handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            mAccount = result.getSignInAccount();
            LogUtil.i(VendorSDK.tag,"account name: " + mAccount.getDisplayName());
            UserInfo userInfo=new UserInfo();
            userInfo.channel=getSDKName();
            // The token is the ID token requested with _clientId in getClient, and userId is the
            // account id.
            userInfo.token=mAccount.getIdToken();
            userInfo.userId=mAccount.getId();
            userInfo.channelProductCode=_clientId;

            try{
                JSONObject data=new JSONObject();
                data.put("email",mAccount.getEmail());
                data.put("display_name", mAccount.getDisplayName());
                onVendorLoginSuccess(userInfo, data);
            }catch (JSONException e){
                // NEVER REACH
                LogUtil.e(VendorSDK.tag,"NEVER REACH!");
            }
        } else {
            // defaults
            AuthListener.AUTH_ERROR err= AuthListener.AUTH_ERROR.AUTH_UNKNOWN_ERROR;
            // Status codes 4 and 5 map to AUTH_FAIL, 7 and 15 to AUTH_NETWORK_ERROR, and 16 to
            // AUTH_CANCEL. Any other code keeps AUTH_UNKNOWN_ERROR. For example, status 16 is
            // reported as AUTH_CANCEL with the message "errorCode: 16".
            int errorCode=result.getStatus().getStatusCode();
            switch (errorCode){
                case 4:
                case 5:
                    err= AuthListener.AUTH_ERROR.AUTH_FAIL;
                    break;
                case 7:
                case 15:
                    err= AuthListener.AUTH_ERROR.AUTH_NETWORK_ERROR;
                    break;
                case 16:
                    err= AuthListener.AUTH_ERROR.AUTH_CANCEL;
                    break;
            }
            onVendorLoginFailure(err, "errorCode: " + errorCode, null);
        }
    }


    /**
     * Always reports AUTH_FAIL. The data carries code -16 when the games package is installed and
     * enabled, and -8 otherwise, together with the matching message.
     */
    private void handleGamesInstResult() {
        AuthListener.AUTH_ERROR err= AuthListener.AUTH_ERROR.AUTH_FAIL;

        String msg="";
        int code=-1;
        JSONObject data=new JSONObject();
        if(checkPlayGamesInstalled()){
            msg="Login with Google Play Games again";
            code=-16;
        }else{
            msg="Google Play Games not install";
            code=-8;
        }
        try{
            data.put("code",code);
            data.put("msg",msg);
        }catch (JSONException e){
           e.printStackTrace();
        }
        onVendorLoginFailure(err, msg, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult, requestCode: " + requestCode + " ,ResultCode: " + resultCode);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // For LOGIN_REQUEST_CODE, the sign-in result is extracted from the returned intent
                // and passed to handleSignInResult.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
            case ERR_PLAY_GAMES_NOT_INSTALLED:
                handleGamesInstResult();
                break;
            default:
                break;
        }
    }

    /**
     * Reports a failure only while a login is pending, with code -9 in the data. A failed logout
     * connect reports nothing. connectTodo is left as it is, so only a later successful connect
     * clears it.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.i(VendorSDK.tag,"onConnectionFailed: " + connectionResult.getErrorCode() + " " + connectionResult.getErrorMessage() + " " + connectionResult.hasResolution());
        if (connectTodo == CONNECT_TO_LOGIN) {
            AuthListener.AUTH_ERROR err= AuthListener.AUTH_ERROR.AUTH_FAIL;
            JSONObject data=new JSONObject();
            try{
                data.put("code",-9);
                data.put("msg","Google Play connect fail");
            }catch (JSONException e){
                e.printStackTrace();
            }
            onVendorLoginFailure(err,"Google Play connect fail",data);
        }
    }

    /**
     * Handles only "SYNC_IS_SUPPORT_PLAY_SERVICE" and returns JSON such as {"supported":true}. Any
     * other key, or a JSON error, returns null.
     */
    @Override
    public String jsonSyncCall(String key, String json, byte[] bytes) {
        String data=null;
        switch (key){
            case "SYNC_IS_SUPPORT_PLAY_SERVICE":
                try{
                    JSONObject obj=new JSONObject();
                    obj.put("supported",GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity())==ConnectionResult.SUCCESS);
                    data=obj.toString();
                }catch (JSONException e){
                    e.printStackTrace();
                }

                break;
        }

        return data;
    }

    /**
     * Expects a connected client. It launches the sign-in UI, whose result arrives in
     * onActivityResult under LOGIN_REQUEST_CODE. A null activity is only logged, so no login
     * callback follows.
     */
    private void loginGoogle(){
        if (mGoogleApiClient == null) {
            onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL, "Google client not init", null);
        } else {
            Intent signInIntent = Auth.GoogleSignInApi
                    .getSignInIntent(mGoogleApiClient);
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivityForResult(signInIntent, LOGIN_REQUEST_CODE);
            } else {
                LogUtil.e(this.getSDKName(), "login google failed, activity is null!");
            }
        }
    }


    /**
     * Success is reported from the sign-out callback whatever status it carries. mAccount is
     * cleared immediately, without waiting for that callback.
     */
    private void logoutGoogle() {
        LogUtil.i(VendorSDK.tag,"google logout");
        if (mGoogleApiClient == null) {
            onVendorLogoutSuccess(null);
            return;
        }

        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        LogUtil.i(VendorSDK.tag,"google logout result: " + status);
                        onVendorLogoutSuccess(null);
                    }
                });
        mAccount = null;
    }

    /**
     * Runs the action login or logout recorded before calling connect. Clearing connectTodo
     * afterwards keeps a later reconnect from repeating it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.i(VendorSDK.tag,"onConnected: " + bundle);
        switch (connectTodo) {
            case CONNECT_TO_LOGIN:
                loginGoogle();
                break;
            case CONNECT_TO_LOGOUT:
                logoutGoogle();
                break;

        }
        connectTodo = -1;
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.i(VendorSDK.tag,"onConnectionSuspended: " + i);
    }

    /**
     * Uses the FenveVio context rather than a passed activity. getPackageInfo throws when the
     * package is absent; that is caught, so the result is false. The result is true only for a
     * found, enabled package.
     */
    private boolean checkPlayGamesInstalled() {
        Activity activity = FenveVio.getInstance().getCtx();
        boolean installed = false;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    "com.google.android.play.games", 0);
            ApplicationInfo appInfo = info.applicationInfo;
            if (info != null && appInfo.enabled) {
                installed = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * The availability check reports its own failure through the callback, which wraps the message
     * and code into data, and then returns false so login stops here. When the check passes, an
     * unconnected client connects with sign-in mode optional and defers loginGoogle to
     * onConnected.
     */
    @Override
    public void login(final Activity ctx, JSONObject extra) {
        super.login(ctx, extra);
        LogUtil.i("google sdk login");
        boolean available=checkGooglePlayServicesAvailable(ctx, new CheckCallback(){
            @Override
            public void onAuthFailed(String msg, int code) {
                JSONObject data=new JSONObject();
                try{
                    data.put("code",code);
                    data.put("msg",msg);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL,"Google Play service not available!",data);
            }
        });
        if (!available) {
            return;
        }
        mGoogleApiClient = getClient(ctx);

        if (!mGoogleApiClient.isConnected()) {
            connectTodo = CONNECT_TO_LOGIN;
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        } else {
            loginGoogle();
        }
    }

    /**
     * Mirrors login. With no client, logout succeeds at once. An unconnected client connects first
     * and logs out in onConnected.
     */
    @Override
    public void logout(Activity activity, JSONObject extra) {
        super.logout(activity, extra);
        if (mGoogleApiClient == null) {
            onVendorLogoutSuccess(null);
            return;
        }

        if (!mGoogleApiClient.isConnected()) {
            connectTodo = CONNECT_TO_LOGOUT;
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        } else {
            logoutGoogle();
        }
    }

    @Override
    public void jsonCast(String key, String json, byte[] bytes) {
        super.jsonCast(key, json, bytes);
        LogUtil.i(VendorSDK.tag,"jsonCast: " + key + " ,json: " + json);
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
    }

    @Override
    public void pay(Activity activity, String goodsId, JSONObject extra) {
        super.pay(activity,goodsId, extra);
    }

    /**
     * Lets checkGooglePlayServicesAvailable report a failure message and error code to its caller.
     * This works even when the failure is only known later, from a dialog listener.
     */
    private interface CheckCallback {
        public void onAuthFailed(String msg, int code);
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and otherwise returns false straight away.
     * The failure callback runs at once for unresolvable errors. For resolvable errors it runs
     * later, when the user cancels or dismisses the error dialog.
     */
    private boolean checkGooglePlayServicesAvailable(final Activity activity, final CheckCallback callback) {
        int error_code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (error_code == ConnectionResult.SUCCESS) {
            return true;
        }
        LogUtil.e(this.getSDKName(), "Google Play Services not available: " + GoogleApiAvailability.getInstance().getErrorString(error_code));

        if (GoogleApiAvailability.getInstance().isUserResolvableError(error_code)) {
            // Show the default Google Play Services error dialog which may still start an intent
            // on our behalf if user interaction can resolve the issue.
            final boolean[] reported = new boolean[1];
            // The one-element array is a flag both anonymous listeners can share. Cancelling a
            // dialog also dismisses it, so the cancel listener sets the flag and the dismiss
            // listener checks it, which means only one failure is reported.
            Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, error_code,
                    ERR_DIALOG_REQUEST_CODE, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            reported[0] = true;
                            callback.onAuthFailed("intall google service cancelled", Constants.ErrorCode.ERR_CODE_LOGIN_USER_CANCELLED);
                        }
                    });
            // When getErrorDialog returns null, neither listener is installed. Login then stops
            // with no failure callback at all.
            if (errorDialog != null)
                errorDialog.show();

            // A dismiss that no cancel reported maps three errors to the -203 to -205 codes and
            // any other to the unknown error.
            if (errorDialog != null) {
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (reported[0]) {
                            return;
                        }
                        if (error_code == ConnectionResult.SERVICE_INVALID) {
                            callback.onAuthFailed("intall google service is not authentic", Constants.ErrorCode.ERR_CODE_GMS_SERVICE_INVALID);
                        } else if (error_code == ConnectionResult.SERVICE_UPDATING) {
                            callback.onAuthFailed("intall google service is updating", Constants.ErrorCode.ERR_CODE_GMS_SERVICE_UPDATING);
                        } else if (error_code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                            callback.onAuthFailed("google service version is low need update", Constants.ErrorCode.ERR_CODE_GMS_SERVICE_NEED_UPGRADE);
                        } else {
                            callback.onAuthFailed("intall google service unknown err!", Constants.ErrorCode.ERR_CODE_UNKNOW);
                        }
                    }
                });
            }
        } else {
            // Google Play services is not available entirely.
            callback.onAuthFailed("intall google service unresolvable", Constants.ErrorCode.ERR_CODE_GMS_SERVICE_UNRESOLVABLE);
        }
        // False is returned even while the dialog is still showing; the outcome reaches the caller
        // only through the callback.
        return false;
    }

    @Override
    public String getSDKName() {
        return VENDOR_NAME;
    }

    @Override
    public String getSDKVersionName() {
        return "17.0.0.9";
    }
}
