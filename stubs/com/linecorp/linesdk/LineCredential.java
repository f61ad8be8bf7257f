/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk;

public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
