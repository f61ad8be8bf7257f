/*
 * Pulls one product id from a Play Billing purchase; when the purchase lists several products,
 * only the first is returned.
 */
package com.brivovia.payment.biz.google.util;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseHelper {

    /**
     * The product id of the purchase (its first product), or "" when it has none.
     */
    public static String getSku(Purchase purchase) {
        List<String> products = purchase == null ? null : purchase.getProducts();
        return products == null || products.isEmpty() ? "" : products.get(0);
    }
}
