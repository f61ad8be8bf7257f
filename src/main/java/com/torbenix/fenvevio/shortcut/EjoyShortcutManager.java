/*
 * Walks the app's own task list from ActivityManager, and finishes and removes every task whose id
 * differs from the caller's task.
 */
package com.torbenix.fenvevio.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Before the bridge starts again, closes the app's other task (one left over from a shortcut
 * launch); says whether there was one.
 */
public class EjoyShortcutManager {

    public static boolean stopShortcutVMActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        boolean stopped = false;
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (task.getTaskInfo().id != activity.getTaskId()) {
                task.finishAndRemoveTask();
                // True once any task is removed. With only the caller's task present, the result
                // stays false.
                stopped = true;
            }
        }
        return stopped;
    }
}
