/*
 * Base class for payment pages: it creates a server order for the user's chosen payment type and
 * then hands off to either a web view page or an in-app billing channel. When mABSCallBack fires,
 * it reads the static selectedType and claims the static startPay flag under _lock so that only
 * one order starts. It then calls createPaymentWallOrder, which runs WapOrderCreate.CreateOrder on
 * a TaskExecutor thread and posts the outcome to orderCreateHandler. That handler dismisses the
 * progress dialog and calls startPaymentWall, startPayInAppBilling or showOrderCreateFailDialog.
 * onStart, onStop and onDestroy reset startPay to 0 so a later attempt can begin.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.api.WapOrderCreate;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.entity.WapOrderResponse;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.BasePage;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：<b>支付页面的公共基类</b></p>
 */
public abstract class CommonPayPage extends BasePage {
    public static final String Tag = "CommonPayPage";

    /**
     * Static, so it is shared by every page instance; the callback, the handler and
     * startPaymentWall all read it, and it starts as SMS.
     */
    protected static PaymentType selectedType = PaymentType.SMS;

    /**
     * Reset to 0 in onStart.
     */
    public int SMSRetryTime = 0;

    /**
     * Written on the background thread by createPaymentWallOrder and read on the handler thread by
     * startPaymentWall and startPayInAppBilling, which both expect it to be non-null.
     */
    protected WapOrderResponse wapOrderResponse;

    /**
     * Filled by setPayInfo; it is passed to channel pay calls and to UIUtil.getMsgByErrorCode, and
     * stays null until setPayInfo parses valid JSON.
     */
    protected Product info = null;

    /**
     * The int constants below are the what codes that orderCreateHandler switches on, so their
     * values must stay distinct from one another.
     */
    public static final int PAYMENT_WALL_ORDER_CREATE_SUCCESS = 12;

    public static final int APP_BILLING_ORDER_CREATE_SUCCESS = 13;

    public static final int ORDER_CREATE_FAIL = 5;

    /**
     * This class never sends GOOGLE_BILLING_FAIL or SHOW_ERROR_BY_MSG itself; orderCreateHandler
     * is handed to channel pay calls, so those are the senders that can post them.
     */
    public static final int GOOGLE_BILLING_FAIL = 15;

    public static final int SHOW_ERROR_BY_MSG = 16;

    public static final int EXIT_SDK_ACTIVITY = 17;

    public static final int SHOW_SYNC_LOADING = 18;

    public static final String TAG_GOOGLE = "googlePay";

    public static final String TAG_ONE_STORE = "oneStore";

    public static final String TAG_ONE_STORE_V16 = "oneStoreV16";

    public static final String TAG_ONE_STORE_V19 = "oneStoreV19";

    public static final String TAG_HUAWEI = "Huawei";

    public static final String TAG_SAMSUNG = "Samsung";

    /**
     * onActivityResult matches these request codes and routes them to the Huawei channel.
     */
    public static final int RESP_CODE_HUAWEI_START_LOGIN = 3001;

    public static final int RESP_CODE_HUAWEI_BUY = 3002;

    /**
     * Set to true in onStart.
     */
    protected boolean registReceiver = false;

