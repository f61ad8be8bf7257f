/*
 * Stand-in for Google Play Services sign-in (com.google.android.gms), a sign-in service that is not
 * rebuilt here; see auth/api/Auth.java for how a sign-in runs through it.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;
    public static final int SERVICE_UPDATING = 18;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return GoogleApiAvailability.getInstance().getErrorString(errorCode);
    }

    public boolean hasResolution() {
        // Always false here; Play Services return true when the result carries a resolution
        // intent.
        return false;
    }
}
