/*
 * Stand-in for Play Games sign-in (com.google.android.gms.games, v2), a sign-in service that is not
 * rebuilt here. See PlayGames for the one local account it answers for.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {

    Task<AuthenticationResult> isAuthenticated();

    Task<AuthenticationResult> signIn();

    Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken);
}
