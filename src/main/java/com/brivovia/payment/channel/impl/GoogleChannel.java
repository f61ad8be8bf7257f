/*
 * Connects the payment SDK to Google Play Billing: it builds one BillingClient, starts its
 * connection, launches purchase flows, and turns billing results into handler messages for the
 * order page. Each completed purchase goes to the server through syncOrder2Server on a background
 * task. In this class, consume runs only after the server accepts a purchase, and it then consumes
 * and acknowledges that purchase with Google. init must run before pay, consume or destory,
 * because they use mBillingClient without a null check. pay sets mCurrentTradeId and
 * mOrderCreateHandler, which the purchase callback, error prompts and sync listener read later, so
 * both always describe the most recent pay call. After a successful connection, stored purchases
 * are rescanned once, and promo purchases are rescanned again whenever the activity held in
 * GlobalVars.context resumes.
 */
package com.brivovia.payment.channel.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.api.InAppOrderSync;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.entity.WapOrderResponse;
import com.brivovia.payment.biz.google.handler.GooglePromoPurchaseHandler;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.page.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the BillingClient's PurchasesUpdatedListener in init, so every launchBillingFlow
 * outcome arrives in onPurchasesUpdated.
 */
public class GoogleChannel implements IChannel, PurchasesUpdatedListener {
    public static final String TAG = "GoogleChannel";
    /**
     * Remote-log tag used by init, activity-result and the first pay-callback log; payment,
     * consume and sync events use TAG instead.
     */
    public static final String TAG_GOOGLE = "googlePay";
    //单买
    public static final String ITEM_TYPE_INAPP = BillingClient.ProductType.INAPP;
    //订阅
    public static final String ITEM_TYPE_SUBS = BillingClient.ProductType.SUBS;

    /**
     * Scene values are sent as the string field scene in the sync JSON; SCENE_AFTER_PAY also makes
     * syncOrder2Server drive the order page, while other scenes clear the sync listener.
     */
    public static final int SCENE_INIT = 1;
    public static final int SCENE_BEFORE_ORDER = 2;
    public static final int SCENE_AFTER_PAY = 3;
    /**
     * Aliases of library response codes, so the switch cases and buildGoogleErrorMsg share one set
     * of values.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = BillingClient.BillingResponseCode.OK;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = BillingClient.BillingResponseCode.USER_CANCELED;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = BillingClient.BillingResponseCode.DEVELOPER_ERROR;
    public static final int BILLING_RESPONSE_RESULT_ERROR = BillingClient.BillingResponseCode.ERROR;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
    /**
     * Code passed to promptErrorDialog for NETWORK_ERROR; buildGoogleErrorMsg has no case for it,
     * so the dialog text becomes the default Unknown Error. {code：9}.
     */
    public static final int BILLING_RESPONSE_RESULT_NETWORK_ERROR = 9;
    /**
     * 当前交易ID
     */
    private String mCurrentTradeId = "";
    /**
     * 促销处理
     */
    private GooglePromoPurchaseHandler mGooglePromoHandler = null;
    /**
     * Created once in init and reused afterwards; every other method assumes init already ran.
     */
    private BillingClient mBillingClient = null;
    /**
     * 订单创建页handler
     */
    private Handler mOrderCreateHandler = null;
    /**
     * Kept so unregisterLifeCallback can remove the same instance that registerLifeCallback added.
     */
    private Application.ActivityLifecycleCallbacks mLifeCallback = null;
    /**
     * Package looked up by isHaveGooglePlay; isSupport, isBillingSupport and init all depend on
     * that lookup.
     */
    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    public GoogleChannel() {
        Logs.d(TAG, "GoogleChannel init.");
    }

