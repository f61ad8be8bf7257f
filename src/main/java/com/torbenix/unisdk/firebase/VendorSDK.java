/*
 * Bridges Firebase Messaging and Analytics to a host framework that drives it with string keys.
 * jsonCast carries one-way commands (init, consent, data-usage limits, analytics events,
 * script-ready signal), jsonAsyncCall starts token, instance-id and topic requests whose outcomes
 * return through delegate.onAsyncCallResult as {code, body}, and jsonSyncCall returns the sender
 * id. Notification extras found on launch or new intents become events, which are buffered in a
 * static queue until CAST_LUA_INIT_FINISH arrives. vendorInit must run first because it stores the
 * delegate every event and result goes through. A single startup report is uploaded once both the
 * token and the instance-id requests have finished, whatever their outcome.
 */
package com.torbenix.unisdk.firebase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter registered under the name CHANNEL; the base class supplies getActivity, getAppContext
 * and onVendorInitSuccess used below.
 */
public class VendorSDK extends SDKProxyBase {
    private static final String tag = "ejoy firebase";

    /**
     * Used as the channel argument for every delegate call, as the SDK name, and as the "vendor"
     * field of uploaded reports.
     */
    private static final String CHANNEL = "FIREBASE";
    /**
     * Shared event name for both startup reports; they differ only by value "init" or "init_fail".
     */
    private static final String JF_EVENT_SDK_STARTUP_3RD = "sdk.startup.3rd";

    /**
     * Of these four names, only EVT_ON_SERVER_NOTIFICATION and EVT_ON_SERVER_NOTIFICATION_OPEN are
     * emitted by this class, both from parseExtra.
     */
    public static final String EVT_ON_SERVER_NOTIFICATION_OPEN = "EVT_ON_SERVER_NOTIFICATION_OPEN";
    public static final String EVT_ON_SERVER_NOTIFICATION_RECEIVED_INAPP = "EVT_ON_SERVER_NOTIFICATION_RECEIVED_INAPP";
    public static final String EVT_ON_SERVER_NOTIFICATION = "EVT_ON_SERVER_NOTIFICATION";
    public static final String EVT_ON_SERVER_MESSAGE = "EVT_ON_SERVER_MESSAGE";

    /**
     * Keys compared by exact string match in jsonAsyncCall; any other key gets no callback at all.
     */
    private static final String ASYNC_GET_TOKEN = "ASYNC_GET_TOKEN";
    private static final String ASYNC_GET_INSTANCE_ID = "ASYNC_GET_INSTANCE_ID";
    private static final String ASYNC_SUBSCRIBE_TOPIC = "ASYNC_SUBSCRIBE_TOPIC";
    private static final String ASYNC_UNSUBSCRIBE_TOPIC = "ASYNC_UNSUBSCRIBE_TOPIC";
    private static final String SYNC_GET_SENDER_ID = "SYNC_GET_SENDER_ID";
    /**
     * Keys dispatched by jsonCast; these calls return nothing to the caller.
     */
    public static final String CAST_SET_LIMIT_DATA_USAGE = "CAST_SET_LDU";
    public static final String CAST_SET_CONSENT = "CAST_SET_CONSENT";
    private static final String CAST_INIT = "CAST_INIT";
    private static final String CAST_COMMIT_EVENT = "CAST_COMMIT_EVENT";
    private static final String CAST_LUA_INIT_FINISH = "CAST_LUA_INIT_FINISH";

    private static final String LUA_KEY_EVENT_NAME = "event_name";
    private static final String LUA_KEY_PARAMS = "params";

    /**
     * Only intent extras whose key starts with this prefix are forwarded, with the prefix
     * stripped.
     */
    private static final String EJOY_PREFIX = "ejoy:";

    /**
     * Static, so it is shared by all instances; it is null until vendorInit runs, and onEvent and
     * onLuaInitFinish dereference it.
     */
    private static SDKDelegate delegate;

