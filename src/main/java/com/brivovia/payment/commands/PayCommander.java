/*
 * Starts a payment for the Pay command. It rejects calls before init with status -1 and code 4095,
 * checks that params exist, registers the listener and requires at least one sorted pay method
 * from the auth response. When the publish platform or the first pay method points at the
 * TYPE_GOOGLE channel, it also needs billing support. It then saves the product id and dispatches
 * the pay dialog intent through the core dispatcher's callback. Each outcome is written to the
 * remote log as start, fail or succ.
 */
package com.brivovia.payment.commands;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.ICall;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.ui.page.PaymentFailDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCommander implements ICall {

    private static final String CLASS_NAME = "PayCommander";

    public static final String TAG_GOOGLE = "googlePay";


    @Override
    public Bundle call(Commands command, Bundle params, Activity activity, SDKCallbackListener listener) {
        // Returned only in the uninitialized case, carrying status -1; every other path returns
        // null.
        Bundle result = new Bundle();
        // 判断曾经是否有过初始化操作且数据准备就绪
        if (!GlobalVars.initSucceeded) {
            // 尚未调用过初始化函数，不执行后续操作。
            Log.w("pay", "尚未初始化，不能调用支付功能");

            if (listener != null) {
                listener.onErrorResponse(new SDKError("Has not been initialized", 4095));
            }
            result.putInt("status", -1);
            return result;
        }

        // Only Pay is handled; any other command falls through and returns null.
        switch (command) {
            case Pay:
                return pay(activity, params, listener);
            default:
                break;
        }
        return null;
    }

    /**
     * Writes "from" and activity_work_type 1 into the given bundle itself, so the caller's params
     * carry them afterwards, and delivers the intent with callback code 0.
     */
    public static void enterSdkPayDialog(Bundle data) {
        Intent intent = new Intent();
        data.putString("from", "core");
        data.putInt("activity_work_type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("data", data);

        Bundle result = new Bundle();
        result.putParcelable("intent", intent);
        CoreDispatcher.getInstance().getCallbackListener()
                .callback(0, result);
    }

    /**
     * 直接调用支付接口
     */
    private Bundle pay(final Activity activity, final Bundle params, SDKCallbackListener listener) {
        // Logged before the null check, so a null params bundle still produces a start entry.
        Logs.appendRemoteLogWithExtra(CLASS_NAME, "start_pay", "rs=start&a1=" + Utils.formatBundleForStat(params));
        long start = System.currentTimeMillis();
        SDKError checkMsg = checkParameterIsNull(params);
        if (checkMsg != null) {
            listener.onErrorResponse(checkMsg);
            Logs.appendRemoteLogWithExtra(CLASS_NAME, "start_pay", "rs=fail&msg=" + checkMsg.getMessage());
            return null;
        }

        // 保存到本地变量中。
        UCCallbackListenersSets.setPayListener(listener);

        try {
            // A null or empty method list shows the unavailable dialog and fails with code 4104.
            // An exception thrown while reading the list is only printed, and the flow continues.
            if (ShareVars.authResponse.getRsp_data().getSortedPayMethods() == null || ShareVars.authResponse.getRsp_data().getSortedPayMethods().length == 0) {
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                    PaymentFailDialog.getInstance().showPaymentUnAvailableDialog(activity, "payCommander", windowManager.getDefaultDisplay().getWidth(), false);
                listener.onErrorResponse(new SDKError("Pay Unsuccess， No available pay type!", 4104));
                Logs.appendRemoteLogWithExtra(CLASS_NAME, "start_pay", "rs=fail&msg=pt_unavailable");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The billing check runs when the publish platform matches the constant, or when the first
        // sorted method is the name of PaymentType.GOOGLEWALLET.
        if (GlobalVars.PUBLISH_PLATFORM.equals(GlobalVars.PUBLISH_PLATFORM_GOOGLE_PLAY)
                || PaymentType.GOOGLEWALLET.toString().equals(ShareVars.authResponse.getRsp_data().getSortedPayMethods()[0])) {

            // Also false when no TYPE_GOOGLE channel was registered, which leads to the same
            // dialog and code 4104.
            if (!ChannelFactory.getInstance().isBillingSupport(IChannel.TYPE_GOOGLE)) {
                //提示google play服务不可用。
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                PaymentFailDialog.getInstance().showGoogleUnavailableDialog(activity, "payCommander", windowManager.getDefaultDisplay().getWidth(), false);
                listener.onErrorResponse(new SDKError("Pay Unsuccess， Sorry, your phone doesn't support Google Payment", 4104));
                Logger.d(TAG_GOOGLE, "startPayInAppBilling", "启动google服务失败， 设备不支持");
                Logs.appendRemoteLogWithExtra(CLASS_NAME, "start_pay", "rs=fail&msg=no_support_gp");
                return null;
            }
        }

        // For pay_info {"prd_id":"p1"} this stores "p1". A missing key gives optString's default,
        // and null or malformed pay_info gives null.
        GlobalVars.PRODUCT_ID = getValueFromPayInfo("prd_id", params.getString("pay_info"));
        // GlobalVars.debugMode changes only when the key is present, so an earlier value otherwise
        // stays.
        if (params.containsKey("debug_mode")) {
            GlobalVars.debugMode = params.getBoolean("debug_mode");
        }
        GlobalVars.deviceSetting.put("show_product_list", false);
        enterSdkPayDialog(params);
        Logs.appendRemoteLogWithExtra(CLASS_NAME, "start_pay", "rs=succ&duration=" + (System.currentTimeMillis() - start));
        // Success is signalled by the dispatched intent, not by a return value.
        return null;
    }

    /**
     * Catches only JSONException, the error the parse throws for malformed input, and returns null
     * for it.
     */
    private String getValueFromPayInfo(String key, String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            JSONObject mJsonData = new JSONObject(jsonStr);
            return mJsonData.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private SDKError checkParameterIsNull(Bundle params) {
        if (params == null) {
            return new SDKError("params is null", 4103);
        } else {
            return null;
        }
    }
}
