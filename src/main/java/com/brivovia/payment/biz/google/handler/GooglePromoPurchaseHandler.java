/*
 * Checks newly received Google Play purchases against a gateway promotion service and acts on the
 * result for each one. addOrders does its work on a TaskExecutor task: it queries promo details
 * for all purchase SKUs, resolves items without a pop window at once, and then shows at most one
 * dialog through the global handler. Both paths use the same status rules: an inactive item is
 * consumed, an active but non-exchangeable item is over-time and left alone, and an active
 * exchangeable item is synced to the server with 1. The GoogleChannel instance is shared with the
 * dialog helper, which performs the consume or sync when a dialog button is clicked.
 */
package com.brivovia.payment.biz.google.handler;

import com.android.billingclient.api.Purchase;
import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.payment.biz.api.GatewayService;
import com.brivovia.payment.biz.google.GooglePromoDialogHelper;
import com.brivovia.payment.biz.google.entity.GooglePromo;
import com.brivovia.payment.biz.google.util.PurchaseHelper;
import com.brivovia.payment.channel.impl.GoogleChannel;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePromoPurchaseHandler {
    private static final String TAG = "GooglePromo";
    public static final String PROMO_SERVICE = "com.aligames.promo.activity";

    GoogleChannel mChannel = null;
    GooglePromoDialogHelper mDialogHelper = null;

    public GooglePromoPurchaseHandler(GoogleChannel channel) {
        this.mChannel = channel;
        this.mDialogHelper = new GooglePromoDialogHelper(channel);
    }

    public void addOrders(final List<Purchase> purchaseList) {
        Logs.logDebug(TAG, "add google promo order, size = " + purchaseList.size());
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // Joins the order IDs with commas for the remote logs, for example IDs A and B
                // give "A,B," and then "A,B" once the last character is deleted.
                StringBuffer sb = new StringBuffer();
                for (Purchase el : purchaseList) {
                    sb.append(el.getOrderId());
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                Logs.appendRemoteLogWithExtra(TAG, "gw_promo_query", "rs=start&pid=" + sb.toString());
                List<GooglePromo> promoList = getPromoDetailList(purchaseList);
                // A null result and an empty list are both logged as a failed query.
                if (promoList != null && !promoList.isEmpty()) {
                    Logs.appendRemoteLogWithExtra(TAG, "gw_promo_query", "rs=succ&pid=" + sb.toString());
                    // Silent items are resolved inside handleSilenceItem and left out of the
                    // returned list, so only pop-window items compete for the dialog.
                    promoList = handleSilenceItem(promoList);
                    handleBestPopWindowItem(promoList);
                } else {
                    Logs.appendRemoteLogWithExtra(TAG, "gw_promo_query", "rs=fail&pid=" + sb.toString());
                }
            }
        });
    }

    private List<GooglePromo> getPromoDetailList(final List<Purchase> purchaseList) {
        // The request returns its response directly, which is why it runs inside the executor
        // task. prd_ids holds the string form of a JSON array of SKUs, for example SKUs p1 and p2
        // give ["p1","p2"].
        JSONObject responseJson = GatewayService.request(CommonVars.context, CommonVars.GAME_ID, new GatewayService.RequestBuilder() {
            @Override
            public void buildRequestParams(JSONObject json) throws JSONException {
                JSONArray jsonArray = new JSONArray();
                for (Purchase p : purchaseList) {
                    jsonArray.put(PurchaseHelper.getSku(p));
                }
                json.put("prd_ids", jsonArray.toString());
            }

            @Override
            public String service() {
                return PROMO_SERVICE;
            }

            @Override
            public String secureMode() {
                return "RSA";
            }
        });
        // A null response makes parseList return null, which addOrders logs as a failure.
        List<GooglePromo> list = GooglePromo.parseList(responseJson, purchaseList);
        return list;
    }

    private List<GooglePromo> handleSilenceItem(final List<GooglePromo> promoList) {
        Logs.logDebug(TAG, "handleSilenceItem, size = " + promoList.size());
        List<GooglePromo> ret = new ArrayList<>();
        for (GooglePromo el : promoList) {
            // Pop-window items are kept whatever their status and are resolved later through a
            // dialog.
            if (el.isPopWindow()) {
                ret.add(el);
            } else {
                // An inactive promo is consumed. Exceptions are caught so the loop goes on with
                // the remaining items.
                if (!el.isActStatus()) {
                    Logs.appendRemoteLogWithExtra(TAG, "gw_promo_silence", "rs=expired&pid=" + PurchaseHelper.getSku(el.purchase));
                    try {
                        mChannel.consume(el.purchase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!el.isExchange()) {
                    Logs.appendRemoteLogWithExtra(TAG,"gw_promo_silence","rs=overTime&pid=" + PurchaseHelper.getSku(el.purchase));
                } else {
                    Logs.appendRemoteLogWithExtra(TAG,"gw_promo_silence","rs=redeem&pid=" + PurchaseHelper.getSku(el.purchase));
                    mChannel.syncOrder2Server(el.purchase, 1);
                }
            }
        }
        return ret;
    }

    private void handleBestPopWindowItem(final List<GooglePromo> promoList) {
        // Only one dialog is shown: redeem first, then over-time, then expired
        final List<GooglePromo> unActList = new ArrayList<>(), unExchangeList = new ArrayList<>(), exchangeList = new ArrayList<>();
        // Each item falls into exactly one bucket, checked in the same order as handleSilenceItem.
        for (GooglePromo el : promoList) {
            if (!el.isActStatus()) {
                unActList.add(el);
            } else if (!el.isExchange()) {
                unExchangeList.add(el);
            } else {
                exchangeList.add(el);
            }
        }
        if (!exchangeList.isEmpty()) {
            // Dialogs are created from a runnable posted to the global handler, not on the
            // executor thread. Only the first item of the chosen bucket is used, and the other
            // items get no action in this call.
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logs.appendRemoteLogWithExtra(TAG, "gw_promo_pop", "rs=redeem&pid=" + PurchaseHelper.getSku(exchangeList.get(0).purchase));
                    mDialogHelper.showRedeemDialog(exchangeList.get(0));
                }
            });
        } else if (!unExchangeList.isEmpty()) {
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logs.appendRemoteLogWithExtra(TAG, "gw_promo_pop", "rs=overTme&pid=" + PurchaseHelper.getSku(unExchangeList.get(0).purchase));
                    mDialogHelper.showOverTimesDialog(unExchangeList.get(0));
                }
            });
        } else if (!unActList.isEmpty()) {
            // For the expired case, the purchase is consumed here before the dialog is posted,
            // because the expired dialog's buttons carry no callback. The dialog is shown even if
            // consume throws.
            try {
                mChannel.consume(unActList.get(0).purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logs.appendRemoteLogWithExtra(TAG, "gw_promo_pop", "rs=expired&pid=" + PurchaseHelper.getSku(unActList.get(0).purchase));
            GlobalVars.globalHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logs.logDebug(TAG, "handleBestPopWindowItem, show expired dialog sku = " + PurchaseHelper.getSku(unActList.get(0).purchase));
                    mDialogHelper.showExpiredDialog(unActList.get(0));
                }
            });
        }
    }
}
