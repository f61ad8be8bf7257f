/*
 * Stand-in for Facebook Login (com.facebook.login.LoginManager), a sign-in service that is not
 * rebuilt here. logInWithReadPermissions asks for Facebook's login screen (ACTION_LOGIN, for a
 * result; nothing on this machine answers it); whoever plays Facebook's part hands the activity a
 * result made by resultIntent, and the activity passes it to the CallbackManager. A signed-in
 * account becomes the current token and "me" in the Graph stand-in; a cancelled screen is a
 * cancel; a result without a token is an error. logOut forgets the token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The result Facebook's login screen would return for an account; token null is a failure. */
    public static Intent resultIntent(String userId, String name, String gender, String token) {
        return new Intent().putExtra("user_id", userId).putExtra("name", name)
                .putExtra("gender", gender).putExtra("access_token", token);
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        loginBehavior = behavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Only sends an ACTION_LOGIN intent for a result; Facebook's SDK opens its own login
        // activity and falls back to a web login.
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions))
                .putExtra("behavior", loginBehavior.name()), REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; Facebook's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra("access_token");
                if (token == null) {
                    callback.onError(new FacebookException("login returned no access token"));
                    return;
                }
                String userId = data.getStringExtra("user_id");
                try {
                    GraphRequest.store(new JSONObject().put("id", userId).put("name", data.getStringExtra("name"))
                            .putOpt("gender", data.getStringExtra("gender"))
                            .put("picture", new JSONObject().put("data", new JSONObject()
                                    .put("url", "https://graph.invalid/" + userId + "/picture"))));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                    return;
                }
                // The token always lasts 60 days from now (60 × 24 × 3600 × 1000 ms), whatever the
                // result holds; Facebook takes the expiry from the login result.
                AccessToken accessToken = new AccessToken(token, userId, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }
}
