/*
 * Stand-in for Google Play Services sign-in (com.google.android.gms), a sign-in service that is not
 * rebuilt here; see auth/api/Auth.java for how a sign-in runs through it.
 */
package com.google.android.gms.auth.api.signin;

/** Builds the local account's GoogleSignInAccount: id and token derive from the address. */
public final class SignInAccounts {

    private SignInAccounts() {
    }

    public static GoogleSignInAccount of(String email) {
        String name = email.substring(0, Math.max(0, email.indexOf('@')));
        // Email, name and token are filled whatever the options asked for; Play Services leave the
        // unrequested ones null.
        return new GoogleSignInAccount("local-" + Integer.toHexString(email.hashCode()), email, name, "idtoken:" + email);
    }
}
