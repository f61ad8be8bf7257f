/*
 * Holds one event in two maps, reserved ac_ fields in mKeyData and free-form parameters in
 * mContentData, which serialize as a nested ac_param object. Builder calls fill the maps; on
 * commit or upload, appendPublicParams adds from fields taken from AcLogPathQueue, group and order
 * ids for ac_lt items, and appender values. Items with ac_lt get priority 2 and all others 1, and
 * buildUploadContent gives the JSON string that the cache stores or the reporter sends.
 */
package com.fenvevio.aclog.aclog;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 一条数据统计内容
 */

public class AcLogItem extends AcLogItemBase<AcLogItem> {

    /**
     * Reserved ac_ fields, kept apart from the free-form parameters in mContentData.
     */
    private ConcurrentHashMap<String, String> mKeyData;
    /**
     * The explicit source set by addFrom; addFromLog checks it to decide how path-queue entries
     * fill the from fields.
     */
    private String mAddedFrom;
    private String mAddedColumn;


    static {
        // Reserved words go into the static set shared by all items, so the single-key add calls
        // drop these keys instead of letting callers overwrite fields this class manages.
        reservedWords.add("ac_action");
        reservedWords.add("ac_param");
        reservedWords.add("ac_ct");
        reservedWords.add("ac_lb");
        reservedWords.add("ac_count");
        reservedWords.add("ac_from1");
        reservedWords.add("ac_from2");
        reservedWords.add("ac_type");
        reservedWords.add("ac_item");
        reservedWords.add("ac_lt");
        reservedWords.add("ac_group_id");
        reservedWords.add("ac_order_id");
    }

    protected AcLogItem(AcLog acLog, String action) {
        super(acLog);

        mKeyData = new ConcurrentHashMap<String, String>();

        addAction(action);
    }

    static AcLogItem build(AcLog acLog, String action) {
        return new AcLogItem(acLog, action);
    }

    @Override
    public AcLogItem add(String key, String value) {
        // Unlike the base add, an empty or null value is dropped here instead of being stored as
        // an empty string.
        if (TextUtils.isEmpty(value)
                || isReservedKey(key)) {
            return this;
        }
        return super.addDirectly(key, value);
    }

