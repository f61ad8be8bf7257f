/*
 * Turns a Lua progress-notification table into typed fields, giving missing keys safe defaults.
 */
package com.torbenix.fenvevio.push;

import org.json.JSONObject;

/**
 * A progress notification, as LocalNotificationManager and the passive-mode presenter write it:
 * task_id, task_status, task_action, task_status_icon, title, short_title, left_text, right_text,
 * progress (0-100), progress_visibility, ext.
 */
public class NotificationProgressInfo {

    public int taskId;
    public int taskStatus;
    public String taskAction;
    public String taskIconStr;
    public String title;
    public String shortTitle;
    public String leftText;
    public String rightText;
    public int progress;
    public boolean isProgressVisible;
    public String ext;

    public static NotificationProgressInfo parse(JSONObject json) {
        NotificationProgressInfo info = new NotificationProgressInfo();
        // Missing numbers read as 0.
        info.taskId = json.optInt("task_id");
        info.taskStatus = json.optInt("task_status");
        info.taskAction = json.optString("task_action");
        info.taskIconStr = json.optString("task_status_icon");
        info.title = json.optString("title");
        // short_title falls back to the full title.
        info.shortTitle = json.optString("short_title", info.title);
        info.leftText = json.optString("left_text");
        info.rightText = json.optString("right_text");
        // Clamped to 0-100, so 150 becomes 100 and -5 becomes 0.
        info.progress = Math.max(0, Math.min(100, json.optInt("progress")));
        // The progress bar stays visible unless the key is explicitly false.
        info.isProgressVisible = json.optBoolean("progress_visibility", true);
        Object ext = json.opt("ext");
        // Ext may be an object or a string; an object is kept as its JSON text, and a missing ext
        // becomes "".
        info.ext = ext == null ? "" : ext.toString();
        return info;
    }
}
