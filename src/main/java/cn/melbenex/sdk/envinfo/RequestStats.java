/*
 * Counts request outcomes, discarded records, stored size and store records for the current day,
 * and persists them as a JSON map in preferences under a yyyyMMdd key. Each increment updates an
 * int field and the shared map, then queues an IO task that writes the whole map. restore should
 * run before any increment. It loads today's saved counts into the fields, or, when today has no
 * record, hands the records of up to seven earlier days to a listener and deletes them.
 */
package cn.melbenex.sdk.envinfo;

import android.text.TextUtils;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.utils.DeviceUtil;
import cn.melbenex.sdk.utils.storage.prefs.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStats {
    private static class InstanceHolder {
        static RequestStats INSTANCE = new RequestStats();
    }

    public static RequestStats getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String KEY_REQUEST_COUNT = "requestCount";
    private static final String KEY_REQUEST_SUCCESS = "requestSuccess";
    private static final String KEY_REQUEST_FAILURE = "requestFailure";
    private static final String KEY_DISCARD = "discard";
    private static final String KEY_REQUEST_TIME = "requestTime";
    private static final String KEY_STORE_SIZE = "storeSize";
    private static final String KEY_STORE_RECORD = "storeRecord";
    /**
     * Fixed when the instance is built, so counts keep being written under this key after midnight
     * for the life of the instance.
     */
    private String dateKey = "";

    private int requestCount = 0;
    private int requestSuccess = 0;
    private int requestFailure = 0;
    private int discardCount = 0;
    private int requestTime = 0;
    private int storeSize = 0;
    private int storeRecord = 0;

    private float averageTime = 0;

    /**
     * Mirrors the int counters, keyed by the KEY_ constants. save serializes this map, so a
     * counter that was never put here is absent from the stored JSON.
     */
    ConcurrentHashMap<String, Integer> stats = new ConcurrentHashMap<String, Integer>();

    public RequestStats() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        dateKey = sdf.format(date);
    }

    /**
     * Today's record takes priority: when it exists, the records of earlier days are left in
     * storage untouched.
     */
    public void restore(SdkStateListener listener) {
        String values = PrefsStore.getString(dateKey, "");
        // With a null listener, no earlier record is read or removed.
        if (TextUtils.isEmpty(values)) {
            // 今天没有记录时，把前7天留存的统计交给监听者并清除
            if (listener != null) {
                // cal.add(DATE, i - 8) walks from 7 days ago (i = 1) to yesterday (i = 7), oldest
                // first. Each record found is passed as its raw JSON string and then removed, so a
                // later restore does not pass it again.
                for (int i = 1; i <= 7; i++) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, i - 8);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String key = sdf.format(cal.getTime());
                    String yesterday = PrefsStore.getString(key, "");
                    if (!TextUtils.isEmpty(yesterday)) {
                        listener.commitStatInfo(yesterday);
                        PrefsStore.remove(key);
                    }
                }
            }
        } else {
            Gson gson = new Gson();
            Type stateType = new TypeToken<ConcurrentHashMap<String, Integer>>() {
            }.getType();
            ConcurrentHashMap<String, Integer> restoreData = gson.fromJson(values, stateType);
            if (restoreData != null && !restoreData.isEmpty()) {
                // putAll and the field copies overwrite counts already taken in memory. For
                // example, an in-memory requestCount of 2 and a stored 5 leave 5, so restore must
                // come before the first increment.
                stats.putAll(restoreData);
                Integer intValue = stats.get(KEY_REQUEST_COUNT);
                if (intValue != null) {
                    requestCount = intValue.intValue();
                }
                intValue = stats.get(KEY_REQUEST_SUCCESS);
                if (intValue != null) {
                    requestSuccess = intValue.intValue();
                }

                intValue = stats.get(KEY_REQUEST_FAILURE);
                if (intValue != null) {
                    requestFailure = intValue.intValue();
                }
                intValue = stats.get(KEY_DISCARD);
                if (intValue != null) {
                    discardCount = intValue.intValue();
                }
                intValue = stats.get(KEY_REQUEST_TIME);
                if (intValue != null) {
                    requestTime = intValue.intValue();
                }

                intValue = stats.get(KEY_STORE_SIZE);
                if (intValue != null) {
                    storeSize = intValue.intValue();
                }
                intValue = stats.get(KEY_STORE_RECORD);
                if (intValue != null) {
                    storeRecord = intValue.intValue();
                }
            }
        }
    }

    /**
     * Each call queues a separate write of the full map, always under the key fixed at
     * construction.
     */
    private void save() {
        TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.IO, NGRunnablePriority.NORMAL) {
            @Override
            public void run() {
                Gson gson = DeviceUtil.getGson();
                String json = gson.toJson(stats);
                PrefsStore.putString(dateKey, json);
            }
        });
    }

    public void incrementRequestCount() {
        requestCount++;
        stats.put(KEY_REQUEST_COUNT, requestCount);
        save();
    }

    public void incrementSuccess() {
        requestSuccess++;
        stats.put(KEY_REQUEST_SUCCESS, requestSuccess);
        save();
    }

    public void incrementFailure() {
        requestFailure++;
        stats.put(KEY_REQUEST_FAILURE, requestFailure);
        save();
    }

    /**
     * Adds the given count rather than 1, so a negative argument lowers the total.
     */
    public void addDiscard(int count) {
        discardCount += count;
        stats.put(KEY_DISCARD, discardCount);
        save();
    }

    @Deprecated
    public void addRequestTime(int ms) {
        requestTime += ms;
        stats.put(KEY_REQUEST_TIME, requestTime);
        save();
    }

    public void addStoreSize(int size) {
        storeSize += size;
        stats.put(KEY_STORE_SIZE, storeSize);
        save();
    }

    public void addStoreRecord(int record) {
        storeRecord += record;
        stats.put(KEY_STORE_RECORD, storeRecord);
        save();
    }

}
