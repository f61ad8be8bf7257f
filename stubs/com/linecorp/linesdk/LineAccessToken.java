/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk;

public class LineAccessToken {

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
