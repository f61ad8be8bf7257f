/*
 * Each call builds a fresh Play Billing client, connects, queries the owned in-app products, and
 * ends the connection before it reports. A setup or query failure goes to callback.onFail with the
 * billing response code and the debug message. On success the callback gets two parallel arrays:
 * the parsed purchases and their raw JSON strings. The whole flow is asynchronous, so the result
 * arrives only through the callback.
 */
package com.torbenix.fenvevio.shop.play;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The player's in-app purchases from Play Billing: the purchases as JSON objects, and their
 * original JSON texts.
 */
public class GoogleBilling {

    private static final GoogleBilling INSTANCE = new GoogleBilling();

    public static GoogleBilling instance() {
        return INSTANCE;
    }

    public void getPurchaseItems(Activity activity, final Google.Callback callback) {
        final BillingClient client = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                }).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // When setup fails the connection is closed at once and no query is made.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    callback.onFail(result.getResponseCode(), result.getDebugMessage());
                    client.endConnection();
                    return;
                }
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult r, List<Purchase> purchases) {
                        // Closed before the answer is handled, so the client is released on both
                        // the failure and the success path.
                        client.endConnection();
                        if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            callback.onFail(r.getResponseCode(), r.getDebugMessage());
                            return;
                        }
                        JSONArray items = new JSONArray();
                        JSONArray origin = new JSONArray();
                        for (Purchase p : purchases) {
                            try {
                                items.put(new JSONObject(p.getOriginalJson()));
                            } catch (JSONException e) {
                                // A purchase whose JSON cannot be parsed is left out of both
                                // arrays, which keeps items and origin aligned by index.
                                continue;
                            }
                            origin.put(p.getOriginalJson());
                        }
                        callback.onSucc(items, origin);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Called when the service connection drops. It is reported as SERVICE_DISCONNECTED
                // with the text "disconnected".
                callback.onFail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "disconnected");
            }
        });
    }
}
