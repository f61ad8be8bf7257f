/*
 * Stand-in for LINE Login (com.linecorp.linesdk), a sign-in service that is not rebuilt here.
 * See LineLoginApi for how a login runs through it.
 */
package com.linecorp.linesdk.api;

/**
 * logout returns nothing here, where LINE's client returns a LineApiResponse.
 */
public interface LineApiClient {

    /** Signs the user out of this channel. */
    void logout();
}
