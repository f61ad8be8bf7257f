/*
 * Schedules, cancels and delivers local notifications for the Lua game layer, and builds
 * progress-bar notifications that are backed by LocalNotificationProgressService. Timed
 * notifications are alarms whose broadcast PendingIntent targets LocalNotificationReceiver, keyed
 * by a notify id that is either supplied or taken from a counter in SharedPreferences; removal
 * rebuilds a matching PendingIntent to cancel the alarm. Opened notifications arrive as Activity
 * intents and, like other events, reach the Lua callback through onEvent, which queues them until
 * onLuaInitFinish. Progress notifications are built once, cached by task id in
 * progressNotificationMaps, and later re-posted through the shared NotificationManager, which
 * showProgressBarNotification must set before any update can succeed.
 */
package com.torbenix.fenvevio.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.androidcompact.EjoyNotificationCompat;
import com.torbenix.fenvevio.grant.GrantDelegateV2;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one set of flags, one event queue and one notification cache serve the
 * whole process.
 */
public class LocalNotificationManager {

    /**
     * Callback name under which every event reaches the Lua layer, wrapped as {event, value}.
     */
    public static final String CALLBACK_LOCAL_NOTIFICATION = "CALLBACK_LOCAL_NOTIFICATION";

    /**
     * Raised by checkLocalPushIntent when the app is opened from a local notification.
     */
    public static final String EVT_ON_LOCAL_NOTIFICATION_OPEN = "EVT_ON_LOCAL_NOTIFICATION_OPEN";
    public final static String EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP = "EVT_ON_LOCAL_NOTIFICATION_RECEIVE_INAPP";

    public final static String EVT_ON_LOCAL_NOTIFICATION = "EVT_ON_LOCAL_NOTIFICATION";

    /**
     * These keys name fields in the incoming JSON and also the Intent extras, so the scheduled
     * Intent and checkLocalPushIntent agree on names.
     */
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_CONTENT = "content";
    public static final String INTENT_KEY_CALENDAR = "calendar";
    public static final String INTENT_KEY_CONFIG = "config";
    public static final String INTENT_KEY_EXT = "ext";
    public static final String INTENT_KEY_TASK_ID = "task_id";
    public static final String INTENT_KEY_TASK_STATUS = "task_status";

    /**
     * Config keys read by addLocalNotification; the channel values are forwarded as extras only
     * when present.
     */
    public static final String CONFIG_KEY_NOTIFYID = "notify_id";
    public static final String CONFIG_KEY_UPDATEABLE = "updateable";
    public static final String CONFIG_KEY_NOTIFY_IN_FOREGROUND = "notify_in_foreground";
    public static final String CONFIG_KEY_CHANNEL_ID = "android_channel_id";
    public static final String CONFIG_KEY_CHANNEL_NAME = "android_channel_name";
    public static final String CONFIG_KEY_CHANNEL_DESCRIPTION = "android_channel_description";

    /**
     * Only mode "delay" schedules anything, and its day, hour, minute and second values are
     * offsets added to the current time.
     */
    public static final String CALENDAR_KEY_MODE = "mode";
    public static final String CALENDAR_KEY_DAY = "day";

    public static final String CALENDAR_KEY_HOUR = "hour";
    public static final String CALENDAR_KEY_MINUTE = "minute";
    public static final String CALENDAR_KEY_SECOND = "second";
    private static final String MODE_DELAY = "delay";

    /**
     * Channel for progress notifications, created on API 26 and above each time one is built.
     */
    private static final String CHANNEL_ID = "FENVEVIO_CHANNEL_2001";
    private static final String LOCAL_CHANNEL_NAME = "Game Download Local";

    /**
     * SharedPreferences file and key holding the next auto-assigned notify id.
     */
    private static final String SP_FILE = "fenvevio_local_push";
    private static final String SP_KEY_NOTIFY_ID = "notify_id";
    private static final String tag = "local push";

    public static final int DEFAULT_NOTIFY_ID = 1000;

