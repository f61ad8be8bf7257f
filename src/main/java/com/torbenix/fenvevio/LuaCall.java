/*
 * Routes requests from the Lua side to native Android features and carries results and events
 * back. Requests come in through three static entry points, each keyed by a call type string with
 * JSON parameter text and an optional byte chunk. invoke is fire-and-forget and sends most types
 * to the UI thread through uiInvoke; sync_call returns its answer as a string at once; async_call
 * defers the work and answers later under a caller-chosen cbid. Every reply ends in
 * FenveVio.onLuaCallback, tagged with a type string. The instance side keeps the unisdkEvents
 * table that init fills for onUnisdkEvent, plus an optional JSHandler.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.apmhelper.EjoyDeviceInfo;
import com.torbenix.fenvevio.apmhelper.EjoyNetworkInfo;
import com.torbenix.fenvevio.apmhelper.EjoyScreenInfo;
import com.torbenix.fenvevio.badge.BadgeManager;
import com.torbenix.fenvevio.broadcast.BroadcastManager;
import com.torbenix.fenvevio.browser.channel.WebViewChannel;
import com.torbenix.fenvevio.browser.floater.FloatBrowserOpener;
import com.torbenix.fenvevio.ejoylog.EjoyLog;
import com.torbenix.fenvevio.grant.GrantDelegate;
import com.torbenix.fenvevio.grant.GrantDelegateV2;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.hpatchz.HPatchzUtils;
import com.torbenix.fenvevio.push.LocalNotificationManager;
import com.torbenix.fenvevio.res.EjoyRes;
import com.torbenix.fenvevio.scan.base.ScanQrCode;
import com.torbenix.fenvevio.sensor.EjoyShakeManager;
import com.torbenix.fenvevio.sensor.EjoyVibratorManager;
import com.torbenix.fenvevio.share.SystemShare;
import com.torbenix.fenvevio.shop.play.Google;
import com.torbenix.fenvevio.utils.AudioMuteManager;
import com.torbenix.fenvevio.utils.CalendarEventUtils;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.EjoyUtils;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.GpuUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.QRCodeUtil;
import com.torbenix.fenvevio.utils.ResultInfo;
import com.torbenix.fenvevio.utils.SimulatorUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.unisdk.SDKProxy;
import com.torbenix.unisdk.SDKProxyInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members hold the request dispatch, and instance members hold the Call overrides that turn
 * native callbacks into Lua events, so the instance methods depend on init having run first.
 */
public class LuaCall extends Call {
    private static final String TAG = "LuaCall";

    /**
     * Codes placed in the cbid slot of LUA_EVENT callbacks; dispatchLuaMessage sends the value 2.
     */
    private static final int EVENT_LUA_PLAIN_INVOKE = 1;
    private static final int EVENT_LUA_B64_INVOKE = 2;
    /**
     * Type strings handed to FenveVio.onLuaCallback so the receiving side can tell a forwarded Lua
     * message apart from a unisdk event.
     */
    private static final String LUA_EVENT = "LUA_CALL_EVENT";
    private static final String UNISDK_EVENT = "UNISDK_EVENT";

    /**
     * The one SDK name whose version getSDKVersionName reads by reflection instead of asking
     * SDKProxy for an adapter.
     */
    private static final String SDK_NAME_UNITY_SDK = "UNITYSDK";

    /**
     * Codes that onUnisdkEvent sends in the cbid slot of a UNISDK_EVENT callback; init maps the
     * lowercase event names onto them, for example "pay" to 3.
     */
    private static final int UNISDK_EVENT_LOGIN = 1;
    private static final int UNISDK_EVENT_LOGOUT = 2;
    private static final int UNISDK_EVENT_PAY = 3;
    private static final int UNISDK_EVENT_EVENT = 4;
    private static final int UNISDK_EVENT_INIT = 5;
    private static final int UNISDK_EVENT_EXIT = 6;
    private static final int UNISDK_EVENT_SWITCH = 7;

    /**
     * Stays null until init runs, so onUnisdkEvent must not be reached before init.
     */
    private Map<String, Integer> unisdkEvents;

    /**
     * Package-private and null until setHandler is called; onLuaAdapterOutput forwards adapter
     * output to it only when it is set.
     */
    JSHandler handler;