    /**
     * Created lazily by whichever of getAppInstanceId, commitEvent, setConsentMode or enableLDU
     * runs first.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static flag and queue: events raised before the script side is ready are held here; nothing
     * in this class resets the flag to false.
     */
    private static boolean isLuaInitFinish;
    private static ArrayList<Event> eventList = new ArrayList<>();
    /**
     * Guards the startup report so it is uploaded at most once per instance.
     */
    private boolean hasUploadEventStarup = false;
    /**
     * Set on every outcome of getToken (success, failure, cancel, exception), not only on success.
     */
    private boolean hasGetToken = false;
    private boolean hasGetInstanceId = false;

    /**
     * Cached for the startup report; stays null if the request failed, and is then left out of the
     * report.
     */
    private String mFBToken;
    private String mFBInstanceId;


    /**
     * Delivers the event immediately once the script side is ready; before that it appends to
     * eventList so onLuaInitFinish can replay events in arrival order.
     */
    public static void onEvent(String event, JSONObject json) {
        if (isLuaInitFinish) {
            delegate.onEvent(CHANNEL, event, json.toString(), null);
        } else {
            Event e = new Event();
            e.type = event;
            e.json = json;
            eventList.add(e);
        }

    }

    @Override
    public void onCreate(Activity activity) {
        // Runs parseExtra on the launch intent, so a notification tap that started the app still
        // becomes an event; that event is normally queued because the script side is not ready
        // yet.
        super.onCreate(activity);
        Intent data = activity.getIntent();
        parseExtra(data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        // Handles intents delivered to an already running activity the same way as the launch
        // intent.
        super.onNewIntent(activity, data);
        parseExtra(data);

    }

    /**
     * Example: extras {"ejoy:url":"x", "other":1} give ext {"url":"x"}. A key equal to the bare
     * prefix sets hasEjoyPrefix but adds nothing to ext.
     */
    private void parseExtra(Intent data) {
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> set = bundle.keySet();
                if (set != null) {
                    boolean hasEjoyPrefix = false;
                    JSONObject ext = new JSONObject();
                    for (String key : set) {
                        if (key.startsWith(EJOY_PREFIX)) {
                            hasEjoyPrefix = true;
                            String newKey = key.substring(EJOY_PREFIX.length());
                            if (!TextUtils.isEmpty(newKey)) {
                                // Bundle.getString yields null for non-String values, and
                                // JSONObject.put with null removes the key, so such extras never
                                // reach ext.
                                ext.put(newKey, bundle.getString(key));
                            }
                        }
                        // Every extra is logged, including those without the prefix.
                        LogUtil.i(tag, "key: " + key + " ,value: " + bundle.get(key));

                    }
                    // Title and content are always empty strings; only ext carries data. The same
                    // JSON object is sent under two event names, first NOTIFICATION, then
                    // NOTIFICATION_OPEN.
                    if (hasEjoyPrefix) {
                        JSONObject json = new JSONObject();
                        json.put("title", "");
                        json.put("content", "");
                        json.put("ext", ext);
                        onEvent(EVT_ON_SERVER_NOTIFICATION, json);
                        onEvent(EVT_ON_SERVER_NOTIFICATION_OPEN, json);
                    }

                }
            }
        }catch (Exception e){
            // Any failure, such as a null intent or a JSON error, is only printed and no event is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void vendorInit(Activity activity, JSONObject json, InitListener listener, SDKDelegate delegate) {
        // Reports success straight away; Firebase itself is only initialized later, when CAST_INIT
        // reaches setInit.
        VendorSDK.delegate = delegate;
        onVendorInitSuccess();

    }


    private void setInit(String json) {
        try {
            // toJson never returns null, so missing fields fall back to their opt* defaults:
            // enable_ldu false, which leaves collection enabled, and no consent map.
            JSONObject jsonObject = toJson(json);
            boolean enableLDU = jsonObject.optBoolean("enable_ldu");
            JSONObject consentMode = jsonObject.optJSONObject("consent_mode");
            enableLDU(enableLDU);
            if (consentMode != null) {
                setConsentMode(consentMode);
            }
            // Runs after the analytics settings are applied. The tryUploadEventStarup call that
            // follows uploads only if both async requests have already finished.
            FirebaseApp.initializeApp(getActivity().getApplicationContext());
            tryUploadEventStarup();
            LogUtil.d(tag, "[media_sdk]firebase android firebase-messaging version:23.3.1");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including an unknown consent key thrown from setConsentMode, produces
            // an "init_fail" report carrying the exception message.
            uploadInitFailEvent(e.getMessage());
        }

    }

