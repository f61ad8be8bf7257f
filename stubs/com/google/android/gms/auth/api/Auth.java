/*
 * Stand-in for Google Play Services sign-in (com.google.android.gms), a sign-in service that is not
 * rebuilt here. It answers for one local account, named by signInAs (null: the player cancels).
 * getSignInIntent asks for Google's account picker (ACTION_SIGN_IN; nothing on this machine
 * answers it) and carries the account the picker would choose; whoever plays the picker returns
 * that intent as the activity result, and getSignInResultFromIntent reads the account back.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInAccounts;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private static String account;

    private Auth() {
    }

    /** The account the picker chooses; null makes the player cancel it. */
    public static synchronized void signInAs(String email) {
        account = email;
    }

    public static final class GoogleSignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            synchronized (Auth.class) {
                return new Intent(ACTION_SIGN_IN).putExtra("account", account);
            }
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("account");
            if (email == null) {
                return new GoogleSignInResult(null, new Status(16));
            }
            return new GoogleSignInResult(SignInAccounts.of(email), new Status(0));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            // The client is ignored and the chosen account stays set, so the next sign-in intent
            // still carries it; Play Services' sign-out clears the signed-in account.
            return new PendingResult<>(new Status(0));
        }
    }
}
