/*
 * Gates Play Billing purchase queries on whether the billing library classes can be loaded. When
 * they can, it delegates to the GoogleBilling singleton with the current FenveVio activity.
 */
package com.torbenix.fenvevio.shop.play;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONArray;

public class Google {
    private static final String[] GOOGLE_SUPPORT_CHECK_LIST = {
            "com.android.billingclient.api.BillingClient",
            "com.torbenix.fenvevio.shop.play.GoogleBilling",
            "com.android.billingclient.api.QueryPurchasesParams",
            "com.android.billingclient.api.PurchasesResponseListener"
    };
    private static final int ERR_CODE_NOT_SUPPORT = -1;

    public static void getPurchaseItems(Callback callback) {
        if (callback == null) {
            return;
        }
        // Builds without billing support fail with code -1.
        if (!Google.isSupportGoogleBilling()) {
            callback.onFail(ERR_CODE_NOT_SUPPORT, "Google Billing Not Support");
            return;
        }

        GoogleBilling.instance().getPurchaseItems(FenveVio.getInstance().getCtx(), callback);
    }

    /**
     * Loads each listed class by name. The first one that fails to load or link is logged and
     * yields false, so a build without the billing library reports no support instead of crashing.
     */
    public static final boolean isSupportGoogleBilling() {
        try {
            for (String name : GOOGLE_SUPPORT_CHECK_LIST) {
                Class.forName(name);
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface Callback {
        void onSucc(JSONArray response1, JSONArray response2);

        void onFail(final int responseCode, final String debugMessage);
    }
}
