/*
 * Stand-in for Play Billing (com.android.billingclient, not to be had here): the members the
 * payment SDK calls. It answers unpaid: no purchases, and a billing flow that ends cancelled,
 * unless a test calls BillingClient.setPurchaseForNextFlow or ownRedeemedPurchase itself.
 */
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