    @Override
    public AcLogItem add(Map<String, String> data) {
        // The map form routes reserved keys into mKeyData instead of dropping them, so {ac_type=x,
        // k=v} sets ac_type and adds k as a parameter; null values are skipped.
        if (data != null && !data.isEmpty()) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value != null) {
                    if (!isReservedKey(key)) {
                        mContentData.put(key, value);
                    } else {
                        mKeyData.put(key, value);
                    }
                }
            }
        }
        return this;
    }

    public boolean isLt() {
        return mKeyData.containsKey("ac_lt");
    }

    /**
     * 标记执行到当前点是否可以链接到其他位点
     * 当 lt 存在时，会附加 ac_group_id
     */
    public AcLogItem addLt() {
        // Besides marking the link point, the flag raises the item's priority to 2.
        mKeyData.put("ac_lt", "1");
        return this;
    }

    public AcLogItem addCt(String valueAcCt) {
        if (!TextUtils.isEmpty(valueAcCt)) {
            mKeyData.put("ac_ct", valueAcCt);
        }
        return this;
    }

    public AcLogItem addLb(String value) {
        if (!TextUtils.isEmpty(value)) {
            mKeyData.put("ac_lb", value);
        }
        return this;
    }

    /**
     * 数量统计专用的字段
     */
    public AcLogItem count(int count) {
        mKeyData.put("ac_count", Integer.toString(count));
        return this;
    }

    private AcLogItem addAction(String value) {
        mKeyData.put("ac_action", value);
        return this;
    }

    public AcLogItem addType(String value) {
        if (!TextUtils.isEmpty(value)) {
            mKeyData.put("ac_type", value);
        }
        return this;
    }

    public AcLogItem addItem(String value) {
        if (!TextUtils.isEmpty(value)) {
            mKeyData.put("ac_item", value);
        }
        return this;
    }

    /**
     * Joins the parts with '-': (home, banner) gives home-banner and (home, null) gives home,
     * while two empty parts leave ac_from1 unset but are still recorded for addFromLog.
     */
    public AcLogItem addFrom(String from, String fromColumn) {
        mAddedFrom = from;
        mAddedColumn = fromColumn;

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(from) ) {
            sb.append(from);
        }
        if (!TextUtils.isEmpty(fromColumn)) {
            if (sb.length() > 0) {
                sb.append('-');
            }
            sb.append(fromColumn);
        }
        String value = sb.toString();
        if (!TextUtils.isEmpty(value)) {
            mKeyData.put("ac_from1", value);
        }
        return this;
    }

    private void addFromLog() {
        List<String> fromList = AcLogPathQueue.getInstance().getLastTwoElement();
        String fromLast = null;
        String fromNext = null;
        int size = fromList.size();
        // Element 0 of the queue's last two entries is used as fromLast and element 1 as fromNext;
        // with one entry only fromLast is set.
        if (size >= 2) {
            fromLast = fromList.get(0);
            fromNext = fromList.get(1);
        } else if (size == 1) {
            fromLast = fromList.get(0);
        }
        if (mAddedFrom != null) {
            // from重新判断
            if (fromLast != null) {
                // With an explicit from, ac_from1 keeps it and ac_from2 takes fromLast unless
                // fromLast already contains that from, in which case fromNext is used: from home
                // with entries [home-tab, detail] gives ac_from2=detail.
                if (!fromLast.contains(mAddedFrom)) {
                    // 正常地加上last为from2
                    mKeyData.put("ac_from2", fromLast);
                } else if (fromNext != null) {
                    // 使用next为from2
                    mKeyData.put("ac_from2", fromNext);
                }
            }
        } else {
            // Without an explicit from, the two queue entries fill ac_from1 and ac_from2.
            if (fromLast != null) {
                mKeyData.put("ac_from1", fromLast);
            }
            if (fromNext != null) {
                mKeyData.put("ac_from2", fromNext);
            }
        }
    }

    /**
     * 主动触发事件立即上报
     */
    public void upload() {
        // Runs the same commit hooks but bypasses the cache, so the item is sent only when AcLog
        // has an upload executor.
        beforeCommit();
        mAcLog.uploadAsync(this);
    }

    @Override
    protected void appendPublicParams()
    {
        addFromLog();

        if (mKeyData.containsKey("ac_lt")) {
            // 关联分组参数
            mKeyData.put("ac_group_id", String.valueOf(mAcLog.getAcGroupId()));
            // 顺序id
            mKeyData.put("ac_order_id", String.valueOf(System.currentTimeMillis()));
        }

        IAcLogAppender appender = mAcLog.getAcLogAppender();
        if (appender != null) {
            String[] extAppenderKeySets = appender.appenderKeySets();
            if (extAppenderKeySets != null && extAppenderKeySets.length > 0) {
                for (String key : extAppenderKeySets) {
                    // Appender values are written last and can replace any key set earlier,
                    // reserved ones included; empty values are skipped.
                    if (!TextUtils.isEmpty(appender.getAppenderValue(key))) {
                        mKeyData.put(key, appender.getAppenderValue(key));
                    }
                }
            }
        }

        if (L.isDebug()) {
            L.d("aclog#body#commit#" + this.toString());
        }
    }

    public String getParamString() {
        // Returns an empty string rather than {} when there are no parameters.
        return mContentData.size() > 0 ? getParamJSONObject().toString() : "";
    }

    public JSONObject getParamJSONObject() {
        return map2Json(mContentData);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Each pair is written as key=value followed by a backtick, e.g.
        // ac_action=pageview`ac_lt=1`, in the map's unspecified iteration order.
        for (Map.Entry<String, String> entry : mKeyData.entrySet()) {
            builder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("`");
        }

        if (mContentData.size() > 0) {
            builder.append("ac_param")
                    .append("=")
                    .append(getParamString())
                    .append("`");
        }

        return builder.toString();
    }

    public JSONObject toJsonObject() {
        JSONObject jsonobj = null;
        try {
            // ac_param is always present, as an empty object when there are no parameters; if
            // building fails an empty object is returned.
            jsonobj = map2Json(mKeyData)
                    .put("ac_param", getParamJSONObject());
        } catch (Exception e) {
            L.e(e);
            jsonobj = new JSONObject();
        }
        return jsonobj;
    }

    private JSONObject map2Json(Map<String, String> data) {
        JSONObject jsonobj = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                jsonobj.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable e) {
            L.e(e);
        }
        return jsonobj;
    }

    @Override
    protected int getPriority() {
        return isLt() ? 2 : 1;
    }

    @Override
    protected String buildUploadContent() {
        return toJsonObject().toString();
    }
}
