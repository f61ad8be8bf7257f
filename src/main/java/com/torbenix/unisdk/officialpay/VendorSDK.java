/*
 * Connects the SDKProxyBase pay hooks to PayHandler. Init only records the publish platform and
 * reads the game id from the bundled config. The pay SDK itself starts later, either when the
 * CAST_PLAYER_LOGIN cast arrives or on the first pay. Player data from that cast is kept in
 * instance fields and copied into the init bundle, or pushed to SDKCore.setInfo when the pay SDK
 * is already up. mPayHasInit decides the pay, cast and exit paths: pay runs directly once it is
 * true, and otherwise initialization runs first with pay following on success.
 */
package com.torbenix.unisdk.officialpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoySysinfo;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.PayListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.brivovia.payment.sdk.SDKCore;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import com.torbenix.fenvevio.utils.JsonUtil;

public class VendorSDK extends SDKProxyBase {
    private static final String TAG = "officialPay#";

    /**
     * Fallback publish platform sent to the pay SDK when the init config leaves publish_platform
     * empty.
     */
    private static final String PAY_SDK_PUBLISH_PLATFORM_OFFICIAL = "Official";
    private static final String PAY_SDK_PUBLISH_PLATFORM_GOOGLE = "GooglePlay";
    private static final String PAY_SDK_PUBLISH_PLATFORM_ONESTORE = "OneStore";
    private static final String PAY_SDK_PUBLISH_PLATFORM_SUMSANG = "Samsung";

    private static final String CONFIG_KEY_GAME_ID = "game_id";
    private static final String CONFIG_KEY_PUBLISH_PLATFORM = "publish_platform";
    private static final String CONFIG_KEY_COUNTRY_ID = "country_id";
    /**
     * Keys read from the CAST_PLAYER_LOGIN JSON; each cast overwrites the matching field.
     */
    private static final String LUA_KEY_USER_ID = "user_id";
    private static final String LUA_KEY_LANGUAGE = "language";
    private static final String LUA_KEY_PRODUCT_ID = "product_id";
    private static final String LUA_KEY_NOTIFY_URL = "notify_url";
    private static final String LUA_KEY_PLAYER_INFO = "player_info";
    private static final String LUA_KEY_COUNTRY_ID = "country_id";

    /**
     * Also read from the login cast; these feed url_api, url_log and sdk_type, which are sent only
     * at pay SDK initialization.
     */
    private static final String LUA_KEY_API_URL = "paysdk_api_url";
    private static final String LUA_KEY_LOG_URL = "paysdk_log_url";
    private static final String LUA_KEY_LOCALE = "paysdk_locale";

    private static final String LUA_KEY_CB = "cb"; // 透传字段key
    private static final String LUA_KEY_EXT_INFO = "ext_info"; // 透传字段json key

    private static final String VENDOR_GOOGLE = "GOOGLE";

    /**
     * Sent as biz_id in every init bundle.
     */
    private static final String PAY_BIZ_ID = "ASP";

    // 走jsonCast协议通知sdk登录信息
    private static final String CAST_PLAYER_LOGIN = "CAST_PLAYER_LOGIN";

    /**
     * Static, so it is shared by every instance; it is rewritten from the config on each
     * vendorInit.
     */
    private static String mGameId; // 游戏id，从sdkconfig.json读取
    /**
     * Cached once per process by loadJSONFromAsset; it stays null after a failed read.
     */
    private static JSONObject mConfigJsonObj; // 读取assets/unisdk/sdkconfig.json的字段

