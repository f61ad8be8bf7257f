/*
 * Stand-in for Play Billing (com.android.billingclient, not to be had here): the members the
 * payment SDK calls. It answers unpaid: no purchases, and a billing flow that ends cancelled,
 * unless a test calls BillingClient.setPurchaseForNextFlow or ownRedeemedPurchase itself.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {

    final List<ProductDetailsParams> productDetailsParams;
    final String obfuscatedProfileId;
    final String obfuscatedAccountId;

    private BillingFlowParams(Builder b) {
        this.productDetailsParams = b.productDetailsParams;
        this.obfuscatedProfileId = b.obfuscatedProfileId;
        this.obfuscatedAccountId = b.obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParams = new ArrayList<>();
        private String obfuscatedProfileId;
        private String obfuscatedAccountId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.productDetailsParams = new ArrayList<>(list);
            return this;
        }

        public Builder setObfuscatedProfileId(String id) {
            this.obfuscatedProfileId = id;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) {
            this.obfuscatedAccountId = id;
            return this;
        }

        public Builder setIsOfferPersonalized(boolean personalized) {
            // The flag is dropped here, unlike Play Billing.
            return this;
        }

        public BillingFlowParams build() {
            // An empty product list is not checked here; Play Billing's build throws on it.
            return new BillingFlowParams(this);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                // The offer token is dropped here; Play Billing needs it for subscription offers.
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
