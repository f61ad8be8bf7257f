/*
 * Stand-in for Play Games sign-in (com.google.android.gms.games, v2), a sign-in service that is not
 * rebuilt here. See PlayGames for the one local account it answers for.
 */
package com.google.android.gms.games;

public class AuthenticationResult {

    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