    /**
     * 初始化校验消耗失败的单
     */
    @Override
    public int init(Context ctx, Bundle bundle) {
        // Returns 0 both when the client is already ready and when an asynchronous connection has
        // only just been started; only a missing Play Store gives -1, so 0 does not mean the
        // connection succeeded.
        Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=start");
        // The null check keeps repeated init calls from building a second client or promo handler;
        // both use this instance.
        if (mBillingClient == null) {
            mGooglePromoHandler = new GooglePromoPurchaseHandler(GoogleChannel.this);
            // Uses the application context so the client holds no activity; pending one-time
            // purchases are enabled, so stored purchases can be pending, and queryInventoryByType
            // skips those.
            mBillingClient = BillingClient.newBuilder(ctx.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                    ).build();
        }
        // The client is built before this check, so it exists even when the Play Store is missing
        // and init returns -1.
        if (isHaveGooglePlay()) {
            Logs.d(TAG, "Starting in-app billing setup.");
            // When already connected, the setup steps below (inventory rescan, lifecycle callback)
            // are not repeated.
            if (mBillingClient.isReady()) {
                Logs.d(TAG, "Google in-app billing is ready.");
                Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=succ&desc=Google In-APP Billing Service is ready!");
                return 0;
            } else {
                // The connection is asynchronous; init has already returned 0 by the time this
                // listener runs.
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // Google In-App Billing Service 安装成功回调
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Logs.w(TAG, "Google In-APP Billing Setup Finished");
                            Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=succ&desc=Google In-APP Billing Service Connected!");

                            // Setup steps run in order: log subscription support, rescan stored
                            // purchases of both types with full server sync, then watch activity
                            // resumes to rescan promo purchases.
                            queryFeature();
                            queryInventoryByAllType(false);// 查询库存信息
                            registerLifeCallback();
                        } else {
                            // A failed setup only logs; no rescan runs and no lifecycle callback
                            // is registered, and the next pay call tries to connect again.
                            Logs.w(TAG, "Google In-APP Billing Setup Finished! code = " + billingResult.getResponseCode());
                            Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=fail&desc=Google In-APP Billing Service Disconnected!");
                        }

                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Logs.w(TAG, "Google In-APP Billing Service Disconnected!");
                        Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=fail&desc=Google In-APP Billing Service Disconnected!");
                        // Stops the resume rescans; nothing here reconnects, so the next pay call
                        // does that itself.
                        unregisterLifeCallback();
                    }
                });
            }
        } else {
            Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_init", "&rs=fail&desc=GooglePlay is uninstalled!");
            return -1;
        }
        return 0;
    }

    /**
     * 查询库存商品
     *
     * @param type 商品类型
     */
    private void queryInventoryByType(final String type, final boolean isOnlyPromo) {
        // Results arrive asynchronously; isOnlyPromo=true limits handling to purchases without an
        // order id.
        Logs.d(TAG, "queryInventoryByType -> " + type);
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(type)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // A failed query is dropped without a retry.
                        if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Logs.d(TAG, type + " queryPurchases size:" + list.size());
                            for (Purchase purchase : list) {
                                Logs.d(TAG, type + " queryPurchases -> " + purchase.getOriginalJson());
                                // Only PURCHASED entries are handled; a pending purchase is left
                                // for a later scan.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // A purchase with an empty order id goes to
                                    // mGooglePromoHandler in its own single-element list instead
                                    // of being synced to the server.
                                    if (TextUtils.isEmpty(purchase.getOrderId())) {
                                        List<Purchase> purchases = new ArrayList<>();
                                        purchases.add(purchase);
                                        mGooglePromoHandler.addOrders(purchases);
                                    } else {
                                        Logs.d(TAG, "getOrderId -> " + purchase.getOrderId());
                                        // Resume-triggered scans pass isOnlyPromo=true, so
                                        // ordinary purchases are synced only by the init scan or
                                        // by the ITEM_ALREADY_OWNED and ITEM_NOT_OWNED rescans.
                                        if (!isOnlyPromo) {
                                            syncOrder2Server(purchase, SCENE_INIT);
                                        }
                                    }
                                } else {
                                    Logs.d(TAG, type + " queryPurchases -> 跳过商品 state:" + purchase.getPurchaseState());
                                }

                            }
                        }
                    }
                });
    }

    /**
     * 发送请求查询服务器和google存在漏单的商品
     */
    private void queryInventoryByAllType(final boolean isOnlyPromo) {
        // Two independent async queries; their callbacks can arrive in either order.
        queryInventoryByType(ITEM_TYPE_INAPP, isOnlyPromo);
        queryInventoryByType(ITEM_TYPE_SUBS, isOnlyPromo);
    }

    /**
     * 释放资源
     */
    @Override
    public void destory() {
        // endConnection failures are logged and swallowed; mBillingClient stays set, so a later
        // init reuses this instance and reconnects it.
        try {
            mBillingClient.endConnection();
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e(TAG, "Close Google In-App Billing Service occur error", 6008);
        }
    }

    @Override
    public int getType() {
        return TYPE_GOOGLE;
    }

    @Override
    public String getChannelName() {
        return TAG;
    }

    @Override
    public boolean isBillingSupport() {
        // Same check as isSupport: it reports only whether the Play Store package is installed,
        // not whether billing is connected.
        return isHaveGooglePlay();
    }

    /**
     * 透传接口
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Billing results come through onPurchasesUpdated, so this only logs the codes and always
        // reports the result as handled.
        Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_activity_result",
                "rs=handleActivityResult&req=" + requestCode
                        + "&res=" + resultCode);

        return true;
    }

    /**
     * 判断是否支持Google支付
     */
    @Override
    public boolean isSupport() {
        return isHaveGooglePlay();
    }

    /**
     * 退出订单创建页
     */
    private void exitSDK(Handler handler, boolean flag) {
        // The flag argument is not read; the message carries only what=17 and goes to whatever
        // handler is passed, so the caller must pass a non-null handler.
        Message msg = new Message();
        // 17: 退出支付页
        msg.what = 17;
        handler.sendMessage(msg);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Runs for every launchBillingFlow outcome and reads the mCurrentTradeId and
        // mOrderCreateHandler left by the latest pay call.
        Logs.appendRemoteLogWithExtra(TAG_GOOGLE, "gw_pay", "rs=pay_callback&msg=" + billingResult.getResponseCode());
        Logs.d(TAG, Thread.currentThread().getName() + " google支付回调结果. result: " + billingResult.getResponseCode());
        // Cleared before either branch, so both success and failure end the paying state.
        GlobalVars.isPaying = false;

        // OK with a null or empty list falls through to the switch; it matches no case and hits
        // default, giving code ERROR.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && purchases.size() > 0) {
            // Each returned purchase is synced separately with SCENE_AFTER_PAY; consumption waits
            // until the server accepts it.
            for (Purchase purchase : purchases) {
                Logs.d(TAG, "-> " + purchase.getOriginalJson());
                Logs.appendRemoteLogWithExtra(TAG, "gw_pay", "oid=" + mCurrentTradeId + "&rs=pay_succ&desc=" + purchase.getOrderId());
                // 同步服务器订单状态，并根据返回的状态消费订单
                syncOrder2Server(purchase, SCENE_AFTER_PAY);
            }
        } else {
            // 构建异常文案
            int code;//异常码
            String desc = "";
            // Each case sets code for the dialog text and desc for the remote log;
            // buildGoogleErrorMsg later maps code to text.
            switch (billingResult.getResponseCode()) {
                case BILLING_RESPONSE_RESULT_USER_CANCELED:
                    Logs.d(TAG, "BillingResponseCode.USER_CANCELED -> " + billingResult.getDebugMessage());
                    // Cancel is the only case that returns early: it passes the trade id to
                    // ShareVars.notifyFailValue, closes the order page and shows no error dialog.
                    ShareVars.notifyFailValue(mCurrentTradeId);
                    desc = "USER_CANCELED";
                    exitSDK(mOrderCreateHandler, false);
                    Logs.appendRemoteLogWithExtra(TAG, "gw_pay", "oid=" + mCurrentTradeId + "&rs=pay_cancel&desc=User Cancel[code:" + desc + ",msg:" + billingResult.getDebugMessage() + "]");
                    Logs.w(TAG, "User Quit GoogleWallet");
                    return;
                case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                    Logs.d(TAG, "BillingResponseCode.SERVICE_UNAVAILABLE -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
                    desc = "SERVICE_UNAVAILABLE";
                    break;
                case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                    Logs.d(TAG, "BillingResponseCode.ITEM_UNAVAILABLE -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
                    desc = "ITEM_UNAVAILABLE";
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Logs.d(TAG, "BillingResponseCode.BILLING_UNAVAILABLE -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                    desc = "BILLING_UNAVAILABLE";
                    break;
                case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                    Logs.d(TAG, "BillingResponseCode.DEVELOPER_ERROR -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
                    desc = "DEVELOPER_ERROR";
                    break;
                case BILLING_RESPONSE_RESULT_ERROR:
                    Logs.d(TAG, "BillingResponseCode.ERROR -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_ERROR;
                    desc = "ERROR";
                    break;
                case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                    Logs.d(TAG, "BillingResponseCode.ITEM_ALREADY_OWNED -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
                    desc = "ITEM_ALREADY_OWNED";

                    // Rescans both product types with full sync, so a stored PURCHASED entry is
                    // sent to the server and, if accepted, consumed; the error dialog is still
                    // shown afterwards.
                    queryInventoryByAllType(false);
                    break;
                case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                    Logs.d(TAG, "BillingResponseCode.ITEM_NOT_OWNED -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
                    desc = "ITEM_NOT_OWNED";

                    queryInventoryByAllType(false);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Logs.d(TAG, "BillingResponseCode.SERVICE_DISCONNECTED -> " + billingResult.getDebugMessage());
                    // Mapped to the SERVICE_UNAVAILABLE code, so the user sees the same text as in
                    // that case.
                    code = BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
                    desc = "SERVICE_DISCONNECTED";
                    break;
                case BillingClient.BillingResponseCode.NETWORK_ERROR:
                    Logs.d(TAG, "BillingResponseCode.NETWORK_ERROR -> " + billingResult.getDebugMessage());
                    code = BILLING_RESPONSE_RESULT_NETWORK_ERROR;
                    desc = "NETWORK_ERROR";
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    Logs.d(TAG, "BillingResponseCode.FEATURE_NOT_SUPPORTED -> " + billingResult.getDebugMessage());
                    // Shown as generic ERROR text; desc keeps the precise name for the remote log.
                    code = BILLING_RESPONSE_RESULT_ERROR;
                    desc = "FEATURE_NOT_SUPPORTED";
                    break;
                default:
                    // desc stays empty here, so the log records only the numeric code.
                    code = BILLING_RESPONSE_RESULT_ERROR;
                    break;
            }
            // 显示异常弹窗
            promptErrorDialog(code, desc);
        }

    }

    /**
     * 创建异常弹窗
     */
    private void promptErrorDialog(int code, String desc) {

        // The failure is always logged; the what=15 message is sent only when an order page
        // handler is known, so failures before the first pay call are only logged.
        Logs.appendRemoteLogWithExtra(TAG, "gw_pay", "oid="
                + (TextUtils.isEmpty(mCurrentTradeId) ? "" : mCurrentTradeId) + "&rs=pay_fail" + "&desc=Pay Fail[code:" + code
                + ",msg:" + desc + "]");
        // 异常弹窗
        if (mOrderCreateHandler != null) {
            // Maps the code to localized text; for example, ITEM_UNAVAILABLE reads resource
            // googleError_4.
            String errMsg = buildGoogleErrorMsg(code);
            Message msg = new Message();
            // 15: 支付失败
            msg.what = 15;
            msg.obj = errMsg;
            mOrderCreateHandler.sendMessage(msg);
        }
    }

    /**
     * 异步查询商品
     */
    @Override
    public void pay(Activity activity, Product payInfo, Handler orderHandler, WapOrderResponse response) {
        // Type 1 means a one-time product; any other value is treated as a subscription.
        String itemType = payInfo.getType() == 1 ? ITEM_TYPE_INAPP : ITEM_TYPE_SUBS;
        // Stored before the connection check, so the reconnect path and later callbacks log
        // against this trade.
        mCurrentTradeId = response.getRsp_data().getTrade_id();
        mOrderCreateHandler = orderHandler;
        Logs.w(TAG, "start launchBillingFlow: " + mCurrentTradeId);
        // If not connected, it reconnects and, on success, calls pay again with the same
        // arguments, which then takes the query branch; a failed setup or a disconnect reports an
        // error instead.
        if (!mBillingClient.isReady()) {
            //属于错误情况
            //尝试去重新连接
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        pay(activity, payInfo, orderHandler, response);
                    } else {
                        // A setup failure is shown as generic ERROR text, with the raw response
                        // code only in the log.
                        promptErrorDialog(BILLING_RESPONSE_RESULT_ERROR, String.valueOf(billingResult.getResponseCode()));
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect during the reconnect attempt is reported with ITEM_UNAVAILABLE
                    // text.
                    promptErrorDialog(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "BillingServiceDisconnected");
                }
            });
        } else {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(payInfo.getId());
            // itemType already holds one of the two constants, so this only forwards it.
            if (ITEM_TYPE_INAPP.equals(itemType)) {
                builder.setProductType(ITEM_TYPE_INAPP);
            } else {
                builder.setProductType(ITEM_TYPE_SUBS);
            }
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(builder.build());
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            // Product details are queried again on every pay call; nothing is cached between
            // calls.
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                    // An OK result with an empty list counts as a failure and is reported as
                    // ITEM_UNAVAILABLE.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null && list.size() > 0) {
                        for (ProductDetails product : list) {
                            // Only details whose id equals the requested id launch a flow; if none
                            // match, nothing is launched and no error is sent.
                            if (product.getProductId().equals(payInfo.getId())) {
                                BillingFlowParams billingFlowParams;
                                List<ProductDetails.SubscriptionOfferDetails> offerDetails = product.getSubscriptionOfferDetails();
                                String bestOfferToken = "";

                                // One-time products return no subscription offers, so no offer
                                // token is set for them.
                                if (offerDetails != null && offerDetails.size() > 0) {
                                    // 选取价格最低的订阅优惠
                                    long bestPrice = Long.MAX_VALUE;
                                    // Compares every pricing phase of every offer, not whole-offer
                                    // totals: offer A with phases 0 and 9990000 micros against
                                    // offer B with 4990000 micros picks A, because its phase of 0
                                    // is lowest. The strict comparison keeps the earlier offer on
                                    // a tie.
                                    for (int i = 0; i < offerDetails.size(); i++) {
                                        ProductDetails.SubscriptionOfferDetails details = offerDetails.get(i);
                                        List<ProductDetails.PricingPhase> pricingPhases = details
                                                .getPricingPhases()
                                                .getPricingPhaseList();
                                        for (int j = 0; j < pricingPhases.size(); j++) {
                                            long price = pricingPhases.get(j).getPriceAmountMicros();
                                            if (price < bestPrice) {
                                                bestPrice = price;
                                                bestOfferToken = details.getOfferToken();
                                            }
                                        }
                                    }

                                }
                                BillingFlowParams.ProductDetailsParams.Builder pdBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(product);
                                if (!TextUtils.isEmpty(bestOfferToken)) {
                                    pdBuilder.setOfferToken(bestOfferToken);
                                }

                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                pdBuilder.build()
                                        );
                                billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .setObfuscatedProfileId(mCurrentTradeId)
                                        .setObfuscatedAccountId(GlobalVars.USER_ID)
                                        .setIsOfferPersonalized(true)
                                        .build();

                                // Completion, whether success or failure, arrives in
                                // onPurchasesUpdated.
                                mBillingClient.launchBillingFlow(activity, billingFlowParams);
                            }
                        }
                    } else {
                        Logs.w(TAG, "Unable to buy item, Error response: " + billingResult.getResponseCode());
                        // A failed or empty product query shows ITEM_UNAVAILABLE text; the raw
                        // response code goes only to the log.
                        promptErrorDialog(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, String.valueOf(billingResult.getResponseCode()));
                    }
                }
            });
        }
    }

    /**
     * 消耗订单和确认订单
     */
    public void consume(final Purchase purchase) {
        // Consumes the token and, if needed, acknowledges it; the two requests are sent
        // asynchronously and independently of each other.
        try {
            List<String> products = purchase.getProducts();

            String sku = "";

            // Only the first product id is used, and only for logging.
            if (products != null && products.size() > 0) {
                sku = products.get(0);
                Logs.w(TAG, "consume purchase's products: " + products);
            }

            final String token = purchase.getPurchaseToken();

            if (token == null || token.equals("")) {
                Logs.w(TAG, "Can't consume " + sku + ". No token.");
            }

            Logs.d(TAG, "Consuming sku: " + sku + ", token: " + token);

            // The same params object is reused by the retry below.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();

            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                    Logs.d(TAG, "Consuming result : "
                            + billingResult.getResponseCode() + ", token: " + s);
                    // On failure the consume is retried once by posting to the main looper; the
                    // retry's result is only logged, and the fail log below is written right after
                    // posting, not after the retry finishes.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_consume", "oid=" + mCurrentTradeId + "&rs=succ&desc=" + token);
                    } else {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                                        Logs.d(TAG, "Consuming 2 result : "
                                                + billingResult.getResponseCode() + ", token: " + s);
                                        Logs.appendRemoteLogWithExtra(TAG, "gw_consume", "oid=" + mCurrentTradeId + "&rs=succ&oper=again&code="+billingResult.getResponseCode()+"&desc=" + token);
                                    }
                                });

                            }
                        });

                        Logs.appendRemoteLogWithExtra(TAG, "gw_consume", "oid=" + mCurrentTradeId + "&rs=fail&code=" + billingResult.getResponseCode() + "&desc=" + token);

                    }
                }
            });

            // Acknowledgement is sent only for purchases not yet acknowledged, alongside the
            // consume request rather than after it.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(token)
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        Logs.d(TAG, "Consuming Acknowledge result : "
                                + billingResult.getResponseCode() + ", token: " + token);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or sending the requests is logged with the purchase and
            // swallowed.
            Logs.w(TAG, "Exception while consuming. PurchaseInfo: " + purchase);
            e.printStackTrace();
        }
    }


    /**
     * 同步订单到服务器
     */
    public void syncOrder2Server(final Purchase copyPurchase, int scene) {

        try {
            // The payload carries Google's original purchase JSON and its signature, plus the
            // scene as a string; for example, SCENE_AFTER_PAY becomes "3".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inapp_purchase_data", copyPurchase.getOriginalJson());
            jsonObject.put("inapp_data_signature", copyPurchase.getSignature());
            jsonObject.put("scene", String.valueOf(scene));
            jsonObject.put("pay_type", PaymentType.GOOGLEWALLET.getName());

            // Only the after-pay scene talks to the order page, so pay must already have set
            // mOrderCreateHandler.
            if (scene == SCENE_AFTER_PAY) {
                Message msg = mOrderCreateHandler.obtainMessage();
                // 18: 订单同步中
                msg.what = 18;
                mOrderCreateHandler.sendMessage(msg);
                // Registered before the background task starts, so it is in place when the sync
                // result is reported.
                InAppOrderSync.setListener(new InAppOrderSync.SyncResultListener() {
                    @Override
                    public void onSuc(String orderId, String msg) {
                        // Success closes the order page with what=17.
                        exitSDK(mOrderCreateHandler, false);
                    }

                    @Override
                    public void onFail(String orderId, String errorCode) {
                        Logs.appendRemoteLogWithExtra(TAG, "gw_pay", "oid=" + mCurrentTradeId + "&code=" + errorCode + "&rs=fail&desc=" + orderId);
                        //弹失败
                        Message msg = mOrderCreateHandler.obtainMessage();
                        // Failure sends what=16, with text chosen by UIUtil from the server error
                        // code, unlike payment failures, which use 15.
                        msg.what = 16;
                        msg.obj = UIUtil.getErrorMsg(errorCode);
                        mOrderCreateHandler.sendMessage(msg);
                    }
                });
            } else {
                // Inventory scans run with SCENE_INIT, so clearing the listener keeps their
                // results away from the order page.
                InAppOrderSync.setListener(null);
            }

            // The server call runs off the calling thread, and a true result is the only path to
            // consume; a rejected or failed sync leaves the purchase unconsumed, so it is returned
            // again by the next inventory scan.
            TaskExecutor.executeTask(new Runnable() {

                @Override
                public void run() {
                    // The order id is passed as the sync key; promo purchases lack one and are
                    // never sent here by the inventory scan.
                    boolean res = InAppOrderSync.SyncResult(copyPurchase.getOrderId(), jsonObject, PaymentType.GOOGLEWALLET);
                    if (res) {
                        try {
                            Logger.d("googlePay", "syncServer", "consume begin order = " + copyPurchase.getOrderId());
                            Logs.appendRemoteLogWithExtra(TAG, "gw_consume", "oid=" + copyPurchase.getOrderId() + "&rs=start");
                            consume(copyPurchase);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            });
        } catch (JSONException e2) {
            // A JSON failure stops the sync before any message or task, so the purchase is left
            // unconsumed.
            e2.printStackTrace();
        }

    }

    /**
     * 本地判断是否安装GooglePlay
     */
    private boolean isHaveGooglePlay() {
        // Uses GlobalVars.context, which must be set before any support check or init.
        PackageManager packageManager = GlobalVars.context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(GOOGLE_PLAY_PACKAGE_NAME, 8192);
        } catch (PackageManager.NameNotFoundException e) {
            Logs.d("GoogleInAppBilling", "isHaveGooglePlay = false");
        }
        // Any lookup result counts as installed; a missing package is caught above and gives
        // false.
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询是否支持订阅
     */
    private void queryFeature() {
        // The result is only logged; pay still offers subscriptions when this check fails.
        BillingResult result = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        int responseCode = result.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Logs.d(TAG, "Subscriptions AVAILABLE.");
        } else {
            Logs.w(TAG, "Subscriptions NOT AVAILABLE. Response: " + result.getDebugMessage());
        }
    }

    /**
     * 构建错误提示文案
     */
    private String buildGoogleErrorMsg(int code) {
        // Only codes with a resource key get localized text; others, such as ITEM_NOT_OWNED or 9,
        // get the default string that shows the number.
        String errorMsg = "";
        switch (code) {
            case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
                errorMsg = ResourceLoader.getString("googleError_2");
                break;
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                errorMsg = ResourceLoader.getString("googleError_3");
                break;
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                errorMsg = ResourceLoader.getString("googleError_4");
                break;
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                errorMsg = ResourceLoader.getString("googleError_5");
                break;
            case BILLING_RESPONSE_RESULT_ERROR:
                errorMsg = ResourceLoader.getString("googleError_6");
                break;
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                errorMsg = ResourceLoader.getString("googleError_7");
                break;
            default:
                errorMsg = "Unknown Error. {code：" + code + "}";
                break;
        }
        return errorMsg;
    }

    /**
     * 重新查询一遍库存可能会返回消耗失败的单子，使用事件回调实现
     */
    private void registerLifeCallback() {
        // The API-level check guards registerActivityLifecycleCallbacks; below that level, no
        // resume rescans happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Application app = (Application) GlobalVars.context.getApplicationContext();
            mLifeCallback = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    // Reference comparison: only resumes of the exact activity stored in
                    // GlobalVars.context trigger a rescan, and that rescan handles promo purchases
                    // only.
                    if (activity == GlobalVars.context) {
                        Log.i(TAG, "activity onresume");
                        queryInventoryByAllType(true);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            };
            // Registered on the Application, so it sees resumes of every activity and relies on
            // the filter above.
            app.registerActivityLifecycleCallbacks(mLifeCallback);
        }
    }

    /**
     * 反注册事件回调
     */
    private void unregisterLifeCallback() {
        // The null check covers a disconnect that arrives before any successful setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && mLifeCallback != null) {
            Application app = (Application) GlobalVars.context.getApplicationContext();
            app.unregisterActivityLifecycleCallbacks(mLifeCallback);
        }
    }
}