    private void onLuaInitFinish() {
        isLuaInitFinish = true;
        // Replays queued events in arrival order and then clears the queue; from then on onEvent
        // forwards directly.
        if (eventList.size() > 0) {
            for (Event event : eventList) {
                delegate.onEvent(CHANNEL, event.type, event.json.toString(), null);
            }
            eventList.clear();
        }
    }

    /**
     * Sends {"code": status, "body": body} as a string; key is not used. Example: a token success
     * sends {"code":0,"body":{"token":"abc"}}.
     */
    private void onAsyncCallback(String key, int callbackId, int status, JSONObject body) {
        try {
            JSONObject res = new JSONObject();
            res.put("code", status);
            res.put("body", body);
            delegate.onAsyncCallResult(CHANNEL, callbackId, res.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure body is {"msg": msg}. Codes used in this class: -2 for cancel or a JSON error in the
     * instance-id result, -3 for task failures or bad input, and -4 when getAppInstanceId throws.
     */
    private void onAsyncCallbackFail(String key, int callbackId, int code, String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put("msg", msg);
            onAsyncCallback(key, callbackId, code, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome path sets hasGetToken and calls tryUploadEventStarup, so the startup report
     * never waits forever on a failed token request.
     */
    private void getToken(final String key, final int callbackId, String json, byte[] extra) {
        try {
            OnSuccessListener<String> success = new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    mFBToken = s;
                    LogUtil.i(tag, "get token succ=" + s);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("token", s);
                        onAsyncCallback(key, callbackId, 0, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
                    }
                    hasGetToken = true;
                    tryUploadEventStarup();
                }
            };
            OnFailureListener failure = new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
                    hasGetToken = true;
                    tryUploadEventStarup();
                }
            };
            OnCanceledListener cancel = new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    onAsyncCallbackFail(key, callbackId, -2, "cancel");
                    hasGetToken = true;
                    tryUploadEventStarup();
                }
            };


            // Each add call returns the same Task, so all three listeners are attached to the one
            // token request.
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnSuccessListener(success)
                    .addOnFailureListener(failure)
                    .addOnCanceledListener(cancel);
        } catch (Exception e) {
            // A synchronous failure here, for example when Firebase is not initialized, is handled
            // like an async failure, including marking the token step done.
            LogUtil.e(tag, "getToken failed, exception:" + e.getMessage());
            onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
            hasGetToken = true;
            tryUploadEventStarup();
        }
    }

    /**
     * Mirrors getToken, but has no cancel listener, so a cancelled task leaves hasGetInstanceId
     * unset and sends no callback.
     */
    private void getAppInstanceId(final String key, final int callbackId, String json, byte[] extra) {
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
            }

            Task<String> task = mFirebaseAnalytics.getAppInstanceId();

            task.addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.i(tag, "get_instance_id: " + s);
                    mFBInstanceId = s;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("app_instance_id", s);
                        onAsyncCallback(key, callbackId, 0, jsonObject);
                    } catch (JSONException e) {
                        onAsyncCallbackFail(key, callbackId, -2, e.getMessage());
                        e.printStackTrace();
                    }
                    hasGetInstanceId = true;
                    tryUploadEventStarup();
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
                    hasGetInstanceId = true;
                    tryUploadEventStarup();
                }
            });
        } catch (Exception e) {
            LogUtil.e(tag, "getFirebaseData failed, exception:" + e.getMessage());
            onAsyncCallbackFail(key, callbackId, -4, e.getMessage());
            hasGetInstanceId = true;
            tryUploadEventStarup();
        }
    }


    /**
     * Combines the three listener interfaces so one object can be registered for success, failure
     * and cancel.
     */
    private interface TopicListener extends OnSuccessListener<Void>, OnFailureListener, OnCanceledListener {

    }


    /**
     * json must hold a "topic" string; if parsing fails or the key is missing, getString throws
     * and the caller gets -3. Topic calls never touch the startup flags.
     */
    private void subscribeTopic(final String key, final int callbackId, String json, byte[] extra) {
        try {


            TopicListener listener = new TopicListener() {
                @Override
                public void onSuccess(Void aVoid) {
                    onAsyncCallback(key, callbackId, 0, new JSONObject());
                }

                @Override
                public void onCanceled() {
                    onAsyncCallbackFail(key, callbackId, -2, "cancel");
                }

                @Override
                public void onFailure(Exception e) {
                    onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
                }
            };


            JSONObject jsonObject = new JSONObject(json);
            String topic = jsonObject.getString("topic");

            Task<Void> task = FirebaseMessaging.getInstance().subscribeToTopic(topic);

            task.addOnSuccessListener(listener)
                    .addOnFailureListener(listener)
                    .addOnCanceledListener(listener)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            LogUtil.i(tag, "subscribeTopic onComplete");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
        }


    }

    /**
     * Same flow as subscribeTopic, except that cancel reports code -2 with an empty body instead
     * of a "cancel" message.
     */
    private void unsubscribeTopic(final String key, final int callbackId, String json, byte[] extra) {
        try {


            TopicListener listener = new TopicListener() {
                @Override
                public void onSuccess(Void aVoid) {
                    onAsyncCallback(key, callbackId, 0, new JSONObject());
                }

                @Override
                public void onCanceled() {
                    onAsyncCallback(key, callbackId, -2, new JSONObject());
                }

                @Override
                public void onFailure(Exception e) {
                    onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
                }
            };


            JSONObject jsonObject = new JSONObject(json);
            String topic = jsonObject.getString("topic");

            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                    .addOnSuccessListener(listener)
                    .addOnFailureListener(listener)
                    .addOnCanceledListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
            onAsyncCallbackFail(key, callbackId, -3, e.getMessage());
        }


    }


    @Override
    public void jsonAsyncCall(String key, int callbackId, String json, byte[] extra) {
        LogUtil.i(tag, "jsonAsyncCall: " + key + " ,json: " + json);

        // A null key would throw here, because switch on a String calls hashCode.
        switch (key) {
            case ASYNC_GET_TOKEN: {
                getToken(key, callbackId, json, extra);
                break;
            }

            case ASYNC_GET_INSTANCE_ID: {
                getAppInstanceId(key, callbackId, json, extra);
                break;
            }

            case ASYNC_SUBSCRIBE_TOPIC: {
                subscribeTopic(key, callbackId, json, extra);
                break;
            }

            case ASYNC_UNSUBSCRIBE_TOPIC: {
                unsubscribeTopic(key, callbackId, json, extra);
                break;
            }

        }
    }


    @Override
    public String jsonSyncCall(String key, String json, byte[] extra) {
        LogUtil.i(tag, "jsonSyncCall: " + key + " ,json: " + json);

        switch (key) {
            case SYNC_GET_SENDER_ID: {
                JSONObject object = new JSONObject();
                try {
                    // If FirebaseApp is not initialized, getInstance throws IllegalStateException;
                    // it is caught and "{}" is returned.
                    object.put("sender_id", FirebaseApp.getInstance().getOptions().getGcmSenderId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return object.toString();
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Example: {"event_name":"level_up","params":{"level":3}} logs "level_up" with bundle
     * level="3", since every value is converted with optString. An empty or missing event_name
     * drops the event.
     */
    private void commitEvent(String data) {
        JSONObject json = toJson(data);
        String event = json.optString(LUA_KEY_EVENT_NAME);
        JSONObject params = json.optJSONObject(LUA_KEY_PARAMS);

        if (TextUtils.isEmpty(event)) {
            LogUtil.e(tag, "commitEvent failed, event_name is empty!");
            return;
        }

        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
            }
            Bundle bundle = new Bundle();
            StringBuilder sb = new StringBuilder();
            if (params != null && params.length() > 0) {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = params.optString(key);
                    bundle.putString(key, value);
                    sb.append(key).append(":").append(value).append(",");
                }
            }
            LogUtil.i(tag, "commit event:" + event + ", params:" + sb.toString());
            mFirebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {
            // Exceptions from creating the analytics instance or from logEvent are logged and not
            // rethrown.
            LogUtil.e(tag, "commitEvent failed, call firebase logEvent with exception:" + e.getMessage());
        }
    }

    /**
     * Returns an empty object for empty or malformed input, never null, so callers can use opt*
     * accessors freely.
     */
    private static JSONObject toJson(String json) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(json)) {
            return jsonObject;
        }
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public void jsonCast(String key, String json, byte[] extra) {
        LogUtil.i(tag, "jsonCast: " + key + " ,json: " + json);
        // CAST_SET_LDU and CAST_SET_CONSENT can also be sent after CAST_INIT to change the
        // settings that setInit applied.
        switch (key) {
            case CAST_SET_LIMIT_DATA_USAGE:
                enableLDU(toJson(json).optBoolean("enable_ldu"));
                break;
            case CAST_SET_CONSENT:
                setConsentMode(toJson(json));
                break;
            case CAST_INIT:
                setInit(json);
                break;
            case CAST_LUA_INIT_FINISH:
                onLuaInitFinish();
                break;
            case CAST_COMMIT_EVENT:
                commitEvent(json);
                break;
            default:
                break;

        }
    }

    /**
     * Keys are upper-cased and matched to ConsentType by name, e.g. {"analytics_storage":false}
     * maps to ANALYTICS_STORAGE DENIED. A value that is not a boolean or "true"/"false" falls back
     * to true, which means GRANTED.
     */
    private void setConsentMode(JSONObject json) {
        LogUtil.d(tag, "set consent mode:" + json);
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
        }
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consents = new EnumMap<>(FirebaseAnalytics.ConsentType.class);

        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            boolean value = json.optBoolean(key, true);
            // valueOf throws IllegalArgumentException for a key with no matching constant, so no
            // consent is set; outside setInit nothing here catches it.
            consents.put(FirebaseAnalytics.ConsentType.valueOf(key.toUpperCase()), value ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        }

        mFirebaseAnalytics.setConsent(consents);
    }

    private void enableLDU(boolean enable) {
        LogUtil.d(tag, "enable LDU:" + enable);
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());
        }
        // Limited data usage on: reports the user property as "false" and turns collection off.
        // Off restores both.
        if (enable) {
            mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        } else {
            mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        }
    }

    @Override
    public String getSDKName() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersionName() {
        return "32.4.1.1";
    }

    /**
     * Synchronized so that the check-then-set of hasUploadEventStarup cannot upload twice when
     * callers run on different threads. It uploads only after both flags are set; an empty token
     * or instance id is left out of the parameters.
     */
    private synchronized void tryUploadEventStarup() {
        if (hasGetToken && hasGetInstanceId) {
            LogUtil.i(tag, "tryUploadEventStarup");
            if (!hasUploadEventStarup) {
                hasUploadEventStarup = true;
                Map<String, String> params = new HashMap<>();

                if (!TextUtils.isEmpty(mFBToken)) {
                    params.put("fb_token", mFBToken);
                }

                if (!TextUtils.isEmpty(mFBInstanceId)) {
                    params.put("fb_instance_id", mFBInstanceId);
                }

                jfUploadEvent(JF_EVENT_SDK_STARTUP_3RD, "init", params);
            }

        } else {
            LogUtil.i(tag, "token or instance id did not init, hasGetToken:" + hasGetToken + ",hasGetInstanceId:" + hasGetInstanceId);
        }
    }

    /**
     * errMsg may be null, and HashMap accepts that as the value.
     */
    private void uploadInitFailEvent(String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("error_message", errMsg);
        LogUtil.i(tag, "upload init fail event ");
        jfUploadEvent(JF_EVENT_SDK_STARTUP_3RD, "init_fail", params);

    }

    /**
     * Adds channel, vendor and version to the caller's map, overwriting those keys and changing
     * the map passed in. A null map is replaced with a new one.
     */
    private void jfUploadEvent(String event, String value, Map<String, String> params) {
        try {
            LogUtil.i(tag, "上报经分事件 event=" + event);
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("channel", "firebase");
            params.put("vendor", CHANNEL);
            params.put("version", "32.4.1.1");

            JFUtil.uploadEvent(event, value, params);
        } catch (Throwable e) {
            LogUtil.e(tag, "jfUploadEvent e=" + e.getMessage());
        }

    }

    /**
     * Queued event for onEvent; the JSON stays an object and is turned into a string only when the
     * queue is flushed.
     */
    private static class Event {
        String type;
        JSONObject json;

    }
}
