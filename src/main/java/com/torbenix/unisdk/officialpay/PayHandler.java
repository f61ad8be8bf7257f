/*
 * Drives a payment SDK's SDKCore through init, pay and exit, and guards the order of calls with a
 * small state machine. Public calls and SDK listeners change state only through enter, which
 * starts doInit or doPay, refuses the request with Callback.onFailed, or ignores it, depending on
 * the current state. Pay is refused with ERR_PAY_NOT_INITTED while IDLE and with ERR_PAY_INITTING
 * while INITING. The singleton's state is shared by every caller, and the activity it holds is
 * replaced on each initPaySDK and pay.
 */
package com.torbenix.unisdk.officialpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.utils.LogUtil;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKCore;
import com.brivovia.payment.sdk.SDKError;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.torbenix.fenvevio.utils.JsonUtil;

public class PayHandler {

    private final static String TAG = "officialPay";
    private final static String KEY_DATA = "data";

    /**
     * Weak so the singleton does not keep a finished activity alive. getCPActivity then returns
     * null, and that null is what SDKCore receives.
     */
    private WeakReference<Activity> mActivityRef;
    private Context mAppContext;

    
    /**
     * SERVER values are read from the ORDER_STATUS field of order JSON. TO_CP values are written
     * by parseToCPBundle: 0 becomes 1, 99 becomes 3, and anything else becomes 2.
     */
    private final static int ORDER_STATUS_SERVER_SUCCESS = 0;
    private final static int ORDER_STATUS_SERVER_FAILED = 1;

    private final static int ORDER_STATUS_SERVER_REJECT = 99;

    private final static int ORDER_STATUS_TO_CP_SUCCESS = 1;
    private final static int ORDER_STATUS_TO_CP_FAILED = 2;
    private final static int ORDER_STATUS_TO_CP_REJECT = 3;

    /**
     * PAYING lasts only while doPay runs synchronously, because doPay ends by returning to INITED.
     */
    private enum State{
        IDLE,
        INITING,
        INITED,
        PAYING,

    }

    public interface Callback{
        void onSuccess(final JSONObject data);
        void onFailed(int errCode, String errMsg);
    }

    private PayHandler(){
        mCurrentState = State.IDLE;
    }

    /**
     * The instance is created lazily, once, when instance() first loads this holder class.
     */
    private static class InstanceHolder{
        private final static PayHandler INSTANCE = new PayHandler();
    }

    public static PayHandler instance(){
        return InstanceHolder.INSTANCE;
    }

    private State mCurrentState;

    /**
     * Applies next only where the current state lists it. Other pairs do nothing and make no
     * callback, such as IDLE to IDLE or a request for IDLE or INITING while PAYING. Example: pay
     * while INITED sets PAYING and runs doPay, whose last step returns to INITED.
     */
    private void enter(State next, Bundle params, Callback callback){
        switch (mCurrentState){
            case IDLE:
                if(next == State.INITING){
                    mCurrentState = State.INITING;
                    doInit(params, callback);
                }else if (next == State.PAYING){
                    LogUtil.i(TAG + "#" + "PayHandler", "pay not init!");
                    if(callback != null) {
                        callback.onFailed(Constants.ErrCode.ERR_PAY_NOT_INITTED, "pay not init!");
                    }
                }
                break;
            case INITING:
                if(next == State.IDLE){
                    mCurrentState = State.IDLE;
                    exit();
                }else if(next == State.INITED){
                    mCurrentState = State.INITED;
                }else if(next == State.PAYING){
                    LogUtil.i(TAG + "#" + "PayHandler", "pay initting...");
                    if(callback != null) {
                        callback.onFailed(Constants.ErrCode.ERR_PAY_INITTING, "pay initting...");
                    }
                }
                break;
            case INITED:
                if(next == State.PAYING){
                    mCurrentState = State.PAYING;
                    doPay(params, callback);
                }else if(next == State.IDLE){
                    mCurrentState = State.IDLE;
                    exit();
                }else if(next == State.INITING){
                    mCurrentState = State.INITING;
                    doInit(params, callback);
                }
                break;
            case PAYING:
                if(next == State.INITED){
                    mCurrentState = State.INITED;
                }else if(next == State.PAYING){
                    doPay(params, callback);
                }
                break;
            default:
                break;
        }
    }

    private Activity getCPActivity(){
        if(mActivityRef == null){
            return  null;
        }
        return mActivityRef.get();
    }

    /**
     * Every value is stored as its toString() text, so the Bundle holds only strings, whatever the
     * original types.
     */
    private Bundle fillParams(Bundle bundle, SDKParams params){
        if(params == null){
            return bundle;
        }

        Iterator<Map.Entry<String, Object>> entryIterator = params.iterator();
        if(entryIterator == null){
            return bundle;
        }

        while(entryIterator.hasNext()){
            Map.Entry<String, Object> entry = entryIterator.next();
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }

        return bundle;
    }

