/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk;

public class LineProfile {

    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "LineProfile{userId='" + userId + "', displayName='" + displayName + "'}";
    }
}
