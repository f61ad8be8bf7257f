/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    /**
     * Fewer codes than LINE's SDK, which also has SERVER_ERROR and NETWORK_ERROR.
     */
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, INTERNAL_ERROR
}