    private Bundle toPayParams(SDKParams payParams){
        Bundle bundle = new Bundle();
        return fillParams(bundle, payParams);
    }

    private void doInit(final Bundle params, Callback callback){

        LogUtil.i(TAG + "#" + "PayHandler", "Prepare initialize payment");

        LogUtil.i(TAG + "#" + "PayHandler" , "Pay init params:" + params.toString());

        initPaySdk(params, callback);
    }

    /**
     * Both listener paths set INITED or IDLE before calling back, so the callback already sees the
     * new state. Empty or malformed response data reaches onSuccess as an empty JSONObject through
     * JsonUtil.toJSONObject.
     */
    private void initPaySdk(final Bundle data, final Callback callback){
        try {
            SDKCore.initSDK(getCPActivity(), data, new SDKCallbackListener() {
                @Override
                public void onSuccessful(int requestCode, Response response) {

                    LogUtil.i(TAG + "#" + "PayHandler", "支付初始化成功");

                    enter(State.INITED, data, callback);

                    if(response.getType() == 101){
                        response.setMessage("00");
                    }

                    JSONObject out = JsonUtil.toJSONObject(response.getData());

                    callback.onSuccess(out);
                }

                @Override
                public void onErrorResponse(SDKError error) {

                    LogUtil.e(TAG + "#" + "PayHandler",  "支付初始化失败：" + " errCode:" + error.getCode() + ", errMsg" + error.getMessage());

                    enter(State.IDLE, data, callback);
                    callback.onFailed(error.getCode(), error.getMessage());
                }
            });
        } catch (Exception ex) {
            // catch unexpected exception
            ex.printStackTrace();
            // A synchronous throw from initSDK returns the state to IDLE and reports
            // ERR_CODE_UNKNOWN, so a later initPaySDK can start over.
            enter(State.IDLE, data, callback);
            callback.onFailed(Constants.ErrCode.ERR_CODE_UNKNOWN, ex.getMessage());
        }
    }


    /**
     * The transitions to IDLE inside enter call exit after the state is already IDLE, so this
     * check returns at once. Only a direct exit() while INITED reaches SDKCore.exitSDK.
     */
    public void exit(){
        if(mCurrentState != State.INITED){
            return;
        }

        LogUtil.i(TAG + "#" + "PayHandler", "pay exit!");
        enter(State.IDLE, null, null);
        SDKCore.exitSDK(getCPActivity());
    }

