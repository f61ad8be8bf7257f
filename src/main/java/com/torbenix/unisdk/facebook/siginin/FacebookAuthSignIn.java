/*
 * Drives a Facebook login and turns its result into an AuthInfo delivered to an IAuthCallback. The
 * constructor registers a callback on the shared LoginManager through the given CallbackManager,
 * and performSignIn stores the listener and a weak activity reference before starting the login.
 * On success, getUserProfile sends an asynchronous Graph me request for the configured fields, and
 * parseResponse maps the returned JSON. Cancellation, login errors, bad tokens, a collected
 * activity and unparseable profile JSON end in onAuthCancelled or onAuthFailed with a
 * LoginConstants error code.
 */
package com.torbenix.unisdk.facebook.siginin;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbenix.fenvevio.utils.LogUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAuthSignIn {
    private static final String TAG = "facebook_auth";
    /**
     * Holds the appSecret constructor argument, which is passed back as the first argument of
     * every cancel and failure callback.
     */
    private String mAccountType;
    private String mFieldString;
    private CallbackManager mCallBackManager;
    private boolean mEnableGameRequest;
    /**
     * Set by performSignIn and read by the callbacks registered in the constructor, so
     * performSignIn must run before any login result arrives.
     */
    private IAuthCallback mListener;

    /**
     * Weak so the pending Graph request does not keep the activity alive; onCompleted treats a
     * cleared reference as ERR_CODE_ACTIVITY_IS_NULL.
     */
    protected WeakReference<Activity> mActivityRef;

    public FacebookAuthSignIn(@NonNull Activity activity, CallbackManager callbackManager, @Nullable String appSecret, @NonNull String fieldString, boolean enableGameRequest) {
        // @NonNull is not enforced at runtime, so a null is rejected here instead of being sent
        // later as the fields parameter.
        if (fieldString == null) {
            throw new IllegalArgumentException("field string cannot be null.");
        }

        mAccountType = appSecret;
        mFieldString = fieldString;
        mCallBackManager = callbackManager;
        mEnableGameRequest = enableGameRequest;

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserProfile(loginResult);
            }

            @Override
            public void onCancel() {
                mListener.onAuthCancelled(mAccountType);
            }

            @Override
            public void onError(FacebookException error) {
                mListener.onAuthFailed(mAccountType, error.getMessage(), LoginConstants.ErrorCode.ERR_CODE_FACEBOOK_AUTH_FAILED);
            }
        };
        // Because the callback sits on the LoginManager singleton, login results reach it once the
        // host passes activity results to the CallbackManager from getCallbackManager.
        LoginManager.getInstance().registerCallback(mCallBackManager, callback);
    }

    private void getUserProfile(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // A null or expired token fails at once with ERR_CODE_RETURN_DATA_INVALID, and no Graph
        // request is made.
        if (accessToken != null && !accessToken.isExpired()) {
            final String token = accessToken.getToken();
            final String userId = accessToken.getUserId();
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    LogUtil.i("response: ", response + "");
                    Activity activity = mActivityRef.get();
                    if (activity == null) {
                        mListener.onAuthFailed(mAccountType, LoginConstants.ErrMsg.AUTH_FAILED, LoginConstants.ErrorCode.ERR_CODE_ACTIVITY_IS_NULL);
                        return;
                    }
                    try {
                        // parseResponse throws when picture lacks data or url, and a null object
                        // from an errored response throws too. Both cases land in the catch below
                        // as ERR_CODE_RETURN_DATA_INVALID with the exception message.
                        mListener.onAuthSuccess(activity, parseResponse(token, userId, object));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.onAuthFailed(mAccountType, e.getMessage(), LoginConstants.ErrorCode.ERR_CODE_RETURN_DATA_INVALID);
                    }
                }
            });

            Bundle bundle = new Bundle();
            // The constructor's field string selects which profile fields the me request returns.
            // Fields left out of it stay null, or secret for gender, in parseResponse.
            bundle.putString("fields", mFieldString);
            request.setParameters(bundle);
            request.executeAsync();

        } else {
            mListener.onAuthFailed(mAccountType, LoginConstants.ErrMsg.AUTH_FAILED, LoginConstants.ErrorCode.ERR_CODE_RETURN_DATA_INVALID);
        }
    }

    @CheckResult
    @NonNull
    public CallbackManager getCallbackManager() {
        return mCallBackManager;
    }

    /**
     * The openId argument fills thirdPartyUid, while the authCode and openId fields stay null. For
     * example, {"name":"Ann","gender":"female"} gives nickname Ann, gender 0 and no avatar.
     */
    private AuthInfo parseResponse(String accessToken, String openId, JSONObject object) throws JSONException {
        AuthInfo info = new AuthInfo();
        info.accessToken = accessToken;
        info.thirdPartyUid = openId;

        if (object.has("name")) {
            info.thirdPartyNickName = object.getString("name");
        }
        // Any gender value other than "male" or "female" maps to secret; with no gender key the
        // field stays secret.
        info.thirdPartyGender = LoginConstants.Constants.GENDER_SECRET;
        if (object.has("gender")) {
            String gender = object.getString("gender");
            if ("male".equals(gender)) {
                info.thirdPartyGender = LoginConstants.Constants.GENDER_MALE;
            } else if ("female".equals(gender)) {
                info.thirdPartyGender = LoginConstants.Constants.GENDER_FEMALE;
            } else {
                info.thirdPartyGender = LoginConstants.Constants.GENDER_SECRET;
            }
        }

        if (object.has("picture")) {
            // picture must hold a data object with a url string, and a missing level throws
            // JSONException.
            JSONObject avatar = object.getJSONObject("picture");
            JSONObject data = avatar.getJSONObject("data");
            info.thirdPartyAvatarUri = data.getString("url");
        }

        return info;
    }


    /**
     * @param activity 发起调用的activity
     */
    public void performSignIn(Activity activity, @NonNull IAuthCallback listener, boolean skipImmediately, List<String> scopeList) {
        mListener = listener;
        mActivityRef = new WeakReference<>(activity);
        if (mListener == null) {
            throw new RuntimeException("IAuthCallback listener cannot be null.");
        }
        LogUtil.i(TAG, "enter performSignIn");
        if (listener == null) {
            throw new RuntimeException("GameAuthResponse listener cannot be null.");
        }


        if (!skipImmediately) {
            // Unless skipImmediately is set, the current Facebook session is logged out first, so
            // the login starts without the previous access token.
            LoginManager.getInstance().logOut();
        }

        // delegate game request using webView
        if (mEnableGameRequest) {
            // The behavior is set on the singleton and is not reset when the flag is false, so it
            // stays in effect for later logins in the process.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        }

        // The outcome arrives asynchronously through the callback registered in the constructor,
        // not as a return value.
        LoginManager.getInstance().logInWithReadPermissions(activity, scopeList);
    }

    public void performSignOut() {
        LoginManager.getInstance().logOut();
    }

}
