/*
 * Receives Firebase Cloud Messaging callbacks and forwards incoming messages to VendorSDK.onEvent
 * as JSON. A message with data but no notification part becomes EVT_ON_SERVER_MESSAGE. A message
 * with a notification becomes EVT_ON_SERVER_NOTIFICATION_RECEIVED_INAPP carrying title and
 * content. Both carry an ext object that parseExtra builds from the data payload, while deleted
 * messages, send results and new tokens are only logged.
 */
package com.torbenix.unisdk.firebase;

import android.text.TextUtils;

import com.torbenix.fenvevio.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FenveVioFirebaseMessagingService extends FirebaseMessagingService {
    private static final String tag = "EjoyFirebaseMsgService";
    private static final String EJOY_PREFIX = "ejoy:";

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.i(tag,"onDeletedMessages");
    }

    /**
     * Copies only data entries whose key starts with the prefix, with the prefix removed, and
     * skips a key that is just the prefix. For example, {"ejoy:room":"7","other":"x","ejoy:":"y"}
     * gives {"room":"7"}. An exception stops the loop, and the entries copied so far are returned.
     */
    private JSONObject parseExtra(RemoteMessage remoteMessage){
        JSONObject ext = new JSONObject();
        Map<String ,String> dataPayload = remoteMessage.getData();
        if(dataPayload.size()>0){
            try {
                for (Map.Entry<String, String> pair : dataPayload.entrySet()) {
                    String key  = pair.getKey();
                    if (key.startsWith(EJOY_PREFIX)){
                        key = key.substring(EJOY_PREFIX.length());
                        if(!TextUtils.isEmpty(key)){
                            ext.put(key, pair.getValue());
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return ext;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        LogUtil.i(tag,"onMessageReceived, message from: " + remoteMessage.getFrom());
        RemoteMessage.Notification remoteNotification = remoteMessage.getNotification();
        // A data-only message with an empty payload produces no event.
        if(remoteNotification == null){
            LogUtil.i(tag,"remoteNotification is null");
            // 这里发送一个通用的通道， onServerMessage
            if(remoteMessage.getData().size()>0){
                // data-message
                try {
                    JSONObject params = new JSONObject();
                    params.put("ext", parseExtra(remoteMessage));
                    VendorSDK.onEvent("EVT_ON_SERVER_MESSAGE", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
            LogUtil.i(tag,"remoteNotification is not null");
            LogUtil.i(tag,"title: " + remoteNotification.getTitle());
            LogUtil.i(tag,"body: " + remoteNotification.getBody());
            // FCM calls onMessageReceived for notification messages only while the app is in the
            // foreground, so this path covers notifications received in-app.
            try {
                JSONObject params = new JSONObject();
                params.put("title", remoteNotification.getTitle());
                params.put("content", remoteNotification.getBody());
                params.put("ext", parseExtra(remoteMessage));
                VendorSDK.onEvent("EVT_ON_SERVER_NOTIFICATION_RECEIVED_INAPP", params);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtil.i(tag,"onMessageSent: " + s);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        LogUtil.i(tag,"onSendError, msg: " + msgId);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token is only logged and is not passed anywhere.
        LogUtil.i(tag, "onTokenRefresh:" + s);
    }
}
