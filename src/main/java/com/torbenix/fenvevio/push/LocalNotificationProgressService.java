/*
 * Runs an Android started service that puts a progress notification into the foreground and later
 * takes it down again. The notification is prepared earlier and stored in
 * LocalNotificationManager.progressNotificationMaps under its task id. Each start intent carries
 * an action string, and onStartCommand branches on it: create or remove the foreground
 * notification, detach it, stop the service with or without ending the app, or pass an "ext"
 * payload to a LocalNotificationLuaActionHandler built in onCreate. Both stop paths cancel every
 * posted notification and clear the shared map together.
 */
package com.torbenix.fenvevio.push;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.LogUtil;

public class LocalNotificationProgressService extends Service {
    /**
     * ACTION_STOP_SERVICE is also written as the task action into the notification data that
     * ProgressNotifiPassiveModePresenter builds, and here it leads to killService, which ends the
     * whole process.
     */
    public static String ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE";
    public static String ACTION_STOP_SERVICE_NOTIFICATION = "ACTION_STOP_SERVICE_NOTIFICATION";
    private static final String TAG = "LocalNotificationProgressService";

    /**
     * Built in onCreate, so it exists before any onStartCommand call can reach the
     * ACTION_INVOKE_LUA branch.
     */
    private LocalNotificationLuaActionHandler mLuaActionHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started and never bound; returning null refuses any bind request.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLuaActionHandler = new LocalNotificationLuaActionHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy received");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d(TAG, "onTaskRemoved received now kill service");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand received:" + intent.getAction());
        // Any exception from the branches below, such as NameNotFoundException from
        // getPackageInfo, is caught and printed so it does not propagate; the return value is the
        // same either way.
        try {
            String action = intent.getAction();
            LogUtil.i("ACTION_NOTI", action);
            if ("ACTION_CREATE_NOTI".equals(action)) {
                // A missing task_id extra reads as 0, and the check below rejects it, so only
                // positive ids reach the map.
                int taskId = intent.getIntExtra("task_id", 0);
                if (taskId > 0) {
                    Notification notification = LocalNotificationManager.progressNotificationMaps.get(taskId);
                    if (notification != null) {
                        Context ctx = FenveVio.getInstance().getCtx();
                        PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                        int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;

                        // NOTE:过滤Android 13以上的通知
                        if (Build.VERSION.SDK_INT >= 33 && targetSdkVersion >= 33) {
                            int checkCode = EjoyActivityCompat.checkSelfPermission(FenveVio.getInstance().getCtx(), Manifest.permission.POST_NOTIFICATIONS);
                            if (checkCode != PackageManager.PERMISSION_GRANTED) {
                                // NOTE:没有通知权限时申请通知权限
                                GrantManager.requestPermissions(FenveVio.getInstance().getCtx(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, new GrantCallback() {
                                    @Override
                                    public void onDeny(String permission) {
                                        LogUtil.i("onDeny: " + permission);
                                    }

                                    @Override
                                    public void onDenyNeverAsk(String permission) {
                                        LogUtil.i("onDenyNeverAsk: " + permission);
                                    }

                                    @Override
                                    public void onGranted(String permission) {
                                        LogUtil.i("onGranted: " + permission);
                                    }
                                });
                            }
                        }
                        // The task id is also the notification id, so a later ACTION_REMOVE_NOTI
                        // with the same id removes the matching map entry.
                        startForeground(taskId, notification);
                    } else {
                        LogUtil.e("ACTION_NOTI", "startForeground notification is null");
                    }
                } else {
                    LogUtil.e("ACTION_NOTI", "taskId <= 0");
                }
            } else if ("ACTION_REMOVE_NOTI".equals(action)) {
                // The foreground notification is dropped first, even when task_id is missing or
                // not positive and no map entry is removed.
                stopForeground(true);
                int taskId = intent.getIntExtra("task_id", 0);
                if (taskId > 0) {
                    LocalNotificationManager.progressNotificationMaps.remove(taskId);
                }
            } else if ("ACTION_STOP_FOREGROUND".equals(action)) {
                LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, now begin stopForeground and stopSelf");
                // On API 24+ STOP_FOREGROUND_DETACH leaves the notification on screen but no
                // longer tied to the service; stopForeground(false) on older systems also keeps it
                // shown. In both cases the service keeps running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, stopForeground STOP_FOREGROUND_DETACH");
                    stopForeground(Service.STOP_FOREGROUND_DETACH);
                } else {
                    LogUtil.d(TAG, "ACTION_STOP_FOREGROUND received, stopForeground false");
                    stopForeground(false);
                }
            } else if (ACTION_STOP_SERVICE.equals(action)) {
                LogUtil.d(TAG, "ACTION_STOP_SERVICE received");
                killService();
            } else if (ACTION_STOP_SERVICE_NOTIFICATION.equals(action)) {
                // Same teardown as the first half of killService, but it does not finish the
                // activity or kill the process.
                stopForeground(true);
                stopSelf();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                LocalNotificationManager.progressNotificationMaps.clear();
            } else if ("ACTION_OPEN_NOTI".equals(action)) {
                // NOTE:打开通知无需处理
            } else if ("ACTION_INVOKE_LUA".equals(action)) {
                String ext = intent.getStringExtra("ext");
                // A null result means ext could not be parsed; it is logged and nothing else
                // happens.
                LocalNotificationLuaActionHandler.LuaAction luaAction = LocalNotificationLuaActionHandler.LuaAction.parseLuaAction(ext);
                if (luaAction != null) {
                    mLuaActionHandler.handle(luaAction);
                } else {
                    LogUtil.e(TAG, "parse lua action failed for ext:" + ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // more start intents are pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Order matters: the notifications and the map are cleared first, then the current activity is
     * finished, then the SDK exits with "CRASH_SDK". Killing the process comes last because
     * nothing after killProcess runs.
     */
    private void killService() {
        LogUtil.d(TAG, "foreground notification removed, now stop self");
        stopForeground(true);
        stopSelf();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        LocalNotificationManager.progressNotificationMaps.clear();
        // NOTE:结束当前Activity，然后退出SDK并杀掉进程
        Activity activity = FenveVio.getInstance().getCtx();
        if (activity != null) {
            LogUtil.d(TAG, "begin finish activity:" + activity.getClass().getSimpleName());
            // finishAndRemoveTask (API 21+) also removes the task from the recents list; older
            // systems only finish the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask();
            } else {
                activity.finish();
            }
        } else {
            LogUtil.w(TAG, "activity finish skip, activity is not exists");
        }
        FenveVio.getInstance().exit("CRASH_SDK");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
