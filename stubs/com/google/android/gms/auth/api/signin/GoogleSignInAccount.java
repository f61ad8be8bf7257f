/*
 * Stand-in for Google Play Services sign-in (com.google.android.gms), a sign-in service that is not
 * rebuilt here; see auth/api/Auth.java for how a sign-in runs through it.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Unlike the Play Services class, this has no server auth code, photo URL or given and family
 * names.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }
}
