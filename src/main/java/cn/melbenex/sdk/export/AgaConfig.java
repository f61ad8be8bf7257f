/*
 * Holds the settings of the event logging SDK and answers three filtering questions with them:
 * whether a privacy field may be kept, whether an event is blacklisted, and whether an event name
 * carries an accepted prefix. Instances are normally made through the nested Builder, whose
 * setters write straight into one AgaConfig that build() hands out. Only setBlackEventObj fills
 * the two private blacklist sets, so a blacklist can only come from a JSON object shaped like
 * {"type": ..., "data": [...]}.
 */
package cn.melbenex.sdk.export;

import android.text.TextUtils;
import android.util.Pair;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgaConfig {
    private static final String TAG = "AgaConfig";
    private static final NGLog logger = NGLog.createNGLog(AgaConfig.class.getName());
    public static final String NOT_CORE_EVENT = "NOT_CORE_EVENT";
    /**
     * Prefixes that isEventPrefixValid accepts whatever the configuration says; they are checked
     * before whiteEventPrefixArr.
     */
    public static final String[] WHITE_EVENT_PREFIX_ARR = {"game.", "client.", "sdk."};

    /**
     * Accepted values of the "type" key in setBlackEventObj; each one picks which of the two
     * blacklist sets the "data" array fills.
     */
    interface BlackEventType {
        String TYPE_PREFIX = "event_prefix";
        String TYPE_EVENT_ARR = "event_arr";
    }

    public static final int DEFAULT_MAX_STORE_SIZE = 10000;
    public static final int DEFAULT_DATABASE_EXPIRE_DAYS = 7;
    public static final int DEFAULT_UPLOAD_TIME = 30000;
    public static final int DEFAULT_RETRY_COUNT = 1;
    public static final int DEFAULT_HEART_BEAT_INTERVAL = 60000 * 2;
    public static final int DEFAULT_MAX_UPLOAD_COUNT = 50;
    public static final int DEFAULT_HIGH_PRIORITY_SEND_INTERVAL = 30000;
    public static final int DEFAULT_LOW_PRIORITY_SEND_INTERVAL = 120000;
    public static final int DEFAULT_LOG_FLUSH_INTERVAL = 10000;

    public boolean debuggable;
    public boolean uploadInternalEvents = false;
    public int heartTime = DEFAULT_HEART_BEAT_INTERVAL;
    public int uploadTime = DEFAULT_UPLOAD_TIME;
    public int retryCount = DEFAULT_RETRY_COUNT;
    public int maxUploadCount = DEFAULT_MAX_UPLOAD_COUNT;
    /**
     * Null or empty means no restriction, and isFieldInWhiteList then accepts every field.
     */
    public String[] whitePrivacyFields = null;
    public int maxStoreSize = DEFAULT_MAX_STORE_SIZE;
    public int expire = DEFAULT_DATABASE_EXPIRE_DAYS;
    public String apiServer = "https://sdk-log.example/client/";
    /**
     * Hostname paired with CA certificate bytes, set by Builder.setCAData; it stays null unless
     * that is called.
     */
    public Pair<String, byte[]> caData;
    public String[] whiteEventPrefixArr = null;
    public boolean gpsEnable = false;
    /**
     * setBlackEventObj clears both sets and refills at most one of them, so at most one is
     * non-empty at a time.
     */
    private Set<String> blackEventPrifixSet = new HashSet<>();
    private Set<String> blackEventSet = new HashSet<>();

    public AgaConfig() {

    }

    /**
     * Exact, case-sensitive match through TextUtils.equals, which also treats two nulls as equal;
     * with whitePrivacyFields ["imei"], "imei" passes and "IMEI" does not.
     */
    public boolean isFieldInWhiteList(String field) {
        if (this.whitePrivacyFields == null || this.whitePrivacyFields.length == 0) {
            return true;
        }

        for (String f : this.whitePrivacyFields) {
            if (TextUtils.equals(f, field)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Prefixes are tried before exact names, and the first hit returns true; an empty or null name
     * is never blacklisted. Example: with the prefix set {"debug."}, "debug.tap" returns true.
     */
    public boolean isEventInBlackList(String event) {
        if (TextUtils.isEmpty(event)) {
            logger.w(TAG + "isEventInBlackList skip, event is null");
            return false;
        }

        if (this.blackEventPrifixSet.size() > 0) {
            for (String prefix : this.blackEventPrifixSet) {
                if (event.startsWith(prefix)) {
                    logger.w(TAG + "isEventInBlackList true event:" + event + ", prefix:" + prefix);
                    return true;
                }
            }
        }

        if (this.blackEventSet.size() > 0) {
            for (String data : blackEventSet) {
                if (data.equals(event)) {
                    logger.w(TAG + "isEventInBlackList true event:" + event + ", blackEvent:" + data);
                    return true;
                }
            }
        }

        logger.d(TAG + "event NOT in black event set, now return false, event:" + event);
        return false;
    }

    /**
     * "game.start" always passes; "ui.click" passes only if a custom prefix such as "ui." is set;
     * empty or null names fail.
     */
    public boolean isEventPrefixValid(String event) {
        if (TextUtils.isEmpty(event)) {
            return false;
        }

        for (String item : WHITE_EVENT_PREFIX_ARR) {
            if (event.startsWith(item)) {
                return true;
            }
        }

        // A null whiteEventPrefixArr counts as empty, so only the built-in prefixes apply.
        int length = this.whiteEventPrefixArr != null ? this.whiteEventPrefixArr.length : 0;
        if (length > 0) {
            for (String item : this.whiteEventPrefixArr) {
                if (event.startsWith(item)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * a builder to build an AgaConfig
     */
    public static class Builder {
        /**
         * Every setter writes into this one config, and build() returns this same instance rather
         * than a copy, so setters called after build still change it.
         */
        private AgaConfig mConfig;

        public Builder() {
            mConfig = new AgaConfig();
        }

        public Builder debuggable(boolean flag) {
            mConfig.debuggable = flag;
            return this;
        }

        /**
         * This setter and the other numeric setters unbox their Integer argument into an int
         * field, so passing null throws NullPointerException.
         */
        public Builder setHeartTime(Integer time) {
            mConfig.heartTime = time;
            return this;
        }

        public Builder setUploadTime(Integer time) {
            mConfig.uploadTime = time;
            return this;
        }

        public Builder setRetryCount(Integer count) {
            mConfig.retryCount = count;
            return this;
        }

        public Builder setMaxUpload(Integer max) {
            mConfig.maxUploadCount = max;
            return this;
        }

        public Builder setWhitePrivacyFields(String[] list) {
            mConfig.whitePrivacyFields = list;
            return this;
        }

        public Builder setMaxStoreSize(Integer maxStoreSize) {
            mConfig.maxStoreSize = maxStoreSize;
            return this;
        }

        public Builder setExpire(Integer expire) {
            mConfig.expire = expire;
            return this;
        }

        public Builder setAgaApiServer(String apiServer) {
            mConfig.apiServer = apiServer;
            return this;
        }

        public Builder setCAData(String hostname, byte[] caByte) {
            mConfig.caData = new Pair<>(hostname, caByte);
            return this;
        }

        public Builder setWhiteEventPrefixArr(String[] arr) {
            mConfig.whiteEventPrefixArr = arr;
            return this;
        }

        public Builder setUploadInternalEventsEnable(boolean uploadInternalEvents) {
            mConfig.uploadInternalEvents = uploadInternalEvents;
            return this;
        }

        public Builder setGpsEnable(boolean enable) {
            mConfig.gpsEnable = enable;
            return this;
        }

        /**
         * A null object leaves both blacklists untouched. Otherwise both are cleared first, so an
         * object with an unknown or missing type empties the blacklist entirely. Example:
         * {"type":"event_arr","data":["a.b","a.b"]} leaves the exact set holding just "a.b",
         * because the set merges duplicates.
         */
        public Builder setBlackEventObj(JSONObject obj) {
            if (null == obj) {
                return this;
            }

            mConfig.blackEventPrifixSet.clear();
            mConfig.blackEventSet.clear();

            String type = obj.optString("type");
            Set<String> set = null;
            if (BlackEventType.TYPE_PREFIX.equals(type)) {
                set = mConfig.blackEventPrifixSet;
            } else if (BlackEventType.TYPE_EVENT_ARR.equals(type)) {
                set = mConfig.blackEventSet;
            }

            // unknown type: nothing to fill
            if (set == null) {
                return this;
            }

            // A missing or non-array "data" gives length 0, which leaves the chosen set empty
            // after the clearing above.
            JSONArray data = obj.optJSONArray("data");
            int length = null != data ? data.length() : 0;
            for (int i = 0; i < length; ++i) {
                set.add(data.optString(i));
            }

            return this;
        }

        public AgaConfig build() {
            return mConfig;
        }
    }
}