    @SuppressLint("HandlerLeak")
    Handler orderCreateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress dialog opened by createPaymentWallOrder is dismissed before every
            // branch runs, including SHOW_SYNC_LOADING, which then shows a dialog again.
            dismissProgressDialogSafety();
            switch (msg.what) {
                case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
                    Logs.d(Tag, "payment wall order create success");
                    startPaymentWall();
                    break;

                case APP_BILLING_ORDER_CREATE_SUCCESS:
                    // obj holds the PaymentType set in createPaymentWallOrder; its toString() is
                    // the string that startPayInAppBilling compares against each PaymentType's
                    // toString().
                    String type = msg.obj.toString();
                    Logs.d(Tag, "App-billing order create success.type=" + type);
                    startPayInAppBilling(type);
                    break;

                case ORDER_CREATE_FAIL:
                    Logs.d(Tag, "create order fail");
                    // obj is either the server error code or the resource key
                    // "orderCreatintgFailTips"; UIUtil turns it into display text using
                    // selectedType and info.
                    showOrderCreateFailDialog(UIUtil.getMsgByErrorCode(
                            msg.obj.toString(), selectedType, info));
                    break;

                case GOOGLE_BILLING_FAIL:
                    Logs.d(Tag, "google billing fail");
                    showOrderCreateFailDialog(msg.obj.toString());
                    break;

                case SHOW_ERROR_BY_MSG:
                    showOrderCreateFailDialog(msg.obj.toString());
                    break;

                case EXIT_SDK_ACTIVITY:
                    exitSDK(false);
                    break;

                case SHOW_SYNC_LOADING:
                    showProgressDialog(false);
                    break;
            }
        }
    };

    /**
     * Passes the text to BasePage's mHandler as message what 1001 with arg1 1000, and then calls
     * ShareVars.notifyFailValue with an empty string.
     */
    protected void showOrderCreateFailDialog(String msg) {
        Message message = new Message();
        message.what = 1001;
        message.obj = msg;
        message.arg1 = 1000;
        this.mHandler.sendMessage(message);
        ShareVars.notifyFailValue("");
    }

    /**
     * The params are ignored; the branch depends only on selectedType, and any type missing from
     * both case lists does nothing.
     */
    protected ABSCallBack mABSCallBack = new ABSCallBack() {
        @Override
        public void call(Object... params) {
            Logs.a(Tag, "select_type", "pt=" + selectedType.getName());
            switch (selectedType) {
                case MOL:
                case ATM:
                case MY_CARD:
                case UPI:
                case ONE_CARD:
                case CASH_U:
                case CREDIT_CARD:
                case DEBIT_CARD:
                case NET_BANK:
                case NINEGAMETEST:
                case UNIPIN_EXPRESS:
                case CARRIER_BILLING:
                case TELKOMSEL_VOUCHER:
                case XL_VOUCHER:
                case PAYTM_WALLET:
                case CODA_SEVEN:
                case HUAWEI:
                case SAMSUNG:
                case ONE_STORE:
                case ONE_STORE_V16:
                case ONE_STORE_V19:
                case SMS:
                    // The check and the set happen together under the static lock, so repeated
                    // taps or a second page return at once until a lifecycle method resets
                    // startPay to 0.
                    synchronized (_lock) {
                        if (startPay == 1) {
                            return;
                        }
                        startPay = 1;
                    }
                    //启动统计
                    Logs.a(Tag, "select_type", "pt=" + selectedType.getName());
                    createPaymentWallOrder(selectedType);
                    break;
                // startPay is claimed before billing support is checked; when support is missing,
                // only an error is logged and startPay stays 1 until the next lifecycle reset.
                case GOOGLEWALLET:
                    synchronized (_lock) {
                        if (startPay == 1) {
                            return;
                        }
                        startPay = 1;
                    }
                    //启动统计
                    Logs.a(Tag, "select_type", "pt=" + selectedType.getName());
                    if (ChannelFactory.getInstance().get(IChannel.TYPE_GOOGLE).isBillingSupport()) {
                        // 创建服务端订单
                        createPaymentWallOrder(selectedType);
                    } else {
                        Logs.e(Tag, "GooglePlayAPI is null or billing service already started "
                                + "called duplicate", 6000);
                    }
                    break;
            }
        }
    };

    /**
     * Selects a channel by comparing the type string with each PaymentType's toString(). If that
     * channel is missing or reports no billing support, it logs a failure, shows that channel's
     * unavailable dialog and returns. Otherwise it sets GlobalVars.isPaying and calls pay with
     * orderCreateHandler, so the channel can post results back. A type string that matches no
     * channel does nothing.
     */
    protected void startPayInAppBilling(String type) {
        // wapOrderResponse is non-null here when the call comes through
        // APP_BILLING_ORDER_CREATE_SUCCESS, because that message is only sent after an "ok"
        // response.
        String orderNo = wapOrderResponse.getRsp_data().getTrade_id();
        if (PaymentType.ONE_STORE.toString().equals(type) || PaymentType.ONE_STORE_V16.toString().equals(type)
                || PaymentType.ONE_STORE_V19.toString().equals(type)) {
            Logger.d(TAG_ONE_STORE, "startPayInAppBilling", "启动ONE Store服务");
            if (ChannelFactory.getInstance().get(IChannel.TYPE_ONESTORE) == null
                    || !ChannelFactory.getInstance().get(IChannel.TYPE_ONESTORE).isBillingSupport()) {
                Logs.a(TAG_ONE_STORE, "onestore_pay", "oid=" + orderNo + "&rs=fail&desc=AppBilling Is Unavailable");
                PaymentFailDialog.getInstance().showOneStoreUnavailableDialog((Activity) baseContext, BASE_TAG, screenWidth, true);
                Logger.d(TAG_ONE_STORE, "startPayInAppBilling", "启动ONE Store服务失败,支付方式不支持");
                return;
            }
            GlobalVars.isPaying = true;
            Logs.a(TAG_ONE_STORE, "onestore_pay", "oid=" + orderNo + "&rs=start");
            ChannelFactory.getInstance().get(IChannel.TYPE_ONESTORE).pay((Activity) baseContext, info, orderCreateHandler, wapOrderResponse);
        } else if (PaymentType.GOOGLEWALLET.toString().equals(type)) {
            Logs.a(TAG_GOOGLE, "gw_pay", "oid=" + orderNo + "&rs=start");
            Logger.d(TAG_GOOGLE, "startPayInAppBilling", "启动google服务");
            if ((ChannelFactory.getInstance().get(IChannel.TYPE_GOOGLE) == null || !ChannelFactory.getInstance()
                    .get(IChannel.TYPE_GOOGLE).isBillingSupport())) {
                Logs.a(TAG_GOOGLE, "gw_pay", "oid=" + orderNo + "&rs=fail&desc=AppBilling Is Unavailable");
                PaymentFailDialog.getInstance().showGoogleUnavailableDialog((Activity) baseContext, BASE_TAG, screenWidth);
                Logger.d(TAG_GOOGLE, "startPayInAppBilling", "启动google服务失败， 设备不支持");
                return;
            }
            GlobalVars.isPaying = true;
            ChannelFactory.getInstance().get(IChannel.TYPE_GOOGLE).pay((Activity) baseContext, info, orderCreateHandler, wapOrderResponse);
        } else if (PaymentType.HUAWEI.toString().equals(type)) {
            Logs.a(TAG_HUAWEI, "huawei_pay", "oid=" + orderNo + "&rs=start");
            Logger.d(TAG_HUAWEI, "startPayInAppBilling", "启动Huawei服务");
            if ((ChannelFactory.getInstance().get(IChannel.TYPE_HUAWEI) == null || !ChannelFactory.getInstance()
                    .get(IChannel.TYPE_HUAWEI).isBillingSupport())) {
                Logs.a(TAG_HUAWEI, "huawei_pay", "oid=" + orderNo + "&rs=fail&desc=AppBilling Is Unavailable");
                PaymentFailDialog.getInstance().showHuaweiUnavailableDialog((Activity) baseContext, BASE_TAG, screenWidth, true);
                Logger.d(TAG_HUAWEI, "startPayInAppBilling", "启动Huawei服务失败， 设备不支持");
                return;
            }
            GlobalVars.isPaying = true;
            ChannelFactory.getInstance().get(IChannel.TYPE_HUAWEI).pay((Activity) baseContext, info, orderCreateHandler, wapOrderResponse);
        } else if (PaymentType.SAMSUNG.toString().equals(type)) {
            Logs.a(TAG_SAMSUNG, "samsung_pay", "oid=" + orderNo + "&rs=start");
            Logger.d(TAG_SAMSUNG, "startPayInAppBilling", "启动Samsung服务");
            if ((ChannelFactory.getInstance().get(IChannel.TYPE_SAMSUMG) == null || !ChannelFactory.getInstance()
                    .get(IChannel.TYPE_SAMSUMG).isBillingSupport())) {
                Logs.a(TAG_SAMSUNG, "samsung_pay", "oid=" + orderNo + "&rs=fail&desc=AppBilling Is Unavailable");
                PaymentFailDialog.getInstance().showSamsungUnavailableDialog((Activity) baseContext, BASE_TAG, screenWidth, true);
                Logger.d(TAG_SAMSUNG, "startPayInAppBilling", "启动Samsung服务失败， 设备不支持");
                return;
            }
            GlobalVars.isPaying = true;
            ChannelFactory.getInstance().get(IChannel.TYPE_SAMSUMG).pay((Activity) baseContext, info, orderCreateHandler, wapOrderResponse);
        }
    }

    /**
     * 启动支付方式
     */
    private void startPaymentWall() {
        // Adds order_time, pay_title, pay_url and trade_id from the order response to the page's
        // data bundle, then opens the web view page with pageId as the caller.
        Bundle data = getData();
        data.putString("order_time", this.wapOrderResponse.getRsp_data().getOrder_time());
        String payTitleKey = "";
        // Maps the payment type to a string resource key for the title. ATM and UPI reach default,
        // which logs an error and leaves the key empty.
        switch (selectedType) {
            case CREDIT_CARD:
                payTitleKey = "menuCreditCardPayTxt";
                break;

            case PAYTM_WALLET:
                payTitleKey = "menuPayTMTxt";
                break;

            case NINEGAMETEST:
                payTitleKey = "menuBrivoViaTestPayTxt";
                break;

            case DEBIT_CARD:
                payTitleKey = "menuDebitCardTxt";
                break;

            case NET_BANK:
                payTitleKey = "menuNetBankTxt";
                break;

            case ONE_CARD:
                payTitleKey = "menuOneCardTxt";
                break;

            case CASH_U:
                payTitleKey = "menuCashUTxt";
                break;

            case UNIPIN_EXPRESS:
                payTitleKey = "menuUnipinExpress";
                break;

            case CARRIER_BILLING:
                payTitleKey = "menuCarrierBilling";
                break;

            case TELKOMSEL_VOUCHER:
                payTitleKey = "menuTelkomselVoucher";
                break;

            case XL_VOUCHER:
                payTitleKey = "menuXLVoucher";
                break;

            case MY_CARD:
                payTitleKey = "menuMyCardPayTxt";
                break;
            case MOL:
                payTitleKey = "menuMOL";
                break;
            case CODA_SEVEN:
                payTitleKey = "menuCodaSeven";
                break;

            default:
                Logs.e(Tag, "Invalid payment type : " + selectedType.toString(),
                        6065);
                break;
        }
        data.putString("pay_title", ResourceLoader.getString(payTitleKey));
        data.putString("pay_url", this.wapOrderResponse.getRsp_data().getPay_url());
        data.putString("trade_id", this.wapOrderResponse.getRsp_data().getTrade_id());
        startPage(PageConstants.WEBVIEW_PAGE_ID, data, pageId);
    }

    /**
     * 参数描述：<b>call on the main thread</b></p>
     */
    protected void createPaymentWallOrder(final PaymentType type) {
        // Must run on the main thread, since it shows the progress dialog and records the start
        // time before handing off to the background task.
        Logs.a(Tag, "place_order", "rs=start&pt=" + type.getName());
        final long startPlaceOrder = System.currentTimeMillis();
        showProgressDialog(true);
        // Cleared here, then set to true in startPayInAppBilling only once a channel actually
        // starts paying.
        GlobalVars.isPaying = false;
        // The network call runs on a TaskExecutor thread; every result returns to the UI only as a
        // message to orderCreateHandler.
        TaskExecutor.executeTask(new Runnable() {
            public void run() {
                Bundle data = getData();
                // With no data bundle, the task returns without posting any message to
                // orderCreateHandler.
                if (data == null) {
                    Logs.w("BasePage", "create order failure, data is null");
                    return;
                }

                String payInfo = data.getString("pay_info");
                // Overwrites the shared field on this background thread; the handler reads it
                // later, once a success message arrives.
                wapOrderResponse = WapOrderCreate.CreateOrder(type, payInfo);

                // Elapsed milliseconds: a start at 1000 and a current time of 1850 give a logged
                // duration of 850.
                long consume = System.currentTimeMillis() - startPlaceOrder;
                // There are three outcomes: a null response fails with a resource key, a status
                // other than "ok" (compared case-insensitively) fails with the server's error
                // code, and anything else is a success.
                if (wapOrderResponse == null) {
                    sendFailMassage("orderCreatintgFailTips");
                    try {
                        Logs.a(Tag, "place_order", "pt=" + type.getName() + "&rs=fail&desc=Network Error Or Other Unknow Reason");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!wapOrderResponse.getStatus().equalsIgnoreCase("ok")) {
                    sendFailMassage(wapOrderResponse.getErrorCode());
                    try {
                        String desc = UIUtil.getMsgByErrorCode(wapOrderResponse.getErrorCode(), selectedType, info);
                        Logs.a(Tag, "place_order", "pt=" + type.getName() + "&rs=fail&desc=" + desc);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Logs.a(
                                Tag,
                                "place_order",
                                "pt=" + type.getName() + "&rs=succ&duration=" + consume + "&pay_url=" + URLEncoder.encode(wapOrderResponse.getRsp_data()
                                        .getPay_url(), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Payment-wall types go on to the web view page, and app-billing types go on
                    // to a channel. SMS is in neither list, so a successful SMS order posts no
                    // message here.
                    if (type == PaymentType.CREDIT_CARD
                            || type == PaymentType.NINEGAMETEST
                            || type == PaymentType.PAYTM_WALLET
                            || type == PaymentType.ONE_CARD
                            || type == PaymentType.CASH_U
                            || type == PaymentType.DEBIT_CARD
                            || type == PaymentType.NET_BANK
                            || type == PaymentType.UNIPIN_EXPRESS
                            || type == PaymentType.TELKOMSEL_VOUCHER
                            || type == PaymentType.XL_VOUCHER
                            || type == PaymentType.ATM
                            || type == PaymentType.CODA_SEVEN
                            || type == PaymentType.MOL
                            || type == PaymentType.CARRIER_BILLING
                            || type == PaymentType.UPI
                            || type == PaymentType.MY_CARD) {
                        orderCreateHandler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
                    } else if (type == PaymentType.GOOGLEWALLET
                            || type == PaymentType.ONE_STORE
                            || type == PaymentType.ONE_STORE_V16
                            || type == PaymentType.ONE_STORE_V19
                            || type == PaymentType.HUAWEI
                            || type == PaymentType.SAMSUNG) {
                        //创建服务器订单-wap订单已经创建,  客户端订单待创建
                        Message message = orderCreateHandler.obtainMessage(APP_BILLING_ORDER_CREATE_SUCCESS);
                        // The enum itself is sent; the handler turns it into a string with
                        // toString().
                        message.obj = type;
                        message.sendToTarget();
                        if (type == PaymentType.ONE_STORE) {
                            Logger.d(TAG_ONE_STORE, "create" + type.getName() + "Order", "创建订单成功");
                        } else if (type == PaymentType.ONE_STORE_V16) {
                            Logger.d(TAG_ONE_STORE_V16, "create" + type.getName() + "Order", "创建订单成功");
                        } else if (type == PaymentType.ONE_STORE_V19) {
                            Logger.d(TAG_ONE_STORE_V19, "create" + type.getName() + "Order", "创建订单成功");
                        } else if (type == PaymentType.HUAWEI) {
                            Logger.d(TAG_HUAWEI, "create" + type.getName() + "Order", "创建订单成功");
                        } else if (type == PaymentType.SAMSUNG) {
                            Logger.d(TAG_SAMSUNG, "create" + type.getName() + "Order", "创建订单成功");
                        } else {
                            Logger.d(TAG_GOOGLE, "create" + type.getName() + "Order", "创建订单成功");
                        }
                    }
                }
            }

            // Wraps the error code or resource key in an ORDER_CREATE_FAIL message for the
            // handler.
            private void sendFailMassage(String errorCode) {
                Message message = new Message();
                message.what = ORDER_CREATE_FAIL;
                message.obj = errorCode;
                orderCreateHandler.sendMessage(message);
            }

        });
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initListener(Context context) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start clears the retry count and the static startPay flag, so a fresh payment can
        // begin.
        registReceiver = true;
        SMSRetryTime = 0;
        startPay = 0;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("BasePage", "onActivityResult", "requestCode=" + requestCode);
        // Request code 2001 goes to the OneStore channel, and the two Huawei codes go to the
        // Huawei channel; other codes are only logged.
        if (requestCode == 2001) {
            ChannelFactory.getInstance().handleActivityResult(IChannel.TYPE_ONESTORE, requestCode, resultCode, data);
        } else if (requestCode == RESP_CODE_HUAWEI_START_LOGIN || requestCode == RESP_CODE_HUAWEI_BUY) {
            ChannelFactory.getInstance().handleActivityResult(IChannel.TYPE_HUAWEI, requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // startPay is static, so this also unblocks any other page instance.
        startPay = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startPay = 0;
    }

    /**
     * On invalid JSON, the stack trace is printed and info is left as it was. For valid JSON, keys
     * that are missing become "" through optString, or 0 for prd_type through optInt. For example,
     * {"prd_id":"p1","order_amt":"0.99"} gives currency "" and type 0.
     */
    protected void setPayInfo(String pay_info) {
        try {
            JSONObject json = new JSONObject(pay_info);
            info = new Product();
            info.setId(json.optString("prd_id"));
            info.setCurrencyId(json.optString("currency"));
            info.setPrice(json.optString("order_amt"));
            info.setType(json.optInt("prd_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single static monitor shared by all instances; it guards the check-and-set of startPay.
     */
    protected static final Object _lock = new Object();

    /**
     * 0 means idle and 1 means an order is being started; it is set under _lock and reset in
     * onStart, onStop and onDestroy.
     */
    protected static int startPay = 0;

    /**
     * Does nothing here; subclasses may override it.
     */
    protected void onRetryDialogCancelled() {

    }

    public static PaymentType getSelectedType() {
        return selectedType;
    }
}