    /**
     * Checks that the order JSON stored under "data" has a non-empty order_id, then passes the raw
     * JSON to SDKCore.pay as "pay_info". Malformed JSON leaves orderId null, so it fails the same
     * check with ERR_CODE_PARAM_INVALID. The early return keeps the state PAYING, where a later
     * pay still runs doPay.
     */
    private void doPay(final Bundle data, final Callback callback) {

        final String orderInfoJson = data.getString(KEY_DATA);

        String orderId = null;
        boolean isValid = true;
        String errMsg = null;

        try {
            orderId = new JSONObject(orderInfoJson).optString(Constants.Pay.PAY_INFO_SDK_ORDER_ID);

        } catch (JSONException e) {
            LogUtil.e(TAG + "#" + "PayHandler", "doPay failed:" + e.getMessage());
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(orderId)) {
            isValid = false;
            errMsg = "pay param check failed，order id can not be empty!";
        }

        if (!isValid){
            if(callback != null) {
                callback.onFailed(Constants.ErrCode.ERR_CODE_PARAM_INVALID, errMsg);
            }

            return;
        }

        Bundle out = new Bundle();
        out.putString("pay_info", orderInfoJson);

        try {
            SDKCore.pay(getCPActivity(), out, new SDKCallbackListener() {
                @Override
                public void onSuccessful(int requestCode, Response response) {

                    if (null!=response && response.getType() == 101) {
                        response.setMessage("00");
                    }
                    if(callback != null) {
                        JSONObject payResult = JsonUtil.toJSONObject(response.getData());
                        callback.onSuccess(payResult);
                    }
                }

                @Override
                public void onErrorResponse(SDKError error) {
                    if(callback != null) {
                        callback.onFailed(error.getCode(), error.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            // catch unexpected exception
            ex.printStackTrace();
            if (callback != null) {
                callback.onFailed(Constants.ErrCode.ERR_CODE_UNKNOWN, ex.getMessage());
            }
        }

        // Runs right after SDKCore.pay returns or throws, not when its listener fires, so another
        // pay can start while one is still pending.
        enter(State.INITED, data, callback);
    }


    /**
     * The activity and context are stored before the transition because doInit passes
     * getCPActivity() to SDKCore.initSDK. A second call while INITED runs init again, and while
     * INITING or PAYING it is ignored with no callback.
     */
    public void initPaySDK(Activity activity, Bundle params, final Callback callback){
        mActivityRef = new WeakReference<>(activity);
        mAppContext = activity.getApplicationContext();
        enter(State.INITING, params, callback);
    }

    /**
     * An empty order string is refused without touching state. Otherwise it is wrapped under
     * KEY_DATA for doPay.
     */
    public void pay(Activity activity, String orderInfo, Callback callback){
        mActivityRef = new WeakReference<>(activity);


        if(TextUtils.isEmpty(orderInfo)){
            LogUtil.i(TAG + "#" + "PayHandler" , "pay param should not be null!");
            if(callback != null) {
                callback.onFailed(Constants.ErrCode.ERR_CODE_PARAM_INVALID, "pay param should not be null!");
            }
            return;
        }


        Bundle params = new Bundle();
        params.putString(KEY_DATA, orderInfo);
        enter(State.PAYING, params, callback);
    }

    
    /**
     * Builds {"cpOrderParam": text, "dsOrderParam": object}, with "" and {} used for missing
     * parts. removeRoleInfoFromPayData reads the same cpOrderParam key back.
     */
    private String combineAttachInfo(String cpOrderParam, JSONObject dsOrderParam){
        JSONObject out = new JSONObject();

        if(TextUtils.isEmpty(cpOrderParam)){
            cpOrderParam = "";
        }

        if(dsOrderParam == null){
            dsOrderParam = new JSONObject();
        }
        
        JsonUtil.putString(out, "cpOrderParam", cpOrderParam );
        JsonUtil.putJSONObject(out, "dsOrderParam", dsOrderParam );

        return out.toString();
    }

    /**
     * Renames the upper-case server order fields to the Constants.Pay keys. Missing amount and
     * finish time default to "0", and rate defaults to "1". Missing id, currency, product and
     * attach fields are null, and org.json put removes a key given null, so those keys are absent
     * from the result.
     */
    private JSONObject parseToCPBundle(String orderInfo){
        JSONObject srcBundle = JsonUtil.toJSONObject(orderInfo);

        // 透传物
        String attachInfo = JsonUtil.getString(srcBundle, "ATTACH_INFO", null);
        String amount = JsonUtil.getString(srcBundle, "PAY_MONEY", "0");
        // SDK 订单号
        String orderId = JsonUtil.getString(srcBundle, "TRADE_ID", null);
        // 币种，如人民币为"CNY"
        String currency = JsonUtil.getString(srcBundle, "CURRENCY_ID", null);
        // 订单状态
        String orderStatusStr =  JsonUtil.getString(srcBundle, "ORDER_STATUS", "1");

        // Starts as failed, so an unknown status or a NumberFormatException keeps 2. ORDER_STATUS
        // "0" gives "1", "99" gives "3", and a missing status defaults to "1", which gives "2".
        int status = ORDER_STATUS_TO_CP_FAILED;

        try {
            int orderStatus = Integer.parseInt(orderStatusStr);

            if (orderStatus == ORDER_STATUS_SERVER_SUCCESS){
                status = ORDER_STATUS_TO_CP_SUCCESS;
            }else if(orderStatus == ORDER_STATUS_SERVER_REJECT){
                status = ORDER_STATUS_TO_CP_REJECT;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // 商品ID
        String productId = JsonUtil.getString(srcBundle, "PRO_ID", null);
        // 汇率
        String rate = JsonUtil.getString(srcBundle, "COIN_RATE", "1");
        // 订单完成时间
        String finishTime = JsonUtil.getString(srcBundle, "ORDER_FINISH_TIME", "0");


        JSONObject dstBundle = new JSONObject();
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_AMOUNT, amount);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_SDK_ORDER_ID, orderId);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_CURRENCY, currency);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_STATUS, String.valueOf(status));
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_PRODUCT_ID, productId);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_RATE, rate);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_FINISH_TIME, finishTime);
        JsonUtil.putString(dstBundle, Constants.Pay.PAY_INFO_ATTACH_INFO, attachInfo);

        return dstBundle;
    }



    /**
     * Replaces ATTACH_INFO in the order JSON with only the cpOrderParam text nested inside it,
     * undoing the wrapping done by combineAttachInfo. When ATTACH_INFO or cpOrderParam is missing,
     * getString yields null, and putting null removes the ATTACH_INFO key.
     */
    private String removeRoleInfoFromPayData(String orderInfo){
        JSONObject root = JsonUtil.toJSONObject(orderInfo);
        String attachInfo =  JsonUtil.getString(root, "ATTACH_INFO", null);

        JSONObject AttachJson = JsonUtil.toJSONObject(attachInfo);
        String cpOrderParam =  JsonUtil.getString( AttachJson, "cpOrderParam", null);

        JsonUtil.putString(root, "ATTACH_INFO", cpOrderParam);
        return root.toString();
    }

}