    /**
     * Reads the asset once and caches the parsed object. On an I/O or parse failure the cache
     * stays null, so each later call retries the read. Callers always get a non-null object, and
     * an empty one makes optString return "" for every key.
     */
    private static JSONObject loadJSONFromAsset(Context context) {
        if (mConfigJsonObj == null) {
            try {
                InputStream is = context.getAssets().open("unisdk/sdkconfig.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                mConfigJsonObj = new JSONObject(json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mConfigJsonObj == null) {
            return new JSONObject();
        }
        return mConfigJsonObj;
    }

    /**
     * Set only in the init success callback, and cleared on init failure and on exit; pay and the
     * login cast check it to decide whether to initialize first.
     */
    private boolean mPayHasInit = false;

    /**
     * Empty means "not configured", and initPaySdk then sends Official.
     */
    private String mPublishPlatform;
    /**
     * The player fields below stay null until the first login cast, so a pay that triggers init
     * before that cast sends them as null.
     */
    private String mUserId;
    private String mLanguage;
    private String mProductId;
    private String mNotifyUrl;
    private JSONObject mPlayerInfo;
    private String mCountryId;

    private String mPayLogUrl;
    private String mPayLocale;
    private String mPayAPIUrl;

    @Override
    protected void vendorInit(Activity activity, JSONObject cfg, InitListener listener, SDKDelegate delegate) {
        // optString gives "" when the key is absent, which the init bundle treats as unset.
        mPublishPlatform = cfg.optString(CONFIG_KEY_PUBLISH_PLATFORM);
        // Must run before any initPaySdk call, since app_id is taken from mGameId.
        loadGameConfigData();
        // Success is reported without touching the pay SDK; its initialization is deferred.
        onVendorInitSuccess();
    }

    @Override
    protected void vendorPay(final Activity activity, final String orderId, final JSONObject order) {
        // Wrapped in a Runnable so the same pay step can run at once or from the init success
        // callback.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // May be null when the order has no ext_info object; it is passed to PayHandler
                // unchanged.
                final String param = parseOrderParam(order);
                PayHandler.Callback callback = new PayHandler.Callback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtil.i(TAG, "vendorPay onSuccess:" + jsonObject);
                        onVendorPaySuccess(orderId, jsonObject);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        LogUtil.e(TAG, "vendorPay onFailed, errCode:" + errCode + ", errMsg:" + errMsg);
                        // The failure is wrapped as {code, msg} and reported as PAY_FAIL whatever
                        // errCode is.
                        JSONObject payRespJson = new JSONObject();
                        try {
                            payRespJson.put("code", errCode);
                            payRespJson.put("msg", errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onVendorPayFailure(orderId, PayListener.PAY_ERROR.PAY_FAIL, errMsg, payRespJson);
                    }
                };
                PayHandler.instance().pay(activity, param, callback);
            }
        };
        // Example: if no login cast has arrived yet, the first pay calls initPaySdk and
        // payRunnable runs only after its success. A failed init reports the order as failed, and
        // the pay never starts.
        if (!mPayHasInit) {
            initPaySdk(new PayHandler.Callback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    payRunnable.run();
                }

                @Override
                public void onFailed(int errCode, String errMsg) {
                    LogUtil.e(TAG, "vendorPay, onFailed code:" + errCode + ", msg:" + errMsg);
                    JSONObject payRespJson = new JSONObject();
                    try {
                        payRespJson.put("code", errCode);
                        payRespJson.put("msg", errMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onVendorPayFailure(orderId, PayListener.PAY_ERROR.PAY_FAIL, errMsg, payRespJson);
                }
            });
        } else {
            payRunnable.run();
        }
    }

    @Override
    public void jsonCast(String type, String json, byte[] data) {
        LogUtil.i("jsonCast type:" + type + " ,json: " + json);
        // Cast types other than CAST_PLAYER_LOGIN are only logged.
        if (CAST_PLAYER_LOGIN.equals(type)) {
            JSONObject jsonObject = JsonUtil.toJSONObject(json);
            // Missing keys become empty strings and a missing player_info becomes null, so a later
            // cast can blank out earlier values.
            mUserId = jsonObject.optString(LUA_KEY_USER_ID);
            mLanguage = jsonObject.optString(LUA_KEY_LANGUAGE);
            mProductId = jsonObject.optString(LUA_KEY_PRODUCT_ID);
            mNotifyUrl = jsonObject.optString(LUA_KEY_NOTIFY_URL);
            mPlayerInfo = jsonObject.optJSONObject(LUA_KEY_PLAYER_INFO);
            mCountryId = jsonObject.optString(LUA_KEY_COUNTRY_ID);
            mPayAPIUrl = jsonObject.optString(LUA_KEY_API_URL);
            mPayLogUrl = jsonObject.optString(LUA_KEY_LOG_URL);
            mPayLocale = jsonObject.optString(LUA_KEY_LOCALE);

            // Once the pay SDK is up, only the per-user fields are refreshed through SDKCore. The
            // URLs, locale and product id from this cast are stored but take effect only at the
            // next initialization.
            if (mPayHasInit) {
                Bundle bundle = new Bundle(); // 登录初始化需要的信息
                bundle.putString("notify_url", mNotifyUrl); // 支付异步回调地址
                bundle.putString("user_info", mPlayerInfo != null ? mPlayerInfo.toString() : "{}"); // 登录之后的用户信息
                bundle.putString("user_id", mUserId); // 支付登陆之后的用户id
                bundle.putString("country_id", mCountryId); // 用户国家
                bundle.putString("language", mLanguage); // 用户语言
                SDKCore.setInfo(bundle); // 初始化之后，调用才有效
            } else {
                LogUtil.i(TAG, "receive " + CAST_PLAYER_LOGIN + ", call pay init");
                // No callback is given, so a failure here only leaves mPayHasInit false and the
                // next pay retries the initialization.
                initPaySdk(null);
            }
        }
    }