    /**
     * Set by onResume and onPause, and read through isForeground.
     */
    private static boolean foreground = false;
    /**
     * Until this is true, onEvent queues events in eventList instead of calling into Lua.
     */
    private static boolean isLuaInitFinish = false;

    /**
     * Set lazily by showProgressBarNotification; the update paths return failure while it is still
     * null.
     */
    private static NotificationManager progressNotificationManager;//进度条通知的manager
    /**
     * Built progress notifications keyed by task id; updates look them up and re-post them, and
     * removeLocalNotification signals the service only when the map is non-empty.
     */
    public static Map<Integer, Notification> progressNotificationMaps = new ConcurrentHashMap<Integer, Notification>();

    private static ArrayList<Event> eventList = new ArrayList();

    /**
     * Bounds for auto-assigned notify ids; the stored counter wraps back to MIN after it passes
     * MAX.
     */
    private static int MIN_NOTIFY_ID = 2147323647;
    private static int MAX_NOTIFY_ID = 2147333647;

    /**
     * Handles a cold start from a notification tap; onNewIntent covers taps while the activity
     * already exists.
     */
    public static void onCreate(Activity activity) {
        Intent intent = activity.getIntent();
        checkLocalPushIntent(intent);
    }

    /**
     * The foreground flag follows the activity's pause and resume.
     */
    public static void onPause() {
        LocalNotificationManager.foreground = false;
    }

    public static void onResume() {
        LocalNotificationManager.foreground = true;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        checkLocalPushIntent(intent);
    }

