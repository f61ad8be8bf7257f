/*
 * Holds one promotion record from the gateway response, paired with the Google Play purchase it
 * describes. parseList reads the "activity_info" field as a JSON object text keyed by SKU. For
 * each purchase whose SKU has an entry, it builds a record through parse. The three int flags are
 * read as booleans by comparing them with 1.
 */
package com.brivovia.payment.biz.google.entity;

import com.android.billingclient.api.Purchase;
import com.brivovia.payment.biz.google.util.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePromo {
    public Purchase purchase;
    public int popWindow;
    public int exchange;
    public int actStatus;
    public String actMsg;
    public String actTitle ;
    public String btnConfirm;
    public String btnCancel;
    public String btnGiveUp;
    public String btnOk;

    /**
     * The three int fields are required: a missing or non-numeric value throws JSONException and
     * the whole record becomes null. The text fields use optString, which yields "" when the key
     * is absent.
     */
    public static GooglePromo parse(JSONObject json, Purchase purchase) {
        if (json == null) {
            return null;
        }
        GooglePromo model = new GooglePromo();
        try {
            model.popWindow = json.getInt("pop_window");
            model.exchange = json.getInt("exchange");
            model.actStatus= json.getInt("act_status");
            model.actMsg = json.optString("act_msg");
            model.actTitle = json.optString("act_title");
            model.btnConfirm = json.optString("btn_confirm");
            model.btnCancel = json.optString("btn_cancel");
            model.btnGiveUp = json.optString("btn_giveup");
            model.btnOk = json.optString("btn_ok");
            model.purchase = purchase;
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<GooglePromo> parseList(JSONObject json, List<Purchase> purchases) {
        if (json != null) {
            String activityStr = json.optString("activity_info");
            // When the key is missing, optString gives "", which then fails to parse below, so the
            // method ends by returning null.
            if (activityStr != null) {
                JSONObject jsonActivity = null;
                try {
                    jsonActivity = new JSONObject(activityStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonActivity != null) {
                    List<GooglePromo> list = new ArrayList<>();
                    JSONObject activityItem = null;
                    // The result follows the order of purchases. Purchases with no entry for their
                    // SKU, or whose entry fails parse, are skipped.
                    for (Purchase purchase : purchases) {
                        activityItem = jsonActivity.optJSONObject(PurchaseHelper.getSku(purchase));
                        if (activityItem != null) {
                            GooglePromo item = parse(activityItem, purchase);
                            if (item != null) {
                                list.add(item);
                            }
                        }
                    }
                    // This can be an empty list when no SKU matched, whereas null means the
                    // response or its activity_info could not be read.
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Only exactly 1 counts as true; 0, 2 or any other value reads as false, and the same holds
     * for the two methods below.
     */
    public boolean isPopWindow() {
        return this.popWindow == 1;
    }

    public boolean isExchange() {
        return this.exchange == 1;
    }

    public boolean isActStatus() {
        return this.actStatus == 1;
    }
}
