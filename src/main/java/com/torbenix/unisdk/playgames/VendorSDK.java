/*
 * Implements Play Games sign-in for the unified SDK. Init stores client_id, builds the sign-in
 * client and silently checks whether the player is already authenticated. Login either shows the
 * interactive sign-in or, when already authenticated, goes straight to requesting a server-side
 * auth code, which becomes UserInfo.token. isAuthenticated and the cached authCode are shared by
 * the silent check, login and the ASYNC_GET_AUTH_CODE async call, whose result goes back through
 * the delegate saved at init. Login failures pass through handleSignInFail, which turns them into
 * a {code, msg} JSON.
 */
package com.torbenix.unisdk.playgames;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.AuthListener;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.UserInfo;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {

    private static final String VENDOR_NAME = "PGA_LOGIN";
    private static final String TAG = "pga_login_tag";

    private static final String ASYNC_GET_AUTH_CODE = "ASYNC_GET_AUTH_CODE";

    private static final int LOGIN_REQUEST_CODE = 11123;
    private static final int ERR_DIALOG_REQUEST_CODE = 11124;
    private static final int ERR_PLAY_GAMES_NOT_INSTALLED = 11125;
    /**
     * Only AUTH_FAIL, GET_TOKEN_FAIL and PLAY_NOT_INSTALL keep their value through
     * handleSignInFail; any other code reaches the listener as ERR_CODE_UNKNOWN.
     */
    private static final int ERR_CODE_UNKNOWN = -1;
    private static final int ERR_CODE_AUTH_FAIL = -2;
    private static final int ERR_CODE_GET_TOKEN_FAIL = -4;
    private static final int ERR_CODE_PLAY_NOT_INSTALL = -8;
    private static final int ERR_CODE_CALCEL = -16;
    private static final int SUCC = 0;

    /**
     * Set from the init config and used both for requestServerSideAccess and as
     * channelProductCode.
     */
    private String _clientId = null;
    /**
     * Set by the silent check at init and by each signIn result; while it is true, login skips the
     * sign-in dialog.
     */
    private boolean isAuthenticated = false;
    private SDKDelegate delegate;
    /**
     * Last server-side code; empty means none, and it is cleared whenever a request fails.
     */
    private String authCode = "";
    /**
     * Created in vendorInit, so login and the auth-code call require a successful init first.
     */
    private GamesSignInClient mGameSignInClient;

    @Override
    public String getSDKName() {
        return VENDOR_NAME;
    }

    @Override
    public String getSDKVersionName() {
        return "2.2.1";
    }

    @Override
    protected void vendorInit(Activity activity, JSONObject cfg, InitListener listener, SDKDelegate delegate) {
        // getString throws when client_id is missing, and any exception here, including client
        // creation, reports init failure.
        try {
            // 从配置中读取client_id
            this._clientId = cfg.getString("client_id");
            this.delegate = delegate;
            // The silent check is asynchronous and init success is reported before its result, so
            // a login that comes right away may still run signIn.
            initGameSignInClient(activity);
            onVendorInitSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            onVendorInitFailed("Google init fail!!!");
        }
    }

    private void initGameSignInClient(Activity activity) {
        mGameSignInClient = PlayGames.getGamesSignInClient(activity);
        checkIsAuthenticated();
    }

    @Override
    public void login(Activity activity, JSONObject customData) {
        super.login(activity, customData);
        if (!isAuthenticated) {
            mGameSignInClient.signIn()
                    .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                        @Override
                        public void onSuccess(AuthenticationResult result) {
                            // The result's flag replaces the stored one, so a non-authenticated
                            // result also clears it.
                            isAuthenticated = result.isAuthenticated();
                            // force=true makes each login request a fresh code rather than reuse
                            // the cached one.
                            if (isAuthenticated) {
                                // Continue with sign-in flow
                                //登录成功获取服务器验证的code
                                getServerSideAccess(true, new AuthCallback() {
                                    @Override
                                    public void onAuthSucc(String token) {
                                        handleSignInSucc(token);
                                    }

                                    @Override
                                    public void onAuthFail(int errCode, String errMsg) {
                                        handleSignInFail(errCode, errMsg);
                                    }
                                });
                            } else {
                                // 未认证：区分未安装 Play Games 与授权失败
                                if (checkPlayGamesInstalled()) {
                                    // Example: authenticated=false with Play Games installed gives
                                    // -2, without it -8; handleSignInFail then swaps in its fixed
                                    // text.
                                    handleSignInFail(ERR_CODE_AUTH_FAIL, "PlayGames authorization failed");
                                } else {
                                    handleSignInFail(ERR_CODE_PLAY_NOT_INSTALL, "PlayGames not install");
                                }
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed sign-in task is classified the same way as an
                            // unauthenticated result.
                            if (checkPlayGamesInstalled()) {
                                handleSignInFail(ERR_CODE_AUTH_FAIL, "PlayGames authorization failed");
                            } else {
                                handleSignInFail(ERR_CODE_PLAY_NOT_INSTALL, "PlayGames not install");
                            }
                        }
                    })
                    .addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            // handleSignInFail has no case for -16, so a cancel reaches the
                            // listener as -1 with "Unknown Error".
                            handleSignInFail(ERR_CODE_CALCEL,"PlayGames Login Canceled");
                        }
                    });
        } else {
            //登录成功获取服务器验证的code
            getServerSideAccess(true, new AuthCallback() {
                @Override
                public void onAuthSucc(String token) {
                    handleSignInSucc(token);
                }

                @Override
                public void onAuthFail(int errCode, String errMsg) {
                    handleSignInFail(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Returns true only when the package is found and enabled; a disabled Play Games app counts as
     * not installed.
     */
    private boolean checkPlayGamesInstalled() {
        // Uses the FenveVio context, not the login activity. Any error, including the package not
        // being found, means "not installed".
        Activity activity = FenveVio.getInstance().getCtx();
        boolean enabled = false;
        try {
            PackageManager pm = activity.getPackageManager();

            PackageInfo playGames = pm.getPackageInfo("com.google.android.play.games", 0);
            ApplicationInfo ai = playGames.applicationInfo;
            enabled = playGames != null && ai.enabled;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * The incoming message is always replaced by a fixed text chosen from the code. The listener
     * always gets AUTH_FAIL, and the specific code is carried only in the JSON.
     */
    private void handleSignInFail(int errCode, String errMsg) {
        switch (errCode) {
            case ERR_CODE_AUTH_FAIL:
                errMsg = "PlayGames authorization failed";
                break;
            case ERR_CODE_GET_TOKEN_FAIL:
                errMsg = "Get Server-Side-Token failed";
                break;
            case ERR_CODE_PLAY_NOT_INSTALL:
                errMsg = "PlayGames not install";
                break;
            default:
                errMsg = "Unknown Error";
                errCode = ERR_CODE_UNKNOWN;
                break;
        }

        JSONObject errJson = new JSONObject();
        try {
            errJson.put("code", errCode);
            errJson.put("msg", errMsg);
        } catch (JSONException e) {
        }
        onVendorLoginFailure(AuthListener.AUTH_ERROR.AUTH_FAIL, errMsg, errJson);
    }

    /**
     * Only token, channel and channelProductCode are set; the token is the server-side auth code.
     */
    private void handleSignInSucc(String token) {
        UserInfo user = new UserInfo();
        user.token = token;
        user.channel = this.getSDKName();
        user.channelProductCode = this._clientId;
        onVendorLoginSuccess(user, null);
    }

    /**
     * Runs at init. When already authenticated it prefetches a code into authCode with no
     * callback, so a failure there only clears the cache.
     */
    private void checkIsAuthenticated() {
        mGameSignInClient.isAuthenticated().addOnCompleteListener(
                new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthenticationResult> task) {
                        // A failed task counts as not authenticated, and the && keeps getResult
                        // from being read on failure.
                        isAuthenticated =
                                task.isSuccessful() && task.getResult().isAuthenticated();
                        if (isAuthenticated) {
                            //检查是否认证，成功后尝试获取 Google Play 服务token
                            getServerSideAccess(true, null);
                        }
                    }
                });
    }

    /**
     * 获取Auth Code
     *
     * @param force 为true时忽略缓存重新请求
     */
    private void getServerSideAccess(boolean force, final AuthCallback callback) {
        // With force false and a cached code, it answers at once without a request. Otherwise it
        // asks Play Games, stores or clears the code, and reports through the callback. Example:
        // refresh=false after a successful prefetch returns the cached code, and refresh=true
        // always requests again.
        if (!force && !TextUtils.isEmpty(authCode)) {
            if (callback != null) {
                callback.onAuthSucc(authCode);
            }
        } else {
            // Request ServerSideAccess, triggering the consent screen when necessary.
            mGameSignInClient.requestServerSideAccess(
                    _clientId,
                    /* forceRefreshToken= */ false)
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                authCode = task.getResult();
                            } else {
                                authCode = "";
                            }
                            if (callback != null) {
                                // An empty code counts as failure, the same as a failed task, and
                                // is reported as -4.
                                if (!TextUtils.isEmpty(authCode)) {
                                    callback.onAuthSucc(authCode);
                                } else {
                                    callback.onAuthFail(ERR_CODE_GET_TOKEN_FAIL, "Get Server-Side-Token failed");
                                }
                            }

                        }
                    });
        }
    }

    @Override
    public void logout(Activity activity, JSONObject customData) {
        super.logout(activity, customData);
        // Reports logout at once; isAuthenticated and authCode are kept, so the next login skips
        // signIn.
        onVendorLogoutSuccess(null);
    }

    @Override
    public void jsonCast(String type, String json, byte[] data) {
        // The base class handles the cast; this class only logs it.
        super.jsonCast(type, json, data);
        LogUtil.i(TAG, "jsonCast: " + type + " ,json: " + json);
    }

    @Override
    public String jsonSyncCall(String type, String json, byte[] data) {
        // Synchronous calls are not handled and always return null.
        return null;
    }

    @Override
    public void jsonAsyncCall(String funcName, final int cbID, String json, byte[] data) {
        // Unparsable JSON becomes an empty object, so refresh defaults to false.
        JSONObject req = toJSONObj(json);
        switch (funcName) {
            // Only this function name is handled; any other name gets no callback.
            case ASYNC_GET_AUTH_CODE:
                getServerSideAccess(req.optBoolean("refresh", false), new AuthCallback() {
                    @Override
                    public void onAuthSucc(String authCode) {
                        JSONObject resp = new JSONObject();
                        try {
                            resp.put("auth_code", authCode);
                        } catch (JSONException e1) {
                        }
                        // Success always carries code SUCC (0) with {auth_code} as the body.
                        onAsyncCallback(cbID, true, resp, SUCC, null);
                    }

                    @Override
                    public void onAuthFail(int errCode, String errMsg) {
                        onAsyncCallback(cbID, false, null, errCode, errMsg);
                    }
                });
                break;
        }
    }

    /**
     * Wraps the result as {code, body}, where body is data on success and {error_code, error_msg}
     * on failure. Example: a failed request sends
     * {"code":-4,"body":{"error_code":-4,"error_msg":"Get Server-Side-Token failed"}}.
     */
    @SuppressWarnings("SameParameterValue")
    private void onAsyncCallback(int callbackId, boolean result, JSONObject data, int errCode, String errMsg) {
        LogUtil.i(TAG, "onAsyncCallback, result:" + result + ", data:" + data + ", code:" + errCode + ", msg:" + errMsg);
        JSONObject errorData = new JSONObject();
        try {
            errorData.put("error_code", errCode);
            errorData.put("error_msg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("code", errCode);
            JSONObject body = result ? data : errorData;
            jObj.put("body", body);
            LogUtil.i(TAG, "onAsyncCallback, " + jObj.toString());
            // delegate is set in vendorInit; an exception thrown while sending is caught and
            // printed below.
            delegate.onAsyncCallResult(getSDKName(), callbackId, jObj.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object instead of null when parsing fails.
     */
    private JSONObject toJSONObj(String jsonStr) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }

    /**
     * Shared by login and the async auth-code call; each request with a callback ends in exactly
     * one of these methods.
     */
    private interface AuthCallback {
        void onAuthSucc(String authCode);

        void onAuthFail(int errCode, String errMsg);
    }
}
