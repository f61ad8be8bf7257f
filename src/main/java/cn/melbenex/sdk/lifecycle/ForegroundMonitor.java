/*
 * Tracks whether the app is in the foreground, in the background or inactive. It combines a
 * one-second polling task with broadcast receivers for the home key, screen-off and unlock. start
 * sets the initial state and installs the receivers and the poller once, and stop tears them down
 * and resets the state to -1. Poll results pass through ThreadHelper before updateState runs,
 * while the receivers call updateState directly. updateState ignores repeated values, records the
 * previous state and notifies the single listener.
 */
package cn.melbenex.sdk.lifecycle;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.sdk.xdata.util.ListUtil;
import cn.melbenex.sdk.xdata.util.ThreadHelper;
import cn.melbenex.sdk.utils.AppContext;

import com.fenvevio.aclog.log.NGLog;

import java.util.List;

/**
 * 定时轮询，获取Android 当前界面状态，前台/后台
 *
 */

public class ForegroundMonitor {

    private static final String TAG = "ForeBackgroundState";
    private static final long CHECK_INTERVAL_MS = 1000;
    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_BACKGROUND = 1;
    public static final int STATE_INACTIVE = 2;

    private static final NGLog LOG = NGLog.createNGLog(ForegroundMonitor.class
            .getName());
    private static final int MY_PID = android.os.Process.myPid();

    /**
     * -1 means not started; otherwise the value is one of the STATE_ constants. previousState
     * holds the value state had before its last change.
     */
    private int state = -1;
    private int previousState = -1;

    private ForegroundListener listener = null;
    private Runnable checkTask;

    private ForegroundMonitor() {
    }

    private static class InstanceHolder {
        private static ForegroundMonitor INSTANCE = new ForegroundMonitor();
    }

    public static ForegroundMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null when the list is empty, when its first entry is null, or when the call throws;
     * a thrown Throwable is logged as a warning.
     */
    public static ComponentName getTopActivity() {
        ComponentName cn = null;
        try {
            //  android.permission.GET_TASKS
            List<ActivityManager.RunningTaskInfo> taskList = AppContext.getActivityManager().getRunningTasks(1);
            if (!ListUtil.isEmpty(taskList)) {
                RunningTaskInfo info = taskList.get(0);
                if (info != null) {
                    cn = info.topActivity;
                }
            }
        } catch (Throwable t) {
            LOG.w(t);
        }
        return cn;
    }

    /**
     * Below API 21 this compares the top task's package with this app's package. From API 21 on,
     * it scans running processes for this pid with importance IMPORTANCE_FOREGROUND or the literal
     * 150. An empty or null process list counts as not foreground.
     */
    public static boolean isAppForeground() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            ComponentName componentName = getTopActivity();
            if (componentName != null) {
                String packageName = AppContext.getContext().getPackageName();
                return componentName.getPackageName().equals(packageName);
            }
            return false;
        }
        List<RunningAppProcessInfo> appProcesses = AppContext.getActivityManager()
                .getRunningAppProcesses();
        if (ListUtil.isEmpty(appProcesses)) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == MY_PID && (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || appProcess.importance == 150)) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        // Only the first start after construction or after stop computes a state, and it is then
        // either foreground or inactive, never background.
        if (state == -1) {
            state = isAppForeground() ? STATE_FOREGROUND : STATE_INACTIVE;
        }
        // Each registration is guarded by its null field, so calling start twice registers nothing
        // extra.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            AppContext.registerReceiver(homeKeyReceiver,
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            AppContext.registerReceiver(screenReceiver,
                    Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
        }
        if (checkTask == null) {
            checkTask = new Runnable() {
                @Override
                public void run() {
                    // A negative poll only moves foreground to background. From inactive, the
                    // state stays inactive until a poll sees the app in front again.
                    if (isAppForeground()) {
                        ForegroundMonitor.this.postState(ForegroundMonitor.STATE_FOREGROUND);
                    } else {
                        if (ForegroundMonitor.this.state == ForegroundMonitor.STATE_FOREGROUND) {
                            ForegroundMonitor.this.postState(ForegroundMonitor.STATE_BACKGROUND);
                        }
                    }
                    // Reschedules itself on every run, so the chain continues until the executor
                    // is shut down; clearing checkTask alone does not stop it.
                    TaskExecutor.scheduleTask(CHECK_INTERVAL_MS, this);
                }
            };
            TaskExecutor.scheduleTask(CHECK_INTERVAL_MS, checkTask);
        }
    }

    public void stop() {
        // The teardown runs through ThreadHelper, so the fields may still be set when stop
        // returns.
        ThreadHelper.post(new Runnable() {

            @Override
            public void run() {
                if (ForegroundMonitor.this.homeKeyReceiver != null) {
                    AppContext.getContext().unregisterReceiver(homeKeyReceiver);
                    homeKeyReceiver = null;
                }
                if (ForegroundMonitor.this.screenReceiver != null) {
                    AppContext.getContext().unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }

                // A static call on TaskExecutor rather than a cancel of checkTask. checkTask is
                // cleared afterwards so the next start builds a new task.
                TaskExecutor.shutdown();
                checkTask = null;
                // Resetting to -1 makes the next start recompute the state. The listener is
                // dropped too, so it has to be set again after a restart.
                previousState = state = -1;
                if (ForegroundMonitor.this.listener != null) {
                    ForegroundMonitor.this.listener = null;
                }
            }
        });
    }

    public void setStateListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public int getPreviousState() {
        return previousState;
    }

    private void postState(int state) {
        final int newState = state;
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                ForegroundMonitor.this.updateState(newState);
            }
        });
    }

    /**
     * For example, a screen-off while in the foreground gives previousState 0, state 2 and one
     * listener call with 2. A second screen-off then changes nothing.
     */
    private void updateState(int state) {
        if (this.state == state) {
            return;
        }
        this.previousState = this.state;
        this.state = state;
        if (this.listener != null) {
            // The listener runs on whichever thread called updateState: the ThreadHelper target
            // for poll results, or the receiver's thread for broadcasts.
            listener.onStateChanged(this.state);
        }
    }


    /**
     * home key监听类
     *
     */
    private HomeKeyReceiver homeKeyReceiver;

    private class HomeKeyReceiver extends BroadcastReceiver {
        static final String REASON_HOME_KEY = "homekey";
        static final String EXTRA_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                return;
            }

            String reason = intent.getStringExtra(EXTRA_REASON);
            if (reason != null) {
                // Only the "homekey" reason counts; other close-dialog reasons, or a missing
                // reason, change nothing. An inactive or unset state is left as it is.
                if (REASON_HOME_KEY.equals(reason)) {
                    switch (ForegroundMonitor.this.state) {
                        case ForegroundMonitor.STATE_FOREGROUND:
                        case ForegroundMonitor.STATE_BACKGROUND:
                            updateState(ForegroundMonitor.STATE_INACTIVE);
                            break;
                        case ForegroundMonitor.STATE_INACTIVE:
                        default:
                            break;
                    }
                }
            }
        }
    }

    private ScreenReceiver screenReceiver;

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                ForegroundMonitor.this.updateState(ForegroundMonitor.STATE_INACTIVE);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlock restores whatever previousState holds, for example foreground after a
                // screen-off from foreground. If that value equals the current state, nothing
                // happens.
                ForegroundMonitor.this.updateState(ForegroundMonitor.this.previousState);
            }
        }
    }

}
