/*
 * Stand-in for Play Games sign-in (com.google.android.gms.games, v2), a sign-in service that is not
 * rebuilt here. It answers for one local account, named by signInAs (null: the player cancels the
 * sign-in screen). Once signed in, a server auth code is "authcode:" + account + ":" + client id.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayGames {

    private static String account;
    private static boolean signedIn;

    private PlayGames() {
    }

    /** The account the sign-in screen picks; null makes the player cancel it. */
    public static synchronized void signInAs(String accountName) {
        account = accountName;
        signedIn = false;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        // No PlayGamesSdk.initialize call is needed first here, though Play Games requires one,
        // and the activity is ignored.
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                synchronized (PlayGames.class) {
                    return Tasks.forResult(new AuthenticationResult(signedIn));
                }
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                synchronized (PlayGames.class) {
                    if (account == null) {
                        return Tasks.forCanceled();
                    }
                    signedIn = true;
                    return Tasks.forResult(new AuthenticationResult(true));
                }
            }

            @Override
            public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
                synchronized (PlayGames.class) {
                    if (!signedIn || serverClientId == null || serverClientId.isEmpty()) {
                        return Tasks.forException(new IllegalStateException("not signed in"));
                    }
                    return Tasks.forResult("authcode:" + account + ":" + serverClientId);
                }
            }
        };
    }
}