    @Override
    public void exit(Activity activity) {
        // The base exit runs before the pay SDK is shut down.
        super.exit(activity);
        if (mPayHasInit) {
            LogUtil.i(TAG, "receive " + CAST_PLAYER_LOGIN + ", pay has init, call pay exit first!");
            PayHandler.instance().exit();
            // Clearing the flag makes the next pay or login cast initialize the pay SDK again.
            mPayHasInit = false;
        }
    }

    @Override
    public String getSDKName() {
        return "OFFICIALPAY";
    }

    @Override
    public String getSDKVersionName() {
        return "3.6.5.2-google";
    }

    private interface OnCompleteCallback {
        void onComplete();
    }

    /**
     * 读取sdkconfig.json中配置的游戏id
     */
    private void loadGameConfigData() {
        JSONObject cfgJsonObj = loadJSONFromAsset(getAppContext()); // 读取assets/unisdk/sdkconfig.json的字段
        // An absent game_id yields an empty string.
        mGameId = cfgJsonObj.optString(CONFIG_KEY_GAME_ID);
    }

    /**
     * 初始化支付SDK
     */
    private void initPaySdk(final PayHandler.Callback callback) {
        // Built from the field values at call time. Every key is sent even when its value is null
        // or empty; only publish_platform gets a fallback.
        Bundle pay_bundle = new Bundle(); //初始化支付需要的信息
        pay_bundle.putString("app_id", mGameId);//游戏id
        pay_bundle.putString("userid", mUserId);//用户id
        pay_bundle.putString("biz_id", PAY_BIZ_ID);//支付的业务，固定的ASP
        pay_bundle.putString("publish_platform", TextUtils.isEmpty(mPublishPlatform) ?
                PAY_SDK_PUBLISH_PLATFORM_OFFICIAL : mPublishPlatform); //发布的渠道，未配置时用Official
        pay_bundle.putString("country_id", mCountryId); // 用户国家
        pay_bundle.putString("sdk_type", mPayLocale); // 支付地区
        pay_bundle.putString("url_api", mPayAPIUrl); // 支付接口地址
        pay_bundle.putString("url_log", mPayLogUrl); //需要上传的日志地址
        pay_bundle.putString("utdid", EjoySysinfo.getUtdid()); // 设备 id
        pay_bundle.putString("idfv", EjoySysinfo.getUuid());  // 由 FenveVio 提供的 uuid
        pay_bundle.putString("language", mLanguage); // 用户的语言
        pay_bundle.putString("user_info", mPlayerInfo != null ? mPlayerInfo.toString() : "{}"); // 用户信息
        pay_bundle.putString("notify_url", mNotifyUrl); // 支付异步回调地址
        pay_bundle.putString("app_env_id", mProductId); // appEnvId

        // Uses getActivity() rather than a passed activity, so initialization can also start from
        // jsonCast, which has none.
        PayHandler.instance().initPaySDK(getActivity(), pay_bundle, new PayHandler.Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.i(TAG, "pay init success:" + jsonObject);
                // The flag changes before the caller's callback runs, so any pay or cast handled
                // after this point skips initialization.
                mPayHasInit = true;
                if (callback != null) {
                    callback.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFailed(int repCode, String msg) {
                LogUtil.e(TAG, "pay init failed, errCode:" + repCode + ", errMsg:" + msg);
                mPayHasInit = false;
                if (callback != null) {
                    callback.onFailed(repCode, msg);
                }
            }
        });
    }

    /**
     * @param order 透传的参数在cb字段
     * @return 提取出来的参数
     */
    private String parseOrderParam(JSONObject order) {
        // Example: ext_info {"cb":"abc"} yields "abc", ext_info {"x":1} yields the whole object as
        // text, and an order without an ext_info object yields null.
        JSONObject extInfo = order.optJSONObject(LUA_KEY_EXT_INFO);
        if (extInfo != null) {
            if (extInfo.has(LUA_KEY_CB)) {
                return extInfo.optString(LUA_KEY_CB);
            } else {
                return extInfo.toString();
            }
        }
        return null;
    }
}
