/*
 * Stand-in for Play Billing (com.android.billingclient, not to be had here): the members the
 * payment SDK calls. It answers unpaid: no purchases, and a billing flow that ends cancelled,
 * unless a test calls BillingClient.setPurchaseForNextFlow or ownRedeemedPurchase itself.
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {

    /**
     * enableOneTimeProducts records nothing here, and build never throws; Play Billing's build
     * throws when one-time products were not enabled.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
