/*
 * Stand-in for Play Billing (com.android.billingclient, not to be had here): the members the
 * payment SDK calls. It answers unpaid: no purchases, and a billing flow that ends cancelled,
 * unless a test calls BillingClient.setPurchaseForNextFlow or ownRedeemedPurchase itself.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // Unset token passes here; Play Billing's build throws on it.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
