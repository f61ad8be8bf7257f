/*
 * AsyncHttpClient.addCert hands this handler on from a TaskPool file task.
 */
package com.torbenix.fenvevio.http;

/**
 * Told whether a certificate was added for its domain.
 */
public interface AddCAHandler {
    void onSuccess();

    void onFailure();
}