    /**
     * Only intents marked with the boolean extra "fenvevio_notify" are treated as opened local
     * notifications; a missing or non-JSON "ext" throws, and the event is then dropped.
     */
    private static void checkLocalPushIntent(Intent intent) {
        // getExtras returns null when the intent carries no extras, so plain launches are skipped.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                boolean isLocalNotification = bundle.getBoolean("fenvevio_notify");
                if (isLocalNotification) {
                    String title = bundle.getString(INTENT_KEY_TITLE);
                    String content = bundle.getString(INTENT_KEY_CONTENT);
                    String ext = bundle.getString(INTENT_KEY_EXT);
                    LogUtil.i(tag, "checkLocalPushIntent, title: " + title + " ,content: " + content + " ,ext: " + ext);
                    JSONObject json = new JSONObject();
                    json.put(INTENT_KEY_TITLE, title);
                    json.put(INTENT_KEY_CONTENT, content);
                    // addLocalNotification stores ext as JSONObject.toString, which parses back
                    // into an equal object here.
                    json.put(INTENT_KEY_EXT, new JSONObject(ext));
                    onEvent(EVT_ON_LOCAL_NOTIFICATION_OPEN, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedules a one-shot alarm and returns {notify_id}; the id is 0 when the mode is not delay
     * or when parsing fails before an id is chosen, because exceptions are only printed.
     */
    public static JSONObject addLocalNotification(Context ctx, final JSONObject jo) {
        LogUtil.i(tag, "addLocalNotification json: " + jo.toString());
        String title, content, ext = null;
        int notify_id = 0;
        boolean updateable = true;
        try {
            title = jo.optString(INTENT_KEY_TITLE);
            content = jo.optString(INTENT_KEY_CONTENT);
            // The calendar object is required: getJSONObject throws when it is missing, so nothing
            // is scheduled and 0 is returned.
            JSONObject calendar = jo.getJSONObject(INTENT_KEY_CALENDAR);
            JSONObject config = jo.optJSONObject(INTENT_KEY_CONFIG);
            // An ext that is present but not a JSON object also throws here and stops scheduling.
            if (jo.has(INTENT_KEY_EXT)) {
                ext = jo.getJSONObject(INTENT_KEY_EXT).toString();
            }
            // A missing mode defaults to delay; any other mode leaves notify_id at 0 and schedules
            // nothing.
            String type = calendar.optString(CALENDAR_KEY_MODE, "delay");

            if (TextUtils.equals(type, MODE_DELAY)) {
                int day = calendar.optInt(CALENDAR_KEY_DAY);
                int hour = calendar.optInt(CALENDAR_KEY_HOUR);
                int minute = calendar.optInt(CALENDAR_KEY_MINUTE);
                int second = calendar.optInt(CALENDAR_KEY_SECOND);
                // Offsets are added to now, so day 1, hour 2 and the rest 0 fire 26 hours from
                // now; negative values move the time backwards, and a time already past fires as
                // soon as the alarm is set.
                Calendar calendarTrigger = Calendar.getInstance();
                calendarTrigger.add(Calendar.DAY_OF_YEAR, day);
                calendarTrigger.add(Calendar.HOUR, hour);
                calendarTrigger.add(Calendar.MINUTE, minute);
                calendarTrigger.add(Calendar.SECOND, second);
                LogUtil.i(tag, "day: " + day + " ,hour: " + calendarTrigger.get(Calendar.HOUR) + " ,minute: " + calendarTrigger.get(Calendar.MINUTE));
                Intent intent = new Intent(ctx, LocalNotificationReceiver.class);
                //默认应用的基础信息，如果有额外信息在config后面添加。
                intent.putExtra(INTENT_KEY_TITLE, title);
                intent.putExtra(INTENT_KEY_CONTENT, content);
                if (ext != null)
                    intent.putExtra(INTENT_KEY_EXT, ext);

                if (config != null) {
                    // optInt yields 0 for a missing id, which falls through to auto-assignment
                    // below.
                    notify_id = config.optInt(CONFIG_KEY_NOTIFYID);
                    boolean notifyInForeground = config.optBoolean(CONFIG_KEY_NOTIFY_IN_FOREGROUND, false);
                    if (notifyInForeground) {
                        intent.putExtra(CONFIG_KEY_NOTIFY_IN_FOREGROUND, notifyInForeground);
                    }

                    // updateable stays true when the key is absent.
                    if(config.has(CONFIG_KEY_UPDATEABLE)){
                        updateable = config.optBoolean(CONFIG_KEY_UPDATEABLE);
                    }

                    // optString with a null fallback returns null only when the key is absent, so
                    // an empty string is still forwarded.
                    String channelId = config.optString(CONFIG_KEY_CHANNEL_ID, null);
                    if(channelId != null){
                        intent.putExtra(CONFIG_KEY_CHANNEL_ID, channelId);
                    }
                    String channelName = config.optString(CONFIG_KEY_CHANNEL_NAME, null);
                    if(channelName != null){
                        intent.putExtra(CONFIG_KEY_CHANNEL_NAME, channelName);
                    }
                    String descriptiuon = config.optString(CONFIG_KEY_CHANNEL_DESCRIPTION, null);
                    if(descriptiuon != null){
                        intent.putExtra(CONFIG_KEY_CHANNEL_DESCRIPTION, descriptiuon);
                    }
                }

                // Auto-assignment takes the stored counter (MIN when nothing is stored) and saves
                // the next value; for example, a stored MAX is used this time and MIN is saved for
                // the next call.
                if(notify_id == 0) {
                    notify_id = getNotifyId(ctx);
                    int nextNotifyId = notify_id + 1;
                    if(nextNotifyId > MAX_NOTIFY_ID)
                        setNotifyId(ctx, MIN_NOTIFY_ID);
                    else
                        setNotifyId(ctx, nextNotifyId);
                }
                intent.putExtra(CONFIG_KEY_NOTIFYID, notify_id);
                LogUtil.i("tag", "updateable: " + updateable);
                LogUtil.i("notify id: "+ notify_id);
                // The notify id is also the PendingIntent request code, so scheduling the same id
                // again matches the earlier PendingIntent: FLAG_UPDATE_CURRENT keeps it and
                // replaces its extras, while FLAG_CANCEL_CURRENT cancels it and creates a new one.
                int flag = updateable ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
                // FLAG_IMMUTABLE exists from API 23, and Android 12 targets must state mutability
                // for every PendingIntent.
                if (Build.VERSION.SDK_INT >= 23)
                    flag |= PendingIntent.FLAG_IMMUTABLE;

                PendingIntent pi = PendingIntent.getBroadcast(ctx, notify_id, intent, flag);
                AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                // set schedules a single alarm, and since API 19 its delivery time is inexact, so
                // it may be deferred.
                am.set(AlarmManager.RTC_WAKEUP, calendarTrigger.getTimeInMillis(), pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject result = new JSONObject();
        try {
            // notify_id holds whatever was chosen before any exception, so an error after
            // assignment still reports that id even though no alarm was set.
            result.put("notify_id",notify_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cancels by rebuilding an Intent that matches the scheduled one (same component and request
     * code; extras are ignored when PendingIntents are matched), then asks the progress service to
     * remove that task; a missing notify_id makes getInt throw and nothing happens.
     */
    public static void removeLocalNotification(Context ctx, final JSONObject jo) {
        LogUtil.i(tag, "removeLocalNotification json: " + jo.toString());
        try {
            int notify_id = jo.getInt(CONFIG_KEY_NOTIFYID);
            Intent intent = new Intent(ctx, LocalNotificationReceiver.class);
            int flag = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= 23)
                flag |= PendingIntent.FLAG_IMMUTABLE;

            PendingIntent pi = PendingIntent.getBroadcast(ctx, notify_id, intent, flag);
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            // AlarmManager.cancel removes any alarm whose intent matches this PendingIntent.
            if(am != null)
                am.cancel(pi);

            boolean hasNotification = false;
            // Any cached progress notification, not only one for this id, is enough to send the
            // remove request.
            if (!progressNotificationMaps.isEmpty()) {
                hasNotification = true;
            }
            if(hasNotification){
                Intent serviceIntent = new Intent(ctx,LocalNotificationProgressService.class);
                serviceIntent.setAction("ACTION_REMOVE_NOTI");
                serviceIntent.putExtra("task_id", notify_id);
                try {
                    // startService can throw, for example IllegalStateException when the app is in
                    // the background on Android 8 and above; the failure is only logged.
                    ctx.startService(serviceIntent);
                }catch (Throwable e){
                    Log.w(tag,"removeLocalNotification startService failed:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns MIN_NOTIFY_ID until a value has been stored.
     */
    private static int getNotifyId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LocalNotificationManager.SP_FILE, Context.MODE_PRIVATE);
        return sp.getInt(LocalNotificationManager.SP_KEY_NOTIFY_ID, MIN_NOTIFY_ID);
    }

    private static void setNotifyId(Context context, int notifyId) {
        SharedPreferences sp = context.getSharedPreferences(LocalNotificationManager.SP_FILE, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory value is visible to the next
        // getNotifyId at once.
        sp.edit().putInt(LocalNotificationManager.SP_KEY_NOTIFY_ID, notifyId).apply();
    }

    /**
     * Before Lua init, events are buffered in arrival order and replayed by onLuaInitFinish; after
     * it they go straight to the Lua callback as {event, value}.
     */
    public static void onEvent(String eventName, JSONObject object) {
        LogUtil.i("LocalNotification manager type: " +  eventName + " ,json: " + object);
        if (!isLuaInitFinish) {
            Event event = new Event();
            event.type = eventName;
            event.json = object;
            eventList.add(event);
            return;
        }

        try {
            JSONObject result = new JSONObject();
            result.put("event", eventName);
            result.put("value", object);
            //回调给Lua层
            FenveVio.getInstance().onLuaCallback(CALLBACK_LOCAL_NOTIFICATION, 0, result, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isForeground() {
        return foreground;
    }

    /**
     * The flag is set first so later events skip the queue, then queued events are replayed in
     * order and the list is cleared.
     */
    public static void onLuaInitFinish(){
        LogUtil.i("Local notification onLuaInitFinish");
        isLuaInitFinish = true;
        if (eventList.size() > 0) {
            // A JSON failure drops only that event; the list is cleared all the same.
            for (Event event : eventList) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("event", event.type);
                    result.put("value", event.json);
                    FenveVio.getInstance().onLuaCallback(CALLBACK_LOCAL_NOTIFICATION, 0, result, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            eventList.clear();
        }
    }

    //直接创建并显示ProgressBar的通知
    public static JSONObject showProgressBarNotification(final Context context, JSONObject jo){
        try{
            // The manager is cached statically on first use, and the update paths depend on it
            // being non-null.
            if(progressNotificationManager == null)
                progressNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Parsing happens first, so invalid input throws before anything is built or cached.
            NotificationProgressInfo notificationProgressInfo = NotificationProgressInfo.parse(jo);
            createProgressBarNotification(context, notificationProgressInfo);

            //启动进度通知服务
            Intent serviceIntent = new Intent(context,LocalNotificationProgressService.class);
            serviceIntent.setAction("ACTION_CREATE_NOTI");
            serviceIntent.putExtra(INTENT_KEY_TASK_ID , notificationProgressInfo.taskId);
            serviceIntent.putExtra(INTENT_KEY_TASK_STATUS,notificationProgressInfo.taskStatus);
            // needForeground stays true unless the app targets 28 or above and the manifest lacks
            // FOREGROUND_SERVICE; a failed package lookup also leaves it true.
            boolean needForeground = true;
            int targetSdkVersion = 0;
            try {
                targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;

                if (targetSdkVersion >= 28) {
                    if (targetSdkVersion < Build.VERSION_CODES.P || !GrantDelegateV2.hasDefinedPermission(context, "android.permission.FOREGROUND_SERVICE")) {
                        needForeground = false;
                    }
                }

                // This only logs the missing permission; the decision was made above.
                if (targetSdkVersion >= 28) {
                    if (!GrantDelegateV2.hasDefinedPermission(context, "android.permission.FOREGROUND_SERVICE")) {
                        Log.e(tag, "Could not enable foreground service, for targetsdk version is P, but no android.permission.FOREGROUND_SERVICE in manifest!!!");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // startForegroundService exists from API 26; on older versions, or without the
            // permission, a plain startService is used.
            if (Build.VERSION.SDK_INT >= 26 && needForeground) {
                context.startForegroundService(serviceIntent);
                LogUtil.d(tag, "before startForegroundService:"+ targetSdkVersion +", "+ needForeground);
            } else {
                LogUtil.d(tag, "before startService:"+ targetSdkVersion +", "+ needForeground);
                context.startService(serviceIntent);
            }

            JSONObject result = new JSONObject();
            try {
                result.put("notify_id",notificationProgressInfo.taskId);
                result.put("code",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }catch(Exception e){
            String msg = e.getMessage();
            e.printStackTrace();
            JSONObject result = new JSONObject();
            try {
                result.put("notify_id", -1);
                result.put("code", -1);
                result.put("msg",msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return result;
        }
    }

    //已有进度通知时更新，否则新建并显示
    public static JSONObject addOrUpdateProgressBarNotification(final Context context, final JSONObject jo){
        // Updates only when a progress notification for this taskId is cached; otherwise a new
        // one is created and shown.
        if(progressNotificationManager != null &&  !progressNotificationMaps.isEmpty() && hasProgressNotification(jo))
            return updateProgressBarNotification(context,jo);
        else
            return showProgressBarNotification(context,jo);
    }

    /**
     * Parses jo only to read taskId; any parse error counts as no notification, which sends the
     * caller down the create path.
     */
    private static boolean hasProgressNotification(JSONObject jo) {
        try {
            return progressNotificationMaps.containsKey(NotificationProgressInfo.parse(jo).taskId);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the notification through EjoyNotificationCompat calls on builder object nb, then
     * caches it under info.taskId, replacing any earlier entry for that task.
     */
    private static Notification createProgressBarNotification(Context context, NotificationProgressInfo info){
        Object nb = EjoyNotificationCompat.Builder(context);
        //通知View
        RemoteViews contentView = createNotificationProgressContentView(context);
        // A game drawable is preferred, then the SDK's own; if neither exists, no small icon is
        // set.
        int smallIconId = context.getResources().getIdentifier("game_notification_smallicon", "drawable", context.getPackageName());
        LogUtil.i(tag,"gameSmallIconId: " + smallIconId);
        if (smallIconId == 0) {
            smallIconId = context.getResources().getIdentifier("fenvevio_notification_smallicon", "drawable", context.getPackageName());
        }
        if (smallIconId != 0) {
            EjoyNotificationCompat.setSmallIcon(nb, smallIconId);
        }
        // The content view is filled before it is attached to the builder.
        updateNotificationProgressContentView(context,contentView,info);
        //点击跳转
        Intent starter = FenveVioPrivacyManager.getLaunchIntentForPackage(context.getPackageManager(), context.getPackageName());
        starter.putExtra(INTENT_KEY_TASK_ID , info.taskId);
        starter.putExtra(INTENT_KEY_TASK_STATUS , info.taskStatus);
        starter.putExtra(INTENT_KEY_EXT , info.ext);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is the task id, so each task has its own content and delete
        // PendingIntents, and FLAG_UPDATE_CURRENT refreshes their extras on a rebuild.
        PendingIntent contentIntent = PendingIntent.getActivity(context,info.taskId,starter,flag);
        EjoyNotificationCompat.setContentIntent(nb,contentIntent);
        //添加关闭的回调
        Intent deleteIntent = new Intent(context,LocalNotificationProgressService.class);
        deleteIntent.setAction(LocalNotificationProgressService.ACTION_STOP_SERVICE_NOTIFICATION);
        deleteIntent.putExtra("task_id",info.taskId);
        PendingIntent pendingDeleteIntent = PendingIntent.getService(context, info.taskId,
                deleteIntent, flag);
        EjoyNotificationCompat.setDeleteIntent(nb, pendingDeleteIntent);

        //Android 12 及以上使用标题，否则使用自定义View
        if (Build.VERSION.SDK_INT >= 31){
            // On API 31 and above the title is set as well; the block below applies the custom
            // views from API 24.
            EjoyNotificationCompat.setContentTitle(nb, info.shortTitle);
        }else{
            EjoyNotificationCompat.setCustomContentView(nb, contentView);
        }
        //支持RemoteView的版本
        if (Build.VERSION.SDK_INT >= 24){
            // From API 24 the same view serves the collapsed, expanded and heads-up layouts;
            // earlier versions use setContent.
            EjoyNotificationCompat.setCustomBigContentView(nb, contentView);
            EjoyNotificationCompat.setCustomContentView(nb, contentView);
            EjoyNotificationCompat.setCustomHeadsUpContentView(nb, contentView);
        }else{
            EjoyNotificationCompat.setContent(nb,contentView);
        }
        EjoyNotificationCompat.setDefaults(nb,8);
        //未完成时保持常驻
        EjoyNotificationCompat.setOngoing(nb, info.progress == 100 ? false : true);
        // A zero vibration pattern and a null sound keep updates silent before API 26; from 26 the
        // channel settings below govern this.
        EjoyNotificationCompat.setVibrate(nb,new long[]{0});
        EjoyNotificationCompat.setSound(nb,null);
        EjoyNotificationCompat.setAutoCancel(nb,true);
        // Creating a channel whose id already exists only updates it, so this runs on every build;
        // the builder is then tied to CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, LOCAL_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null,null);
            progressNotificationManager.createNotificationChannel(channel);
            EjoyNotificationCompat.setChannelId(nb, CHANNEL_ID);
        }
        // The cache entry written next is what updateProgressBarNotification later patches and
        // re-posts.
        Notification nr = EjoyNotificationCompat.build(nb);
        // 缓存通知以便后续更新
        progressNotificationMaps.put(info.taskId,nr);
        return nr;
    }

    private static RemoteViews createNotificationProgressContentView(Context context){
        // Base view with the app icon on the left; if the package lookup fails, the icon is left
        // unset.
        RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.fenvevio_progressbar_notification);
        //左侧图标使用应用图标
        try {
            int appIcon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
            contentView.setImageViewResource(R.id.epn_notification_left_icon, appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return contentView;
    }

    /**
     * Writes info into an existing view: empty texts and a missing or unknown icon name hide their
     * views, and the click handler is set only when taskAction is present.
     */
    private static void updateNotificationProgressContentView(Context context, RemoteViews contentView, NotificationProgressInfo info){
        if(contentView != null){
            //标题，主要文本
            contentView.setTextViewText(R.id.epn_notification_title,info.title);
            //左侧文本
            if(TextUtils.isEmpty(info.leftText)) {
                contentView.setViewVisibility(R.id.epn_notification_left_text, View.GONE);
            }else{
                contentView.setViewVisibility(R.id.epn_notification_left_text,View.VISIBLE);
                contentView.setTextViewText(R.id.epn_notification_left_text,info.leftText);
            }
            //右侧文本
            if(TextUtils.isEmpty(info.rightText)) {
                contentView.setViewVisibility(R.id.epn_notification_right_text, View.GONE);
            }else{
                contentView.setViewVisibility(R.id.epn_notification_right_text,View.VISIBLE);
                contentView.setTextViewText(R.id.epn_notification_right_text,info.rightText);
            }
            //进度条
            contentView.setViewVisibility(R.id.epn_notification_progressbar, info.isProgressVisible ? View.VISIBLE : View.GONE);
            // The max is fixed at 100, so info.progress is a percentage; for example, 45 fills 45%
            // of the bar.
            contentView.setProgressBar(R.id.epn_notification_progressbar,100,info.progress,false);
            //右侧图标
            if (!TextUtils.isEmpty(info.taskIconStr)) {
                // getIdentifier returns 0 for an unknown drawable name, and the right icon is then
                // hidden.
                int resourceId = context.getResources().getIdentifier(info.taskIconStr, "drawable", context.getPackageName());
                if (resourceId != 0) {
                    contentView.setImageViewResource(R.id.epn_notification_right_icon, resourceId);
                    contentView.setViewVisibility(R.id.epn_notification_right_icon, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.epn_notification_right_icon, View.GONE);
                }
            }else{
                contentView.setViewVisibility(R.id.epn_notification_right_icon, View.GONE);
            }

            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            //右侧图标事件
            if(!TextUtils.isEmpty(info.taskAction)) {
                Intent rightIconIntent = new Intent(context,LocalNotificationProgressService.class);
                rightIconIntent.setAction(info.taskAction);
                rightIconIntent.putExtra(INTENT_KEY_TASK_ID , info.taskId);
                rightIconIntent.putExtra(INTENT_KEY_TASK_STATUS , info.taskStatus);
                rightIconIntent.putExtra(INTENT_KEY_EXT , info.ext);
                // This uses the same request code as the delete intent and the same service, but
                // the action differs, so the two PendingIntents do not match each other.
                PendingIntent pendingRightIconIntent = PendingIntent.getService(context, info.taskId, rightIconIntent, flag);
                contentView.setOnClickPendingIntent(R.id.epn_notification_right_icon,pendingRightIconIntent);
            }
        }
    }

    //当前仅提供更新通知栏的方法，所以更新方法与显示创建会分开
    public static JSONObject updateProgressBarNotification(final Context context, final JSONObject jo){
            JSONObject result = new JSONObject();
            try {
                if (progressNotificationManager != null && !progressNotificationMaps.isEmpty()) {
                    NotificationProgressInfo info = NotificationProgressInfo.parse(jo);
                    Notification nr = progressNotificationMaps.get(info.taskId);
                    if (nr != null) {
                        // Example: updates 1 to 100 with progress below 100 patch the cached view;
                        // the 101st, or any update with progress 100, takes the rebuild branch and
                        // resets the counter to 0.
                        progressUpdateTimes++;
                        if (progressUpdateTimes <= 100 && info.progress != 100) {
                            // Falls back to bigContentView when contentView is null.
                            RemoteViews contentView = nr.contentView;
                            if(contentView == null){
                                if(Build.VERSION.SDK_INT >= 16)
                                    contentView = nr.bigContentView;
                            }
                            updateNotificationProgressContentView(context, contentView, info);
                        } else {
                            progressUpdateTimes = 0;
                            // A fresh base view is assigned to the old notification's fields; the
                            // notification rebuilt by createProgressBarNotification then replaces
                            // nr and its cache entry.
                            RemoteViews contentView = createNotificationProgressContentView(context);
                            Log.d(tag,"update notification contentview");
                            // 替换旧通知中的视图
                            if(nr.contentView != null)
                                nr.contentView = contentView;

                            if(Build.VERSION.SDK_INT >= 16){
                                nr.bigContentView = contentView;
                            }
                            Notification nRe =  createProgressBarNotification(context, info);
                            nr = nRe;
                        }
                        // Posting with the task id as the notification id replaces that task's
                        // shown notification.
                        progressNotificationManager.notify(info.taskId, nr);
                    }
                    JsonUtil.pubObject(result, "ret", true);
                    return result;
                }
            } catch (Exception e) {
                Log.e(tag,"updateProgressBarNotification fail");
            }
            JsonUtil.pubObject(result, "ret", false);
            return result;
    }

    // 通知服务退出前台状态
    public static void stopForeground(Context context, JSONObject jo){
        // Asks the service to leave foreground state; jo is not read, and a failure to start the
        // service is only logged.
        LogUtil.d(tag, "stopForeground begin");
        Intent serviceIntent = new Intent(context,LocalNotificationProgressService.class);
        serviceIntent.setAction("ACTION_STOP_FOREGROUND");
        try {
            context.startService(serviceIntent);
        }catch (Throwable e){
            LogUtil.w(tag,"stopForeground startService failed:" + e.getMessage());
        }
    }

    /**
     * Counts updates across all tasks since the last full rebuild in
     * updateProgressBarNotification.
     */
    static int progressUpdateTimes = 0;

    //更新通知栏，提供给上游延时调用
    public static JSONObject postUpdateProgressBarNotification(final JSONObject jo){
        // Runs the update on UIHandler with zero delay, so the returned {ret: true} only means it
        // was queued; the context is the FenveVio instance's ctx at run time.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgressBarNotification(FenveVio.getInstance().getCtx(),jo);
            }
        },0);
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "ret", true);
        return result;
    }

    //设置被动模式进度通知的展示信息，成功后显示初始进度通知
    public static JSONObject setupPassiveModeNotificationPresenterInfo(Context ctx, JSONObject config) {
        // Config parsing is left to ProgressNotifiPassiveModePresenter; a null info returns {ret:
        // false} and shows nothing, otherwise the initial progress info goes through
        // addOrUpdateProgressBarNotification, whose own result is ignored.
        JSONObject result = new JSONObject();
        ProgressNotifiPassiveModePresenter.ProgressPresentInfo info = ProgressNotifiPassiveModePresenter.getInstance()
                .setupPassiveModeNotificationPresenterInfo(ctx, config);
        boolean ret = true;
        if (info != null){
            addOrUpdateProgressBarNotification(ctx, info.getInitNotifyProgressInfo());
        } else {
            ret = false;
        }
        JsonUtil.pubObject(result, "ret", ret);
        return result;
    }

    /**
     * Queued event for replay after Lua init, holding the event name and its payload.
     */
    public static class Event {
        String type;
        JSONObject json;
    }
}