    /**
     * Starts a request whose answer comes back later, tagged with the given cbid, through
     * onAsyncCallResponse or the handler named by the type. This method returns before any handler
     * runs, because all parsing and dispatch happen inside the Runnable.
     */
    public static void async_call(String call_type, final int cbid, String json, final byte[] chunk) {
        final String type = call_type;
        final String params = json;
        // The work is handed to UIHandler.postDelayed with a delay of 0 rather than run inline, so
        // the caller gets control back before the handler starts.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                // The JSON is parsed inside the Runnable. Malformed text is only logged, and no
                // ASYNC_CALL reply is produced for this cbid.
                try {
                    json = new JSONObject(params);
                } catch (JSONException e) {
                    Log.d("fenvevio", "async call json error " + params);
                    return;
                }

                // Each branch passes cbid on to the code that owns the request. The chunk is
                // passed unchanged to the handlers that accept it and is dropped for the rest.
                switch (type) {
                    case "HTTP_GET":
                        EjoyHttp.get(cbid, json, chunk);
                        break;
                    case "HTTP_ADD_CERT":
                        EjoyHttp.addCert(cbid, json, chunk);
                        break;
                    case "HTTP_STOP":
                        EjoyHttp.stop(cbid, json, chunk);
                        break;
                    case "HTTP_POST":
                        EjoyHttp.post(cbid, json, chunk);
                        break;
                    case "HTTP_HEADERS":
                        EjoyHttp.getHeaders(cbid, json, chunk);
                        break;
                    case "TIMER_ONCE":
                        EjoyTimer.once(cbid, json, chunk);
                        break;
                    case "GET_GOOGLE_ADVERTISING_ID":
                        EjoySysinfo.getGoogleAdvertisingIdAysnc(cbid);
                        break;
                    case "MODAL_OPEN":
                        EjoyModal.open(cbid, json, chunk);
                        break;
                    case "DETECT_PERMISSION":
                        // DETECT_PERMISSION goes to GrantManager with the current activity, while
                        // the two CHECK_PERMISSION types go to separate delegate classes that take
                        // no context.
                        GrantManager.checkPermission(FenveVio.getInstance().getCtx(), cbid, json);
                        break;
                    case "CHECK_PERMISSION":
                        GrantDelegate.checkPermission(cbid, json);
                        break;
                    case "CHECK_PERMISSION_V2":
                        GrantDelegateV2.checkPermission(cbid,json);
                        break;
                    // FLOATER is also a sync_call type; there it calls the
                    // FloatBrowserOpener.operate overload that takes no cbid and returns its
                    // result directly.
                    case "FLOATER":
                        FloatBrowserOpener.operate(cbid,json,chunk);
                        break;
                    // Each media case first logs the type and the raw parameter text. The record
                    // cases also pass the activity from FenveVio.
                    case "MEDIA_START_RECORD":
                        Log.d(type, params);
                        EJoyMedia.startRecord(FenveVio.getInstance().getCtx(), cbid, json, chunk);
                        break;
                    case "MEDIA_STOP_RECORD":
                        Log.d(type, params);
                        EJoyMedia.stopRecord(FenveVio.getInstance().getCtx(), cbid, json, chunk);
                        break;
                    case "MEDIA_START_PLAY":
                        Log.d(type, params);
                        EJoyMedia.startPlay(cbid, json, chunk);
                        break;
                    case "MEDIA_STOP_PLAY":
                        Log.d(type, params);
                        EJoyMedia.stopPlay(cbid, json, chunk);
                        break;
                    case "MEDIA_DELETE":
                        Log.d(type, params);
                        EJoyMedia.delete(cbid, json, chunk);
                        break;
                    // The unisdkAsyncCall helper removes the "channel" and "type" routing keys
                    // before it forwards the rest to SDKProxy.
                    case "UNISDK_ASYNC_CALL":
                        Log.d(type, params);
                        unisdkAsyncCall(cbid, json, chunk);
                        break;
                    case "ZIP_FILE":
                        EjoyUtils.zipFile(cbid, json, chunk);
                        break;
                    // Handled right here rather than by a helper. Both callback branches answer
                    // the same cbid through onAsyncCallResponse with a null chunk, so the Lua side
                    // gets exactly one reply, whichever way the query ends.
                    case "GET_GOOGLE_PURCHASE_ITEMS":
                        Google.getPurchaseItems(new Google.Callback() {
                            @Override
                            public void onFail(int code, String msg) {
                                // The failure reply has the form
                                // {"succ":false,"code":<code>,"msg":<msg>}, carrying the code and
                                // message from Google.Callback unchanged.
                                JSONObject result = new JSONObject();

                                JsonUtil.pubObject(result, "succ", false);
                                JsonUtil.putInt(result, "code", code);
                                JsonUtil.putString(result, "msg", msg);

                                onAsyncCallResponse(cbid, result, null);
                            }

                            @Override
                            public void onSucc(JSONArray data, JSONArray origin_data) {
                                // The success reply carries both arrays from the callback, under
                                // "data" and "origin_data", and adds "type":"json".
                                JSONObject result = new JSONObject();

                                JsonUtil.pubObject(result, "succ", true);
                                JsonUtil.pubObject(result, "data", data);
                                JsonUtil.pubObject(result, "origin_data", origin_data);
                                JsonUtil.putString(result, "type", "json");

                                onAsyncCallResponse(cbid, result, null);
                            }
                        });
                        break;
                    case "QRCODE_SCAN":
                        Log.d(type, params);
                        ScanQrCode.getInstance().scan(FenveVio.getInstance().getCtx(), cbid, json);
                        break;
                    case "SHARE_TO_SYSTEM":
                        SystemShare.share(cbid, json, chunk);
                        break;
                    case "SHARE_TO_APP":
                        SystemShare.shareToApp(cbid, json, chunk);
                        break;
                    case "SYSINFO_BATTERY_V2":
                        EjoySysinfo.getBatteryV2(cbid);
                        break;
                    case "SYSINFO_BATTERY_EXT":
                        EjoySysinfo.getBatteryExt(cbid, json);
                        break;
                    case "GET_SCREEN_REFRESH_RATE":
                        // A new EjoyScreenInfo is built for each request and no reference to it is
                        // kept here.
                        EjoyScreenInfo mEjoyScreenInfo = new EjoyScreenInfo();
                        mEjoyScreenInfo.getScreenRefreshRate(FenveVio.getInstance().getCtx(), cbid);
                        break;
                    case "SYSINFO_CPU_USAGE":
                        EjoyDeviceInfo.getInstance().getCpuData(cbid);
                        break;
                    case "SYSINFO_MEMORY_V2":
                        EjoyDeviceInfo.getInstance().getMemoryInfo(cbid);
                        break;
                    case "WEBVIEW_CAPTURE":
                        EjoyWebView.capture(cbid, json, chunk);
                        break;
                    // The braces in these cases only limit the scope of locals; the break after
                    // each block still ends the case.
                    case "SAVE_TO_ALBUM": {
                        EjoyUtils.savePhotoToAlbum(cbid, json, chunk);
                    }
                    break;
                    case "RELASE_BUILTIN_RES": {
                        EjoyUtils.releaseFromAssets(cbid, json, chunk);
                    }
                    break;
                    case "UNZIP": {
                        EjoyUtils.unzip(cbid, json, chunk);
                    }
                    break;
                    case "APP_REVIEWS": {
                        EjoyUtils.appReviews(cbid, json, chunk);
                    }
                    break;
                    case "GET_GPU_INFO": {
                        GpuUtil.getGpuInfoWithCbid(cbid, json, chunk);
                    }
                    break;
                    case "OPEN_LOG_WITH_CONFIG": {
                        EjoyLog.openLogWithConfig(cbid, json, chunk);
                    }
                    break;
                    case "GET_CURRENT_LOG_FILE": {
                        EjoyLog.getCurrnetLogFile(cbid, json, chunk);
                    }
                    break;
                    case "GET_LOG_FILES": {
                        EjoyLog.getLogFiles(cbid, json, chunk);
                    }
                    break;
                    case "CALENDAR_ADD_EVENT": {
                        CalendarEventUtils.addCalendarEvent(FenveVio.getInstance().getCtx(), cbid, json);
                    }
                    break;
                    case "CALENDAR_DEL_EVENT": {
                        CalendarEventUtils.deleteCalendarEvent(FenveVio.getInstance().getCtx(), cbid, json);
                    }
                    break;
                    case "CALENDAR_UPDATE_EVENT": {
                        CalendarEventUtils.updateCalendarEvent(FenveVio.getInstance().getCtx(), cbid, json);
                    }
                    break;
                    case "CALENDAR_QUERY_EVENT": {
                        CalendarEventUtils.queryCalendarEvent(FenveVio.getInstance().getCtx(), cbid, json);
                    }
                    break;
                    case "CALENDAR_QUERY_EVENT_ID": {
                        CalendarEventUtils.queryCalendarEventId(FenveVio.getInstance().getCtx(), cbid, json);
                    }
                    break;
                    // The cbid is the only argument passed on; the size query takes no parameters
                    // from the JSON.
                    case "SYSINFO_SCREEN_CONTENT_SIZE":
                        DeviceInfoUtil.asyncGetContentWidthHeight(cbid);
                        break;
                    // The FileUtil batch helpers take their arguments in the order (json, cbid),
                    // the reverse of most other handlers here.
                    case "FILE_BATCH_RENAME": {
                        FileUtil.batchRename(json, cbid);
                    }
                    break;
                    case "FILE_BATCH_COPY": {
                        FileUtil.batchCopy(json, cbid);
                    }
                    break;
                    case "FILE_BATCH_REMOVE": {
                        FileUtil.batchRemove(json, cbid);
                    }
                    break;
                    case "FILE_BATCH_MD5": {
                        FileUtil.batchMd5(json, cbid);
                    }
                    break;
                    case "FILE_BATCH_INFO": {
                        FileUtil.batchInfo(json, cbid);
                    }
                    break;
                    case "FILE_LIST_DIRECTORY": {
                        FileUtil.listDirectory(json, cbid);
                    }
                    break;
                    // Unlike most cases, which pass the activity from getCtx, this listing is
                    // given the application context, from which the asset listing is read.
                    case "FILE_LIST_BUNDLE": {
                        FileUtil.listAssetsDirectory(FenveVio.getInstance().getAppCtx(), json, cbid);
                    }
                    break;
                    case "PATCH_DIR": {
                        HPatchzUtils.patchDir(json, cbid);
                    }
                    break;
                    case "PATCH_FILES": {
                        HPatchzUtils.patchFiles(json, cbid);
                    }
                    break;
                    // An unknown type is only logged, so the Lua caller waiting on this cbid
                    // receives nothing.
                    default:
                        Log.d("fenvevio", "async call type " + type + " not found");
                        break;
                }
            }
        }, 0);
    }

    /**
     * Returns a version string for the SDK named by params' "name" key, or "" when it can't find
     * one. For example, {"name":"UNITYSDK"} in a build without the unitysdk BuildConfig class hits
     * ClassNotFoundException, which is logged, and the method returns "". sync_call then wraps
     * that as {"value":""}.
     */
    private static String getSDKVersionName(JSONObject params) {
        // A null params object and a missing "name" key both give "", which skips every branch
        // below.
        String sdkName = params != null ? params.optString("name") : "";
        String version = "";
        if (!TextUtils.isEmpty(sdkName)) {
            // The FENVEVIO name gets a fixed version string written into this method.
            if ("FENVEVIO".equals(sdkName)) {
                // fenvevio 版本号
                version = "2.10.48";
            } else if (SDK_NAME_UNITY_SDK.equals(sdkName)) {
                // unitysdk 的版本号（可选）
                try {
                    // 只有 unitysdk 工程才有这个类
                    Class<?> clazz = Class.forName("com.torbenix.unitysdk.BuildConfig");
                    // getField finds only a public field. field.get(null) reads it as a static
                    // field, and the "" + concatenation turns a null value into the text "null".
                    Field field = clazz.getField("VERSION_NAME");
                    version = "" + field.get(null);
                } catch (ClassNotFoundException e) {
                    LogUtil.e(TAG, e.getMessage());
                } catch (NoSuchFieldException e) {
                    LogUtil.e(TAG, e.getMessage());
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            } else {
                // unisdk 中其他sdk的实现
                SDKProxyInterface sdk = SDKProxy.getInstance().getSDKAdatper(sdkName);
                if (sdk != null) {
                    version = sdk.getSDKVersionName();
                }
            }
        }
        return version;
    }

    /**
     * Builds the capability object that sync_call returns for GET_SUPPORT_FUNCTIONS. Every key is
     * set to true, so only the presence of a key carries information, and a new object is built on
     * each call.
     */
    private static JSONObject getSupportFunctions() {
        JSONObject json = new JSONObject();

        // 不要在这个方法中判断有没有某些依赖(如 射频支付+硬件设备权限)，应该在调用的时候判断

        JsonUtil.pubObject(json, "http_stop", true);
        // Several keys pair with call types handled in this class: "make_dirs" with MAKE_DIRS,
        // "open_common_setting" with OPEN_PERMISSION_COMMON_SETTING, and "add_calendar_event" with
        // CALENDAR_ADD_EVENT.
        JsonUtil.pubObject(json, "make_dirs", true);
        JsonUtil.pubObject(json, "http_download_range_v2", true);
        JsonUtil.pubObject(json, "notification_permission", true);
        JsonUtil.pubObject(json, "download_single_pool", true);
        JsonUtil.pubObject(json, "open_common_setting", true);
        JsonUtil.pubObject(json, "add_calendar_event", true);
        JsonUtil.pubObject(json, "get_google_purchase_items", true);

        // These three keys pair with the SET_BRIGHTNESS, GET_BRIGHTNESS and RESET_BRIGHTNESS sync
        // types.
        JsonUtil.pubObject(json, "get_brightness", true);
        JsonUtil.pubObject(json, "set_brightness", true);
        JsonUtil.pubObject(json, "reset_brightness", true);

        JsonUtil.pubObject(json, "vibrate", true);
        JsonUtil.pubObject(json, "is_vibrate_support", true);

        // These keys pair with the ACT_SENSOR_SHAKE_REGISTER, ACT_SENSOR_SHAKE_UNREGISTER and
        // IS_SENSOR_SHAKE_SUPPORT sync types.
        JsonUtil.pubObject(json, "register_shake", true);
        JsonUtil.pubObject(json, "unregister_shake", true);
        JsonUtil.pubObject(json, "is_shake_support", true);

        JsonUtil.pubObject(json, "get_screen_refresh_rate", true);

        JsonUtil.pubObject(json, "get_system_properties", true);

        JsonUtil.pubObject(json, "http_batch_stop", true);

        JsonUtil.pubObject(json, "support_progress_notification_native_only", true);

        // This key pairs with the FILE_BATCH_* async types.
        JsonUtil.pubObject(json, "batch_file_operation", true);

        JsonUtil.pubObject(json, "file_dir_operation", true);

        JsonUtil.pubObject(json, "timer_float_interval", true);

        JsonUtil.pubObject(json, "support_webview_preload", true);

        return json;
    }

    /**
     * Runs a request that returns nothing to Lua. A few types are handled on the calling thread,
     * and every other type goes to uiInvoke, which runs it on the UI thread.
     */
    public static void invoke(String call_type, final String json, final byte[] chunk) {

        JSONObject params;
        // The parameters are parsed before the switch, so malformed JSON drops the call for every
        // type. That includes UPDATE_BADGE_CONFIG, which later uses the raw string.
        try {
            params = new JSONObject(json);
        } catch (JSONException e) {
            Log.d("fenvevio", "invoke json error " + json);
            return;
        }

        // Only the type is logged here; uiInvoke logs the parameters as well, once it runs on the
        // UI thread.
        LogUtil.d(TAG, "invoke received"
                + ", call_type:" + call_type
        );

        switch (call_type) {
            case "OPEN_LOG":
                EjoyLog.openLog(params);
                break;
            case "KEYSTORE_SET": {
                EjoyUtils.setKey(params, chunk);
            }
            break;
            case "KEYSTORE_DELETE": {
                EjoyUtils.deleteKey(params, chunk);
            }
            break;
            case "KEYSTORE_CLEAR": {
                EjoyUtils.clearData(params, chunk);
            }
            break;
            case "GOTO_APPLICATION_SETTINGS": {
                EjoyPermissionHelper.gotoAppSettings(FenveVio.getInstance().getCtx());
            }
            break;
            // optString returns "" when "message" is absent, so SDKCall still receives a string.
            case "LUA_ADAPTER_OUTPUT":
                String message = params.optString("message");
                SDKCall.getIntance().onLuaAdapterOutput(message);
                break;
            case "LOG_PARAMS":
                LogUtil.i("[fenvevio lua] log params: " + params.toString());
                break;
            case "HTTP_UPDATE_CONFIG": {
                EjoyHttp.updateConfig(params);
            }
            break;
            // BadgeManager receives the original JSON text rather than the parsed object.
            case "UPDATE_BADGE_CONFIG":
                BadgeManager.instance().refreshTree(json);
                break;
            // Any type not listed above, including unknown ones, goes to uiInvoke; an unknown type
            // is only logged there, on the UI thread.
            default:
                uiInvoke(call_type, params, chunk);
                break;
        }
    }

    /**
     * Wraps a single value as {"value": v} so that sync_call can return scalars as JSON. For
     * example, true gives {"value":true}. With org.json, putting a null value removes the key, so
     * null gives "{}". A put failure is only printed, which also leaves the object empty.
     */
    private static JSONObject toResultJson(Object v) {
        JSONObject json = new JSONObject();
        try {
            json.put("value", v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The single reply path for async_call requests: the data goes back under the ASYNC_CALL type
     * with the cbid the request came with.
     */
    public static void onAsyncCallResponse(int cbid, JSONObject data, byte[] chunk) {
        sendEventToLua("ASYNC_CALL", cbid, data, chunk);
    }

    /**
     * data must not be null, because it is turned into text before FenveVio.onLuaCallback is
     * called; the chunk is passed through unchanged.
     */
    public static void sendEventToLua(String type, int cbid, JSONObject data, byte[] chunk) {
        String json = data.toString();
        FenveVio.getInstance().onLuaCallback(type, cbid, json, chunk);
    }

    /**
     * Does what sendEventToLua does, but with the type fixed to GPB_EVENT.
     */
    public static void sendGooglePlayBillingEvent(int cbid, JSONObject info, byte[] chunk) {
        String json = info.toString();
        FenveVio.getInstance().onLuaCallback("GPB_EVENT", cbid, json, chunk);
    }

    public static void sendWebViewEvent(int cbid, JSONObject params, byte[] chunk) {
        sendEventToLua("WEBVIEW_EVENT", cbid, params, chunk);
    }

    /**
     * Handles a request and returns its answer as a string on the calling thread. The string is
     * JSON text for object results and plain text for scalar results. It is null when the JSON is
     * malformed, when the type is unknown, or when the case sets no result.
     */
    public static String sync_call(String call_type, String json, byte[] chunk) {

        JSONObject params;
        // Malformed parameter text returns null at once, the same value an unknown type or an
        // action-only case gives.
        try {
            params = new JSONObject(json);
        } catch (JSONException e) {
            Log.d("fenvevio", "sync call json error " + json);
            return null;
        }

        // result stays null unless a case sets it. The boolean is reused as the success flag in
        // FILE_DELETE and the two permission-setting cases.
        Object result = null;
        boolean is_list_permission_support = false;
        switch (call_type) {
            case "FLOATER":
                result = FloatBrowserOpener.operate(params, chunk);
                break;
            case "SYSINFO_DEVICE_ANDROID_ID":
                result = EjoySysinfo.getDeviceWithAndroidId(params, chunk);
                break;
            case "SYSINFO_DEVICE_ID":
                result = EjoySysinfo.deviceId();
                break;
            // The identifier getters are wrapped through toResultJson, so Lua gets {"value":...}
            // rather than a bare string; a null identifier becomes "{}".
            case "GET_UTDID": {
                result = toResultJson(EjoySysinfo.getUtdid());
            }
            break;
            case "GET_OAID":
                result = toResultJson(EjoySysinfo.getOAID());
                break;
            case "GET_UUID":
                result = toResultJson(EjoySysinfo.getUuid());
                break;
            case "SYSINFO_BATTERY":
                result = EjoySysinfo.getBattery();
                break;
            // Reads the launchBatteryInfo field on FenveVio directly and converts it to JSON.
            case "SYSINFO_LAUNCH_BATTERY": {
                result = FenveVio.getInstance().launchBatteryInfo.convertJsonObj();
            }
            break;
            case "SYSINFO_NETWORK_TYPE":
                result = EjoySysinfo.getNetworkType();
                break;
            case "SYSINFO_NETWORK_TYPE_NAME":
                result = EjoySysinfo.getNetworkTypeName();
                break;
            case "SYSINFO_NETWORK_CURRENT_STATE": {
                EjoyNetworkInfo networkInfo = FenveVio.getInstance().getNetworkCurrentState();
                // When no network state is available, the result is the integer 0 instead of a
                // status value.
                result = networkInfo != null ? networkInfo.getNetStatus().getValue() : 0;
            }
            break;
            // The monitor start and stop cases set no result, so sync_call returns null for them.
            case "SYSINFO_NETWORK_MONITOR_START":
                FenveVio.getInstance().networkMonitorStart();
                break;
            case "SYSINFO_NETWORK_MONITOR_STOP":
                FenveVio.getInstance().networkMonitorStop();
                break;
            case "SYSINFO_SCREEN":
                result = EjoySysinfo.getScreen(params, chunk);
                break;
            case "SYSINFO_CPU_START_MONITOR":
                EjoyDeviceInfo.getInstance().startCpuMonitor();
                break;
            case "SYSINFO_CPU_STOP_MONITOR":
                EjoyDeviceInfo.getInstance().stopCpuMonitor();
                break;
            case "SYSINFO_CPU_MONITOR_ENABLE":
                result = EjoyDeviceInfo.getInstance().getMonitorEnable();
                break;
            case "SYSINFO_MEMORY":
                result = EjoySysinfo.getMemory(FenveVio.getInstance().getCtx());
                break;
            case "SYSINFO_STORAGE":
                result = EjoySysinfo.getStorage(FenveVio.getInstance().getCtx());
                break;
            case "GET_STORAGE_INFO":
                result = EjoySysinfo.getStorageInfo(FenveVio.getInstance().getCtx());
                break;
            // Kills this app's own process and returns "" early instead of falling through to the
            // result conversion at the end.
            case "KILL_APP":
                android.os.Process.killProcess(android.os.Process.myPid());
                return "";
            case "SYSINFO_OPENGL":
                result = EjoySysinfo.getOpenGLInfo(params, chunk);
                break;
            case "SYSINFO_APP_NAME":
                result = EjoySysinfo.getAppName();
                break;
            case "SYSINFO_APP_VERSION_CODE":
                result = EjoySysinfo.getAppVersionCode();
                break;
            case "SYSINFO_APP_VERSION_NAME":
                result = EjoySysinfo.getAppVersionName();
                break;
            case "SYSINFO_OS_VERSION":
                result = EjoySysinfo.getOSVersion();
                break;
            case "SYSINFO_MODEL":
                result = EjoySysinfo.getModel();
                break;
            case "SYSINFO_PACKAGE_NAME":
                result = EjoySysinfo.getPackageName();
                break;
            case "SYSINFO_BRAND":
                result = EjoySysinfo.getBrand();
                break;
            case "SYSINFO_STATIC_LIST":
                result = EjoySysinfo.getDeviceStaticInfo();
                break;
            case "SYSINFO_WIFI_INFO":
                result = EjoySysinfo.getWifiInfo();
                break;
            case "SYSINFO_MOBILE_INFO":
                result = EjoySysinfo.getMobileInfo();
                break;
            case "SYSINFO_VPN_CONNECTED":
                result = EjoySysinfo.isVPNConnected();
                break;
            // The SDK list comes straight from SDKProxy and is not wrapped by toResultJson.
            case "GET_SDK_INFOS":
                result = SDKProxy.getInstance().getSDKInfos();
                break;
            case "KEYSTORE_GET": {
                result = EjoyUtils.getKey(params, chunk);
            }
            break;
            case "GET_MANIFEST_META_DATA":
                result = EjoyUtils.getMetaData(params);
                break;
            case "WEBVIEW_IS_OPENED": {
                result = EjoyWebView.isOpened(params, chunk);
            }
            break;
            // Returns {"sdks":[...]} listing the adapters that support the requested ability; see
            // unisdkAbility for the empty cases.
            case "UNISDK_GET_ABILITY": {
                result = unisdkAbility(params, chunk);
            }
            break;
            // Each of these path lookups logs the type and the raw parameter text first.
            case "MEDIA_RECORD_DIR": {
                Log.d(call_type, json);
                result = EJoyMedia.get_record_dir();
            }
            break;
            case "GET_EXT_STG_DIR": {
                Log.d(call_type, json);
                result = EjoyUtils.get_ext_stg_dir(FenveVio.getInstance().getCtx());
            }
            break;
            case "GET_SYS_PATHS": {
                Log.d(call_type, json);
                result = EjoyUtils.get_sys_paths(FenveVio.getInstance().getCtx());
            }
            break;
            // The reply is the adapter's JSON object, or null when the routing keys are missing or
            // the adapter's reply does not parse as a JSON object.
            case "UNISDK_SYNC_CALL": {
                Log.d(call_type, json);
                result = unisdkSyncCall(params, chunk);
            }
            break;
            case "GET_GOOGLE_ADVERTISING_ID": {
                result = toResultJson(EjoySysinfo.getGoogleAdvertisingId());
            }
            break;
            case "GET_CUTOUT_INFO":
                result = toResultJson(EjoySysinfo.getCutoutInfo());
                break;
            case "GET_LAST_OPENURL_DATA":
                // The last open-URL data is wrapped as {"value":...}; when there is none, the null
                // value leaves "{}".
                String openUrlData = FenveVio.getInstance().getLastOpenUrlData();
                result = toResultJson(openUrlData);
                break;
            case "GET_SDK_VERSION_NAME":
                // For example, {"name":"FENVEVIO"} returns {"value":"<fixed version>"}, while an
                // unknown adapter name returns {"value":""}.
                result = toResultJson(getSDKVersionName(params));
                break;
            case "ADD_LOCAL_NOTIFICATION":
                // The notification cases return whatever LocalNotificationManager builds. Adding a
                // notification takes the activity, and the update case takes only the parameters.
                result = LocalNotificationManager.addLocalNotification(FenveVio.getInstance().getCtx(), params);
                break;
            case "ADD_LOCAL_PROGRESS_NOTIFICATION":
                result = LocalNotificationManager.addOrUpdateProgressBarNotification(FenveVio.getInstance().getCtx(), params);
                break;
            case "UPDATE_LOCAL_PROGRESS_NOTIFICATION":
                result = LocalNotificationManager.postUpdateProgressBarNotification(params);
                break;
            case "SETUP_PASSIVE_MODE_PROGRESS_NOTI_PRESENTER_INFO":
                result = LocalNotificationManager.setupPassiveModeNotificationPresenterInfo(FenveVio.getInstance().getCtx(), params);
                break;
            case "GET_DATA_DIR":
                result = EjoyUtils.getDataPath(FenveVio.getInstance().getCtx());
                break;
            case "HAS_PKG_INSTALLED": {
                // optString gives "" when "pkgName" is absent, and that empty name is still passed
                // on.
                String pkgName = params.optString("pkgName");
                result = EjoySysinfo.hasPkgInstalled(FenveVio.getInstance().getCtx(), pkgName);
            }
            break;
            case "OPEN_APP": {
                String pkgName = params.optString("pkgName");
                result = EjoySysinfo.openApp(FenveVio.getInstance().getCtx(), pkgName);
            }
            break;
            case "CAN_RESOLVE_ACTIVITY":
                result = EjoySysinfo.canResolveActivity(FenveVio.getInstance().getCtx(), params);
                break;
            case "SUPPORT_SAVE_TO_ALBUM":
                // An empty object is the answer for these capability checks on Android; it still
                // converts to the text "{}", so the reply is not null.
                result = new JSONObject(); // default true on android
                break;
            case "SUPPORT_COMPLIANCE_CHECK":
                result = new JSONObject(); // default true on android
                break;
            case "SUPPORT_APP_REVIEWS":
                result = EjoyUtils.isSupportedAppReviews();
                break;
            case "FILE_DELETE":
                // Trace: an empty or missing "path" gives {"succ":false}. A directory goes to
                // removeDir. Any other path, including one that does not exist, goes to
                // removeFile. In each case the reply is only the succ flag from the ResultInfo.
                String file_delete_path = params.optString("path", "");
                if (TextUtils.isEmpty(file_delete_path)) {
                    LogUtil.w(TAG, "remove failed path is nil");
                    is_list_permission_support = false;
                } else {
                    // isDirectory is false for a path that does not exist, so such paths take the
                    // removeFile branch.
                    File file_delete = new File(file_delete_path);
                    if (file_delete.isDirectory()) {
                        ResultInfo info = FileUtil.removeDir(file_delete);
                        is_list_permission_support = info.succ;
                    } else {
                        ResultInfo info = FileUtil.removeFile(file_delete);
                        is_list_permission_support = info.succ;
                    }
                }

                JSONObject delete_result = new JSONObject();
                result = delete_result;
                JsonUtil.pubObject(delete_result, "succ", is_list_permission_support);
                break;
            case "FILE_COPY":
                // Missing paths reach copyFileOrDir as empty strings, and need_override defaults
                // to false. The reply copies succ, code and msg from the ResultInfo, so the Lua
                // side sees the reason for a failure.
                String src_path = params.optString("src_path", "");
                String dst_path = params.optString("dst_path", "");
                boolean need_override = params.optBoolean("need_override", false);

                ResultInfo copy_err_info = FileUtil.copyFileOrDir(src_path, dst_path, need_override);
                JSONObject copy_result = new JSONObject();
                JsonUtil.pubObject(copy_result, "succ", copy_err_info.succ);
                JsonUtil.pubObject(copy_result, "code", copy_err_info.code);
                JsonUtil.pubObject(copy_result, "msg", copy_err_info.msg);
                result = copy_result;
                break;
            case "SYSINFO_CAN_OPEN_URL":
                result = EjoySysinfo.canOpenUrl(params);
                break;
            case "MODAL_CLOSE":
                EjoyModal.close();
                break;
            // These cases share one body and always answer {"value":true}.
            case "IS_SUPPORT_HANDLING_BRIGHTNESS":
            case "IS_SUPPORT_HANDLING_VIBRATE":
            case "IS_SUPPORT_HANDLING_FILE_CACHE":
            case "IS_SUPPORT_HARDWARE_INFO":
                result = toResultJson(true);
                break;
            case "OPEN_PERMISSION_SETTING":
                // The flag returned by GrantManager is sent back as {"value":true} or
                // {"value":false}.
                is_list_permission_support = GrantManager.gotoPermissionSetting(FenveVio.getInstance().getCtx(), params);
                result = toResultJson(is_list_permission_support);
                break;
            case "OPEN_PERMISSION_COMMON_SETTING":
                is_list_permission_support = GrantManager.gotoCommonPermissionSettings(FenveVio.getInstance().getCtx());
                result = toResultJson(is_list_permission_support);
                break;
            case "COPY_CLIPBOARD":
                result = EjoyUtils.copyToClipboard(params);
                break;
            case "GET_REQUESTED_PERMISSIONS":
                String[] permissions = EjoyUtils.getRequestedPermissions();
                // The permission names are returned as a JSON array under "value".
                result = toResultJson(new JSONArray(Arrays.asList(permissions)));
                break;
            case "GET_LUA_RES_LOCATION":
                result = EjoyRes.getLuaResLocation();
                break;
            case "SYSINFO_LAUNCH_TIME":
                // The launchTime field is returned as it stands, so the reply is its toString text
                // rather than JSON.
                result = FenveVio.getInstance().launchTime;
                break;
            case "UPATE_CUTOUT_INFO":
                // Only stores the manual cutout data and sets no result, so the reply is null.
                EjoySysinfo.setManualCutoutInfo(params);
                break;
            case "SYSINFO_AUDIO_MUTE_INFO": {
                result = AudioMuteManager.getInstance().getMuteInfo();
            }
            break;
            case "START_LISTEN_AUDIO_MUTE_INFO": {
                AudioMuteManager.getInstance().startListen();
            }
            break;
            case "STOP_LISTEN_AUDIO_MUTE_INFO": {
                AudioMuteManager.getInstance().stopListen();
            }
            break;
            case "IS_AUDIO_MUTE_LISTEN_OPEN": {
                // A bare boolean result converts to the text "true" or "false", not {"value":...}.
                boolean isOpen = AudioMuteManager.getInstance().isListenOpen();
                result = isOpen;
            }
            break;
            case "FLUSH_LOG": {
                EjoyLog.flush();
            }
            break;
            case "SCROLL_LOG_FILE": {
                EjoyLog.scrollFileName();
            }
            break;
            case "GET_SUPPORT_FUNCTIONS": {
                // The capability object is built fresh by getSupportFunctions; see there for how
                // its keys are read.
                JSONObject list = getSupportFunctions();
                result = list;
            }
            break;
            case "MAKE_DIRS": {
                JSONObject info = EjoyUtils.makeDir(params);
                result = info;
            }
            break;
            case "GET_FILE_MD5": {
                // A missing "path" key gives new File(""), which is still passed to FileUtil.md5;
                // the digest comes back as {"value":...}.
                String path = params.optString("path");
                String md5 = FileUtil.md5(new File(path));
                result = toResultJson(md5);
            }
            break;
            case "SET_SIMULATOR_FLAG": {
                SimulatorUtil.setSimulatorFlagByLua(params);
            }
            break;
            case "IS_SIMULATOR_BY_C_NATIVE": {
                // The simulator and debuggable checks also return bare booleans as plain text.
                boolean is_simulator = SimulatorUtil.isSimulatorByCNative();
                result = is_simulator;
            }
            break;
            case "IS_FENVEVIO_DEBUGABLE":
                boolean debuggable = EjoyLog.fenvevioDebuggable;
                result = debuggable;
                break;
            case "WEBVIEW_OPERATOR": {
                // The sync form returns the operator's JSON object. The WEBVIEW_OPERATOR type sent
                // through invoke goes instead to EjoyWebView.invokeOperator on the UI thread and
                // returns nothing.
                JSONObject info = EjoyWebView.operator(params);
                result = info;
            }
            break;
            case "IS_SENSOR_SHAKE_SUPPORT": {
                boolean isSupport = EjoyShakeManager.getInstance().checkSupportShake(FenveVio.getInstance().getCtx());
                result = isSupport;
            }
            break;
            case "SET_BRIGHTNESS": {
                EjoySysinfo.setAppBrightness(FenveVio.getInstance().getCtx(), params);
            }
            break;
            case "GET_BRIGHTNESS": {
                // The brightness level is returned as a bare integer and comes back as its decimal
                // text.
                int brightness = EjoySysinfo.getAppBrightness(FenveVio.getInstance().getCtx());
                result = brightness;
            }
            break;
            case "RESET_BRIGHTNESS": {
                EjoySysinfo.resetBrightness(FenveVio.getInstance().getCtx());
            }
            break;
            case "SUPPORT_VIBRATE": {
                boolean isSupport = EjoyVibratorManager.getInstance().support();
                result = isSupport;
            }
            break;
            // The vibration, threshold and unregister cases set no result, so their reply is null.
            case "VIBRATE":
                EjoyVibratorManager.getInstance().vibrate(params);
                break;
            case "ACT_SENSOR_SET_THRESHOLD":
                EjoyShakeManager.getInstance().setTimeThreshold(params);
                break;
            case "ACT_SENSOR_SHAKE_REGISTER":
                // Shake registration is the only sensor case given the activity from FenveVio.
                Activity activity = FenveVio.getInstance().getCtx();
                EjoyShakeManager.getInstance().startMotionShake(activity, params);
                break;
            case "ACT_SENSOR_SHAKE_UNREGISTER":
                EjoyShakeManager.getInstance().stopMotionShake();
                break;
            case "GET_SYSTEM_PROPERTIES": {
                result = EjoySysinfo.getSystemProperties(params);
            }
            break;
            case "FILE_IS_DIRECTORY": {
                result = FileUtil.isDirectory(params);
            }
            break;
            // An unknown type is logged and falls through with a null result, so the caller gets
            // null.
            default:
                Log.d("fenvevio", "sync call type " + call_type + " not found");
        }

        // Converts the result with toString. For example, {"value":true} becomes that JSON text,
        // true becomes "true", and 0 becomes "0".
        if (result != null) {
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * Builds {"sdks":[names]} from the SDKProxy lookup for params' "ability". A null list gives an
     * empty array. A missing "ability" key throws before "sdks" is set, so the reply is "{}".
     */
    private static JSONObject unisdkAbility(JSONObject params, byte[] chunk) {
        JSONObject ret = new JSONObject();
        try {
            String featureKey = params.getString("ability");
            ArrayList<String> sdks = SDKProxy.getInstance().getSDKByAbility(featureKey);

            JSONArray jsonArray = new JSONArray();
            if (sdks != null) {
                for (String sdk : sdks) {
                    jsonArray.put(sdk);
                }
            }
            ret.put("sdks", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The init data is optional: null params or a missing "params" object both pass null to
     * initUnisdk.
     */
    private static void unisdkInit(JSONObject params, byte[] chunk) {
        JSONObject data = null;
        if (params != null) {
            data = params.optJSONObject("params");
        }
        FenveVio.getInstance().initUnisdk(data);
    }

    /**
     * Login needs both "channel" and a "params" object; if either is missing, the exception is
     * printed and no login is started.
     */
    private static void unisdkLogin(JSONObject params, byte[] chunk) {
        try {
            String sdkName = params.getString("channel");
            JSONObject data = params.getJSONObject("params");
            FenveVio.getInstance().login(sdkName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "channel" is required for logout; a missing key prints the exception and does nothing
     * else.
     */
    private static void unisdkLogout(JSONObject params, byte[] chunk) {
        try {
            String sdkName = params.getString("channel");
            FenveVio.getInstance().logout(sdkName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payment needs "channel", "orderId" and a "params" object. Any missing key skips the call,
     * and no error goes back to Lua.
     */
    private static void unisdkPay(JSONObject params, byte[] chunk) {
        try {
            String sdkName = params.getString("channel");
            String orderId = params.getString("orderId");
            JSONObject data = params.getJSONObject("params");
            FenveVio.getInstance().pay(sdkName, orderId, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the routing keys off and forwards the rest as JSON text. For example,
     * {"channel":"A","type":"share","title":"t"} becomes
     * jsonAsyncCall("A","share",cbid,"{\"title\":\"t\"}",chunk). A missing key is silently
     * ignored, so no reply is sent.
     */
    private static void unisdkAsyncCall(int cbid, JSONObject params, byte[] chunk) {
        try {
            String sdk = params.getString("channel");
            String func = params.getString("type");

            // The keys are removed from the caller's JSONObject itself, so the object no longer
            // holds them after this call.
            params.remove("channel");
            params.remove("type");
            String jsonString = params.toString();

            SDKProxy.getInstance().jsonAsyncCall(sdk, func, cbid, jsonString, chunk);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Same splitting as unisdkAsyncCall, but forwarded with jsonCast, which takes no cbid.
     */
    private static void unisdkCast(JSONObject params, byte[] chunk) {
        try {
            String sdk = params.getString("channel");
            String func = params.getString("type");

            params.remove("channel");
            params.remove("type");
            String jsonString = params.toString();

            SDKProxy.getInstance().jsonCast(sdk, func, jsonString, chunk);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Needs "channel", "type" and a "params" object; a missing key skips the call without any log.
     */
    private static void unisdkSetPlayerInfo(JSONObject params, byte[] chunk) {
        try {
            String sdkName = params.getString("channel");
            String typeName = params.getString("type");
            JSONObject data = params.getJSONObject("params");

            FenveVio.getInstance().setPlayerInfo(sdkName, typeName, data);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Same splitting as unisdkAsyncCall, but the adapter answers at once with JSON text, which is
     * parsed into the returned object.
     */
    private static JSONObject unisdkSyncCall(JSONObject params, byte[] chunk) {
        try {
            String sdk = params.getString("channel");
            String func = params.getString("type");

            params.remove("channel");
            params.remove("type");
            String jsonString = params.toString();

            String retStr = SDKProxy.getInstance().jsonSyncCall(sdk, func, jsonString, chunk);
            // A null reply from the adapter gives null. Text that is not a JSON object throws
            // JSONException, which is swallowed, and the method also returns null.
            return retStr != null ? new JSONObject(retStr) : null;
        } catch (JSONException ignore) {
        }

        return null;
    }

    /**
     * Exit needs only "channel"; when it is missing, the call is skipped without any log.
     */
    private static void unisdkExit(JSONObject params, byte[] chunk) {
        try {
            String sdkName = params.getString("channel");
            FenveVio.getInstance().exit(sdkName);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Returns the next pending action from FenveVio's queue, whatever pollAction yields.
     */
    public static FenveVio.LuaCallbackAction tick() {
        FenveVio.LuaCallbackAction action = FenveVio.getInstance().pollAction();
        return action;
    }

    /**
     * Runs the fire-and-forget types that invoke did not handle itself. The switch runs on the UI
     * thread, so these handlers can touch views.
     */
    private static void uiInvoke(final String call_type, final JSONObject params, final byte[] chunk) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "uiInvoke received"
                        + ", call_type:" + call_type
                        + " params:" + ((params != null) ? params.toString() : "")
                );
                // Only the types below are handled here; unisdk init, login, logout and the like
                // all run on the UI thread through their helpers.
                switch (call_type) {
                    case "TOAST_OPEN":
                        EjoyToast.open(params, chunk);
                        break;
                    case "LOADING_SHOW":
                        EjoyLoading.show(params);
                        break;
                    case "LOADING_DISMISS":
                        EjoyLoading.dismiss();
                        break;
                    case "WEBVIEW_OPEN":
                        EjoyWebView.open(params, chunk);
                        break;
                    case "WEBVIEW_CALL_JS":
                        EjoyWebView.callJS(params);
                        break;
                    case "WEBVIEW_CLOSE":
                        EjoyWebView.close(params, chunk);
                        break;
                    case "WEBVIEW_REMOVE_CACHE":
                        EjoyWebView.removeCache(params, chunk);
                        break;
                    case "SYSINFO_OPEN_URL":
                        EjoySysinfo.openUrl(params, chunk);
                        break;
                    case "UNISDK_INIT":
                        unisdkInit(params, chunk);
                        break;
                    case "UNISDK_LOGIN":
                        unisdkLogin(params, chunk);
                        break;
                    case "UNISDK_LOGOUT":
                        unisdkLogout(params, chunk);
                        break;
                    case "UNISDK_PAY":
                        unisdkPay(params, chunk);
                        break;
                    case "UNISDK_SET_PLAYER_INFO":
                        unisdkSetPlayerInfo(params, chunk);
                        break;
                    case "UNISDK_CAST":
                        unisdkCast(params, chunk);
                        break;
                    case "UNISDK_EXIT":
                        unisdkExit(params, chunk);
                        break;
                    case "REMOVE_LOCAL_NOTIFICATION":
                        LocalNotificationManager.removeLocalNotification(FenveVio.getInstance().getCtx(), params);
                        break;
                    case "STOP_FOREGROUND_SERVICE":
                        LocalNotificationManager.stopForeground(FenveVio.getInstance().getCtx(), params);
                        break;
                    case "SEND_BROADCAST":
                        BroadcastManager.getInstance().sendBroadcast(params);
                        break;
                    // Tells LocalNotificationManager that the Lua side has finished its setup.
                    case "LOCAL_NOTIFICATION_INIT":
                        LocalNotificationManager.onLuaInitFinish();
                        break;
                    case "SHOW_QRCODE": {
                        QRCodeUtil.showQRCode(params);
                    }
                    break;
                    case "WEBVIEW_CALLBACK_JS": {
                        WebViewChannel.instance().callbackJS(params);
                    }
                    break;
                    case "WEBVIEW_OPERATOR": {
                        // This is the no-result form of WEBVIEW_OPERATOR; the sync_call form
                        // returns the operator's JSON object.
                        EjoyWebView.invokeOperator(params);
                    }
                    break;
                    // An unknown type is only logged and has no other effect.
                    default:
                        Log.d("fenvevio", "invoke type " + call_type + "not found");
                }
            }
        };
        // Activity.runOnUiThread runs the Runnable immediately when already on the UI thread and
        // posts it otherwise, so invoke may return before the work is done.
        FenveVio.getInstance().getCtx().runOnUiThread(runnable);
    }

    /**
     * Fills the event-name table that onUnisdkEvent reads; it must run before any unisdk event
     * arrives.
     */
    @Override
    void init(Context activity) {
        // Each call replaces the whole table, so calling init more than once resets it to these
        // seven names.
        unisdkEvents = new HashMap<>();
        unisdkEvents.put("init", UNISDK_EVENT_INIT);
        unisdkEvents.put("login", UNISDK_EVENT_LOGIN);
        unisdkEvents.put("logout", UNISDK_EVENT_LOGOUT);
        unisdkEvents.put("pay", UNISDK_EVENT_PAY);
        unisdkEvents.put("exit", UNISDK_EVENT_EXIT);
        unisdkEvents.put("event", UNISDK_EVENT_EVENT);
        unisdkEvents.put("switch", UNISDK_EVENT_SWITCH);
    }

    /**
     * Has no body, so these callbacks produce no Lua event from this class.
     */
    @Override
    void onAsyncCallback(String channel, String type, String type1, JSONObject info, byte[] chunk) {
    }

    /**
     * The superclass handling runs first, and then the message is also sent to the JSHandler when
     * one is set.
     */
    @Override
    void onLuaAdapterOutput(String message) {
        super.onLuaAdapterOutput(message);
        if (handler != null) {
            handler.sendToJS(message);
        }
    }

    /**
     * The string cbid is parsed with Integer.valueOf, so it must be decimal integer text;
     * otherwise NumberFormatException is thrown and no reply is sent.
     */
    @Override
    void onUnisdkAsyncCallback(String sdk, String func, String cbid, JSONObject info, byte[] chunk) {
        FenveVio.getInstance().onLuaCallback("ASYNC_CALL", Integer.valueOf(cbid), info, chunk);
    }

    @Override
    void onUnisdkEvent(String sdkName, String eventName, JSONObject params, byte[] chunk) {
        // params must not be null, because it is logged with toString before the lookup.
        LogUtil.i("LuaCall onUnisdkEvent" + " channel: " + sdkName + " ,type: " + eventName + ", params: " + params.toString());
        // Unboxing the map lookup throws NullPointerException for any event name not registered in
        // init.
        int which = unisdkEvents.get(eventName);
        // The event code goes in the cbid slot. For example, eventName "pay" maps to 3, and the
        // event goes out as UNISDK_EVENT with 3 and the params.
        FenveVio.getInstance().onLuaCallback(UNISDK_EVENT, which, params, chunk);
    }

    /**
     * Sends the message string under LUA_EVENT with the code EVENT_LUA_B64_INVOKE and no chunk.
     */
    public void dispatchLuaMessage(String message) {
        FenveVio.getInstance().onLuaCallback(LUA_EVENT, EVENT_LUA_B64_INVOKE, message, null);
    }

    /**
     * Replacing or clearing the handler changes where later adapter output goes; null stops the
     * forwarding.
     */
    public void setHandler(JSHandler handler) {
        this.handler = handler;
    }

    /**
     * Has no body, so generic SDK events are not forwarded to Lua by this class.
     */
    @Override
    void onEvent(String sdkName, String eventName, JSONObject info, byte[] chunk) {
    }

}
