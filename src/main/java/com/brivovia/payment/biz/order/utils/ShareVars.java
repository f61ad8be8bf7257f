/*
 * Holds static state shared by the order code through public fields any class can read or replace.
 * Its one method reports a payment failure to whichever SDK listener is registered, with the pay
 * listener taken before the init listener.
 */
package com.brivovia.payment.biz.order.utils;

import com.brivovia.payment.biz.entity.AuthResponse;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.callback.ICallBack;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 包级共享变量集合
 */
public class ShareVars {
    /**
     * 暂存订单提交状态
     */
    public static Vector<HashMap<String,JSONObject>> tradeIdStore = new Vector<HashMap<String,JSONObject>>();
    /**
     * Each element is a separate map of string keys to JSON objects; Vector synchronizes single
     * add and remove calls, not sequences of them.
     */
    public static Vector<HashMap<String,JSONObject>> fortumoTradeIdStore = new Vector<HashMap<String,JSONObject>>();


    public static int currentShowPageId=0;

    
    public static AuthResponse authResponse;

    public static List<Product> productList = null;
    
    public static ICallBack globalCallBack;

    /**
     * 向CP回调支付失败的返回值
     */
    public static void notifyFailValue(String orderId) {

        // With neither listener registered nothing is called or logged; orderId is used only in
        // the log entry written when the lookup or callback throws.
        SDKCallbackListener cb = null;

        // 获取回调并通知失败
        try {
            if (null != UCCallbackListenersSets.getPayListener()) {
                cb = UCCallbackListenersSets.getPayListener();
            } else if (null != UCCallbackListenersSets.getInitListener()) {
                cb = UCCallbackListenersSets.getInitListener();
            }

            if (null != cb) {
                cb.onErrorResponse(new SDKError("Pay Unsuccess", 4104));
            }

        } catch (Exception e) {
            Logs.e("ShareVars", "OrderId:"+orderId+" Fail To Notify OrderFail Value To CP",6054);
        }


    }

}
