/*
 * Turns download events into a progress-bar notification for passive mode.
 * setupPassiveModeNotificationPresenterInfo parses a JSON config into a ProgressPresentInfo and
 * keeps it in the singleton. When the config lists task ids, it also registers a listener with
 * EjoyHttp that forwards each download state change to that object. onDownloadStateChange keeps
 * running totals under its instance lock: bytes of finished tasks, latest bytes per unfinished
 * task, and finished and total counts. It then calls updateNotification, which throttles, works
 * out total bytes, speed and percentage, fills the configured placeholder data and hands the
 * result to LocalNotificationManager. Once every listed task is finished, it also leaves the
 * foreground.
 */
package com.torbenix.fenvevio.push;

import android.content.Context;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.EjoyUtils;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class ProgressNotifiPassiveModePresenter {
    private static final String TAG = "ProgressNotifiPresenter";
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static ProgressNotifiPassiveModePresenter mInstance = new ProgressNotifiPassiveModePresenter();
    /**
     * Per-task throttle: a "downloading" event for one task is processed only if more than 1000 ms
     * have passed since that task's last processed event.
     */
    private static final long PROCESS_DOWNLOADING_INTERVAL = 1000;

    /**
     * Replaced on every setup call; each listener keeps its own reference to the instance it was
     * built with.
     */
    private ProgressPresentInfo mProgressPresentInfo;
    private ProgressNotifiPassiveModePresenter.PresenterDownloadStateChangeListener mDownloadStateChangeListener;

    /**
     * Text templates read from present_info. getProgressInfo fills them from a data object through
     * EjoyUtils.replaceContentPlaceHolders and uses the complete_* set at 100 percent.
     */
    public static class NotificationPresentInfo {
        public String titleTxtPlaceHolder;
        public String leftTxtPlaceHolder;
        public String rightTxtPlaceHolder;
        public String completeTitleTxtPlaceHolder;
        public String completeLeftTxtPlaceHolder;
        public String completeRightTxtPlaceHolder;
        public String titleTxt;

        public static NotificationPresentInfo parseInfo(JSONObject presentInfo) {
            NotificationPresentInfo info = new NotificationPresentInfo();
            // A missing key becomes an empty template rather than null.
            info.titleTxtPlaceHolder = presentInfo.optString("title_txt_placeholder", "");
            info.leftTxtPlaceHolder = presentInfo.optString("left_txt_placeholder", "");
            info.rightTxtPlaceHolder = presentInfo.optString("right_txt_placeholder", "");
            info.completeTitleTxtPlaceHolder = presentInfo.optString("complete_title_txt_placeholder", "");
            info.completeLeftTxtPlaceHolder = presentInfo.optString("complete_left_txt_placeholder", "");
            info.completeRightTxtPlaceHolder = presentInfo.optString("complete_right_txt_placeholder", "");
            info.titleTxt = presentInfo.optString("title_txt_static", "");
            return info;
        }
    }

    public static class ProgressPresentInfo {
        public JSONObject initProgressInfo;
        public JSONObject initPresentInfoData;
        public JSONObject initPresentInfoConvert;
        public JSONObject initDownloadingListInfo;
        public JSONObject initProgressPresenterDownloadingList;
        /**
         * Denominator of every percentage and the size shown at completion; it stays 0 when
         * progress_info is absent.
         */
        public long initTotalSize;
        public long initDownloadingSize;
        public int initProgress;

        /**
         * finishDownloadingMap marks tasks counted as complete. unfinishedDownloadingSize holds
         * the latest downloaded bytes of each task still in progress, so repeated callbacks
         * overwrite the value instead of adding to it.
         */
        public ConcurrentHashMap<String, Boolean> finishDownloadingMap = new ConcurrentHashMap<>();
        /**
         * Starts at the initial downloading_size, so bytes downloaded before setup are part of the
         * baseline; for example, 10 MB initial plus one completed 5 MB file gives 15 MB.
         */
        public long finishDownloadingSize;
        public AtomicInteger finishCount = new AtomicInteger(0);
        public AtomicInteger totalDownloadingCount = new AtomicInteger(0);
        public ConcurrentHashMap<String, Long> unfinishedDownloadingSize = new ConcurrentHashMap<>();

        /**
         * Static, so notification updates from all ProgressPresentInfo instances share one lock,
         * separate from the instance lock held in onDownloadStateChange.
         */
        private static final Object mNofiyLock = new Object();

        /**
         * Totals from the previous update, used for speed. The speed is kept so that an interval
         * with no new bytes shows the last non-zero speed instead of 0.
         */
        public long lastUpdateDownloadingSize;
        public double lastUpdateDownloadSpeedKps;
        // NOTE:通知刷新的时间间隔
        private static final int NOTIFICATION_UPDATE_INTERVAL = 500;
        /**
         * Starts at 0, so the first update always passes the 500 ms interval check.
         */
        public AtomicLong lastUpdateNotificationTime = new AtomicLong(0);
        /**
         * Notification id, defaulting to 1000 when present_info has no task_id.
         */
        private int notifyTaskId;

        // NOTE:是否只更新原生的Notification
        public boolean nativeUpdateOnly = false;
        // NOTE:右侧进度是否展示
        public boolean isProgressVisible = true;
        // NOTE:左侧icon是否展示
        public boolean isStatusIconVisible = true;

        private NotificationPresentInfo mNotificationPresentInfo;

        /**
         * Returns null only when present_info is missing; every other section is optional and
         * falls back to defaults.
         */
        public static ProgressPresentInfo parseInfo(JSONObject data) {
            JSONObject presentInfo = data.optJSONObject("present_info");
            JSONObject progressInfo = data.optJSONObject("progress_info");
            JSONObject presentInfoData = data.optJSONObject("present_info_data");
            if (presentInfo == null) {
                return null;
            }
            ProgressPresentInfo info = new ProgressPresentInfo();
            info.initProgressInfo = progressInfo;
            if (progressInfo != null) {
                info.initTotalSize = progressInfo.optLong("total_size", 0);
                info.initDownloadingSize = progressInfo.optLong("downloading_size", 0);
                info.finishDownloadingSize = info.initDownloadingSize;
                info.initProgress = progressInfo.optInt("progress", 0);
            }
            info.initPresentInfoData = presentInfoData;
            info.initPresentInfoConvert = data.optJSONObject("present_info_convert");
            info.notifyTaskId = presentInfo.optInt("task_id", 1000);
            info.initDownloadingListInfo = data.optJSONObject("downloading_list_info");

            JSONObject optsJson = data.optJSONObject("opts");
            if (optsJson != null) {
                info.nativeUpdateOnly = optsJson.optBoolean("native_update_only", false);
                info.isProgressVisible = optsJson.optBoolean("is_progress_visible", true);
                info.isStatusIconVisible = optsJson.optBoolean("is_status_icon_visible", true);
            }

            if (info.initDownloadingListInfo != null) {
                info.initProgressPresenterDownloadingList = info.initDownloadingListInfo.optJSONObject("task_ids");
                // The total count is the number of keys in task_ids, whatever their values;
                // without downloading_list_info it stays 0.
                info.totalDownloadingCount.set(info.initProgressPresenterDownloadingList != null ? info.initProgressPresenterDownloadingList.length() : 0);
            }
            info.mNotificationPresentInfo = NotificationPresentInfo.parseInfo(presentInfo);
            return info;
        }

        private void updateNotification(String state, String taskId) {
            // Continues only when nativeUpdateOnly is set, or when the SDK is both in passive mode
            // and stopped; otherwise the event changes the totals but not the notification.
            if (!nativeUpdateOnly && (!FenveVio.getInstance().isPassiveMode() || !FenveVio.getInstance().isStopped())) {
                return;
            }
            long curTime = System.currentTimeMillis();
            long interval = curTime - lastUpdateNotificationTime.get();
            // When every counted task is finished, the 100 percent branch is taken whatever the
            // byte totals say.
            boolean isAllDownloadTaskFinish = finishCount.get() == totalDownloadingCount.get();
            // Failed, complete and all-finished updates bypass the 500 ms throttle so the final
            // state is always shown; plain progress waits for the interval.
            if ("failed".equals(state) || "complete".equals(state) || interval > NOTIFICATION_UPDATE_INTERVAL || isAllDownloadTaskFinish) {
                synchronized (mNofiyLock) {
                    lastUpdateNotificationTime.set(curTime);
                    String speed = "0";
                    int progress = 0;
                    long downloadingSize = 0;
                    // Completion shows the configured total size and speed 0, and resets the speed
                    // history.
                    if (isAllDownloadTaskFinish) {
                        speed = "0";
                        progress = 100;
                        downloadingSize = initTotalSize;
                        lastUpdateDownloadingSize = downloadingSize;
                        lastUpdateDownloadSpeedKps = 0;
                    } else {
                        // Current total is the finished bytes plus the latest bytes of every
                        // unfinished task.
                        long totalUnfinishDownloadingSize = 0;
                        for (long value : unfinishedDownloadingSize.values()) {
                            totalUnfinishDownloadingSize += value;
                        }
                        downloadingSize = finishDownloadingSize + totalUnfinishDownloadingSize;

                        LogUtil.d(TAG, "onDownloadStateChange calculate finishDownloadingSize:" + finishDownloadingSize
                                + ", unfinishedDownloadingSize:" + totalUnfinishDownloadingSize + ", downloading_size:" + downloadingSize + ", initTotalSize:" + initTotalSize + ", progress:" + ((float) downloadingSize / initTotalSize) * 100);
                        // Speed over the elapsed interval: for example, 2,097,152 new bytes over
                        // 1000 ms gives 2048 KB / 1.0 s, shown as "2048.0". No new bytes keeps
                        // speedKps at 0, which falls back to the stored speed below.
                        long diffDownloadSize = downloadingSize - lastUpdateDownloadingSize;
                        // NOTE:每次更新间隔的下载速度，单位为kps
                        double speedKps = 0;
                        if (diffDownloadSize > 0) {
                            double diffKb = diffDownloadSize / 1024.0;
                            double diffSec = interval / 1000.0;
                            speedKps = diffKb / (diffSec);
                            LogUtil.d(TAG, "calculate speed, diffKb:" + diffKb + ", diffSec:" + diffSec + ", speedKps:" + speedKps);
                        }
                        lastUpdateDownloadingSize = downloadingSize;
                        if (speedKps > 0) {
                            lastUpdateDownloadSpeedKps = speedKps;
                        } else {
                            speedKps = lastUpdateDownloadSpeedKps;
                        }
                        speed = String.format("%.1f", speedKps);
                        // The percentage is truncated to an integer: 52,428,800 of 209,715,200
                        // bytes gives 25.
                        progress = (int) (((double) downloadingSize / initTotalSize) * 100);
                    }
                    LogUtil.d(TAG, "onDownloadStateChange taskId before present:" + taskId + ", state:" + state
                            + ", downloading_size:" + downloadingSize + ", total_size:" + initTotalSize
                            + ", finishDownloadingSize:" + finishDownloadingSize
                            + ", speed:" + speed + ", progress:" + progress
                            + ", finishCount:" + finishCount + ", totalCount:" + totalDownloadingCount);

                    // Builds the placeholder data with one value for each key of
                    // present_info_data. A key named in present_info_convert gets a converted
                    // size; "speed" and "progress" get the live values; any other key copies its
                    // static value.
                    JSONObject progressInfoReplaceData = initPresentInfoData;
                    JSONObject convertJson = initPresentInfoConvert;
                    JSONObject resultJson = new JSONObject();
                    if (progressInfoReplaceData != null && convertJson != null) {
                        for (Iterator<String> it = progressInfoReplaceData.keys(); it.hasNext(); ) {
                            String key = it.next();
                            Object value = null;
                            if (convertJson.has(key)) {
                                JSONObject convertData = convertJson.optJSONObject(key);
                                // origin_key picks the source number and target_unit the format;
                                // an origin_key other than the two handled below leaves the value
                                // null.
                                String originKey = convertData.optString("origin_key");
                                String targetUnit = convertData.optString("target_unit");
                                if ("downloading_size".equals(originKey)) {
                                    value = downloadingSize;
                                    if (PresentConvertInfo.UNIT_MEGA.equals(targetUnit)) {
                                        double curDownloadingSize = downloadingSize;
                                        // Bytes to megabytes with one decimal: 52,428,800 becomes
                                        // "50.0". Without the mega unit the raw byte count is
                                        // used.
                                        value = String.format("%.1f", curDownloadingSize / 1024 / 1024);
                                    }
                                } else if ("total_size".equals(originKey)) {
                                    long curTotalSize = initTotalSize;
                                    value = curTotalSize;
                                    if (PresentConvertInfo.UNIT_MEGA.equals(targetUnit)) {
                                        double curTotalSizeD = curTotalSize;
                                        value = String.format("%.1f", curTotalSizeD / 1024 / 1024);
                                    }
                                }
                            } else {
                                if ("speed".equals(key)) {
                                    value = speed;
                                } else if ("progress".equals(key)) {
                                    value = progress;
                                } else {
                                    value = progressInfoReplaceData.opt(key);
                                }
                            }
                            JsonUtil.pubObject(resultJson, key, value);
                        }
                    }

                    // After the last update, when all tasks are finished, the foreground state is
                    // also released through LocalNotificationManager.stopForeground.
                    JSONObject notifyProgressInfo = getProgressInfo(resultJson, progress);
                    if (notifyProgressInfo != null) {
                        LocalNotificationManager.updateProgressBarNotification(FenveVio.getInstance().getCtx(), notifyProgressInfo);
                        if (isAllDownloadTaskFinish) {
                            LocalNotificationManager.stopForeground(FenveVio.getInstance().getCtx(), null);
                        }
                    }
                }
            }
        }

        // NOTE:获取自己替换占位符的下载信息，一般用于下载开始初始化通知
        public JSONObject getInitNotifyProgressInfo() {
            // Uses the static present_info_data with no live values; the percentage comes from
            // progress_info and is 0 when that is absent.
            int progress = 0;
            JSONObject progressInfoReplaceData = initPresentInfoData;
            if (initProgressInfo != null) {
                progress = initProgressInfo.optInt("progress", 0);
            }
            return getProgressInfo(progressInfoReplaceData, progress);
        }

        /**
         * Builds the payload for LocalNotificationManager.updateProgressBarNotification: filled
         * texts, the notification id, the stop-service action, the icon name, and the progress bar
         * value and visibility.
         */
        public JSONObject getProgressInfo(JSONObject data, int progress) {
            JSONObject progressInfo = new JSONObject();
            boolean progressVisible = isProgressVisible;
            boolean isStatusIconVisible = this.isStatusIconVisible;
            String titleTxt;
            String leftTxt;
            String rightTxt;
            // Only exactly 100 selects the completion texts and hides the icon and bar; 99 still
            // uses the in-progress set.
            boolean isCompleted = progress == 100;
            String notifyTaskStatusIcon = null;
            if (isCompleted) {
                // NOTE:完成状态使用完成时的占位符文本
                titleTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeTitleTxtPlaceHolder, data);
                leftTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeLeftTxtPlaceHolder, data);
                rightTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeRightTxtPlaceHolder, data);
                // NOTE:完成状态不显示Icon和进度
                isStatusIconVisible = false;
                progressVisible = false;
            } else {
                titleTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.titleTxtPlaceHolder, data);
                leftTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.leftTxtPlaceHolder, data);
                rightTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.rightTxtPlaceHolder, data);
            }
            if (isStatusIconVisible) {
                // Icon name for the stop action; it stays null when the icon is hidden, including
                // at completion.
                notifyTaskStatusIcon = "epn_stop_service";
            }

            JsonUtil.pubObject(progressInfo, "title", titleTxt);
            JsonUtil.pubObject(progressInfo, "left_text", leftTxt);
            JsonUtil.pubObject(progressInfo, "right_text", rightTxt);
            JsonUtil.pubObject(progressInfo, "task_status", 1);
            // Names ACTION_STOP_SERVICE as the task action; LocalNotificationProgressService
            // answers that action with killService.
            JsonUtil.pubObject(progressInfo, "task_action", LocalNotificationProgressService.ACTION_STOP_SERVICE);
            JsonUtil.pubObject(progressInfo, "task_id", notifyTaskId);
            JsonUtil.pubObject(progressInfo, "task_status_icon", notifyTaskStatusIcon);
            JsonUtil.pubObject(progressInfo, "progress", progress);
            JsonUtil.pubObject(progressInfo, "progress_visibility", progressVisible);
            return progressInfo;
        }

        // NOTE:通过EjoyHttp的下载监听去实时获取下载的进度，unfinishedDownloadingSize:未完成下载的map, key为份数唯一key, value为下载中的downloading_size, 防止多次回调累加，finishDownloadingSize：当前已完成的下载的size累加
        public void onDownloadStateChange(String taskId, EjoyHttp.DownloadStateInfo downloadStateInfo) {
            // Null or empty ids are ignored. When task_ids exists, only ids whose value there is
            // true are counted, so other downloads reported by EjoyHttp do not affect this
            // notification.
            if (TextUtils.isEmpty(taskId)) {
                return;
            }
            if (initProgressPresenterDownloadingList != null) {
                if (!initProgressPresenterDownloadingList.optBoolean(taskId)) {
                    return;
                }
            }
            // NOTE:单个文件最短1S更新一次状态，避免频繁更新
            long cur_time = System.currentTimeMillis();
            // Only the downloading state is throttled per task; failed and complete events are
            // always processed.
            boolean isToUpdateDownloadingState = "downloading".equals(downloadStateInfo.state) && cur_time - downloadStateInfo.lastUpdateTime > PROCESS_DOWNLOADING_INTERVAL;
            boolean isToUpdateDownloadFailed = "failed".equals(downloadStateInfo.state);
            boolean isUpdateComplete = "complete".equals(downloadStateInfo.state);
            if (isUpdateComplete || isToUpdateDownloadingState || isToUpdateDownloadFailed) {
                // Records this event as processed for the per-task throttle.
                downloadStateInfo.setLastUpdateTime(cur_time);
                // Guards the running totals; updateNotification is called after this block and
                // takes the static lock itself.
                synchronized (this) {
                    long curTaskTotalSize = downloadStateInfo.totalSize;
                    long curTaskDownloadingSize = downloadStateInfo.downloadingSize;
                    if (isUpdateComplete) {
                        // 下载完成，finishDownloadingSize加上当前文件的totalSize,unfinishedDownloadingSize移除当前文件的下载size
                        if (!finishDownloadingMap.containsKey(taskId)) {
                            finishCount.addAndGet(1);
                        }
                        finishDownloadingSize += curTaskTotalSize;
                        // The completed task's partial bytes are dropped so they are not counted
                        // alongside its full size.
                        unfinishedDownloadingSize.remove(taskId);
                        finishDownloadingMap.put(taskId, true);
                        LogUtil.d(TAG, "onDownloadStateChange complete22, unfinish size:" + unfinishedDownloadingSize.size()
                                + ", finishDownloadingSize:" + finishDownloadingSize
                                + ", finishCount:" + finishCount.get()
                                + ", total_cnt:" + totalDownloadingCount.get()
                                + ", curTaskTotalSize:" + curTaskTotalSize + ", taskId:" + taskId
                        );
                    }
                    if ("downloading".equals(downloadStateInfo.state)) {
                        /*
                         * 更新unfinishedDownloadingSize，将当前任务的下载size更新，防止多次回调累加downloading_size
                         *
                         * 比如下载停止，再下载恢复后，之前已经下载完成的，实际这里又重新下载，那么需要将finishDownloadingSize减去这个total_size
                         * */

                        int beforeSize = unfinishedDownloadingSize.size();
                        // put replaces the previous value, so the map holds the task's latest byte
                        // count rather than a sum of callbacks.
                        unfinishedDownloadingSize.put(taskId, curTaskDownloadingSize);
                        int afterSize = unfinishedDownloadingSize.size();
                        LogUtil.d(TAG, "onDownloadStateChange downloading, unfinish size:" + unfinishedDownloadingSize.size() + ", beforeSize:" + beforeSize + ", afterSize:" + afterSize + ", taskId:" + taskId + ", curTaskDownloadingSize:" + curTaskDownloadingSize);
                        /**
                         * 如果之前已经完成下载了，那么需要重置finishDownloadingSize
                         * 这种情况，是之前这个任务完成下载了，但是又被再次触发下载了
                         * 如果之前的文件任务已经完成了下载，那么这次重新下载也需要将之前的总大小去除掉
                         */
                        boolean isTaskAlreadyFinish = finishDownloadingMap.containsKey(taskId);
                        // A task that completed earlier is downloading again. Its size is taken
                        // back out of the finished total and counted as partial, and finishCount
                        // is reduced with it.
                        if (isTaskAlreadyFinish) {
                            long beforeFinishSize = finishDownloadingSize;
                            // Only a positive totalSize is subtracted; with 0 the task stays
                            // marked finished and finishCount is unchanged.
                            if (downloadStateInfo.totalSize > 0) {
                                finishDownloadingSize -= downloadStateInfo.totalSize;
                                finishDownloadingMap.remove(taskId);
                                finishCount.decrementAndGet();
                                LogUtil.d(TAG, "onDownloadStateChange taskId has already marked finished, now its restarting download, so need reset finishDownloadingSize, before:" + beforeFinishSize + ", after:" + finishDownloadingSize);
                            }
                        }
                    } else if ("failed".equals(downloadStateInfo.state)) {
                        // Only this error code drops the task's partial bytes; any other failure
                        // leaves its last count in the total.
                        if (downloadStateInfo.errCode == 7009001) {
                            // NOTE:需要从大map移除这个任务已统计的下载数据，后续重新开启任务统计时会累加上
                            int beforeSize = unfinishedDownloadingSize.size();
                            unfinishedDownloadingSize.remove(taskId);
                            LogUtil.d(TAG, "onDownloadStateChange failed, unfinish size:" + unfinishedDownloadingSize.size());
                            LogUtil.d(TAG, "onDownloadStateChange taskId failed, remove it:" + taskId
                                    + ", beforeSize:" + beforeSize + ", afterSize:" + unfinishedDownloadingSize.size());
                        }
                    }
                    LogUtil.d(TAG, "onDownloadStateChange finishDownloadingSize:" + finishDownloadingSize + ", unfinishedDownloadingCnt:" + unfinishedDownloadingSize.size());
                }
                // Called for every event that passed the per-task check; updateNotification
                // applies its own mode check and 500 ms throttle.
                updateNotification(downloadStateInfo.state, taskId);
            }
        }
    }

    private static class PresenterDownloadStateChangeListener implements EjoyHttp.DownloadStateChangeListener {
        protected ProgressPresentInfo mProgressPresentInfo;

        public PresenterDownloadStateChangeListener(ProgressPresentInfo info) {
            this.mProgressPresentInfo = info;
        }

        @Override
        public void onDownloadStateChanged(String taskId, EjoyHttp.DownloadStateInfo downloadStateInfo) {
            if (this.mProgressPresentInfo == null) {
                return;
            }
            mProgressPresentInfo.onDownloadStateChange(taskId, downloadStateInfo);
        }
    }

    /**
     * UNIT_MEGA is the target_unit value that switches a converted size to a megabyte string.
     */
    public static class PresentConvertInfo {
        public static final String UNIT_MEGA = "mega";
        public String originKey;
        public String targetUnit;

        public PresentConvertInfo(String originKey, String targetUnit) {
            this.originKey = originKey;
            this.targetUnit = targetUnit;
        }
    }

    private ProgressNotifiPassiveModePresenter() {
    }

    public static ProgressNotifiPassiveModePresenter getInstance() {
        return mInstance;
    }

    public ProgressPresentInfo setupPassiveModeNotificationPresenterInfo(Context context, JSONObject data) {
        // The stored info is replaced even when parsing fails, leaving it null.
        mProgressPresentInfo = ProgressPresentInfo.parseInfo(data);
        if (mProgressPresentInfo == null) {
            return null;
        }
        // Without task_ids no listener is registered, so the returned info receives no download
        // events and only its initial content is usable.
        if (mProgressPresentInfo.initProgressPresenterDownloadingList != null) {
            mDownloadStateChangeListener = new PresenterDownloadStateChangeListener(mProgressPresentInfo);
            EjoyHttp.registerDownloadStateChangeListener(mDownloadStateChangeListener);
        }
        return mProgressPresentInfo;
    }

    public void setProgressInfo(ProgressPresentInfo info) {
    }
}
