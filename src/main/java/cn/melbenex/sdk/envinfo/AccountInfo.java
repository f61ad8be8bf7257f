/*
 * Holds the session id and account identifiers for the process in static fields, which init fills
 * from an InitParam and the static getters and toJson read back. Until init runs, every getter
 * returns an empty string. Each later init call overwrites only the values its InitParam carries,
 * and the literal "empty" clears a value. The getters read fields whose names differ from their
 * own, but each one returns the field that init fills from the InitParam value of the same name.
 */
package cn.melbenex.sdk.envinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.utils.storage.prefs.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    private static String sessionId = "";
    private static String chUserType = "";
    private static String chuid = "";
    private static String accountId = "";
    private static String personId = "";
    private static String ucid = "";

    public static final String KEY_CH_USER_TYPE = "chUserType";
    public static final String KEY_CHUID = "chuid";
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_PERSON_ID = "personId";
    public static final String KEY_UCID = "ucid";

    private static String ucId = "";

    /**
     * Builds a fresh object from the static getters on each call, so every instance returns the
     * same content. A JSONException is ignored and whatever keys were already put are returned.
     */
    public JSONObject toJson() {
        JSONObject res = new JSONObject();
        try {
            res.put(KEY_CH_USER_TYPE, getChUserType());
            res.put(KEY_CHUID, getChuid());
            res.put(KEY_ACCOUNT_ID, getAccountId());
            res.put(KEY_PERSON_ID, getPersonId());
            res.put(KEY_UCID, getUcid());
        } catch (JSONException e) {

        }
        return res;
    }

    public static String getSessionId() {
        return sessionId;
    }
    
    public static void setSessionId(String sessionStr) {
        sessionId = sessionStr;
    }

    /**
     * Returns the field chuid, which init fills from param.chUserType. The getters below follow
     * the same shifted pattern, each returning the field that holds the like-named InitParam
     * value.
     */
    public static String getChUserType() {
        return chuid;
    }

    public static String getChuid() {
        return accountId;
    }

    public static String getAccountId() {
        return personId;
    }

    public static String getPersonId() {
        return ucid;
    }

    public static String getUcid() {
        return ucId;
    }

    public static void init(Context context, InitParam param) {
        if (param == null) {
            ErrorReporter.reportError("AccountInfo", "InitParam is null");
            return;
        }
        // A null or empty si falls back to the session id persisted under this preference key, or
        // to an empty string if none is stored.
        if (TextUtils.isEmpty(param.si)) {
            sessionId = PrefsStore.getString("cn.melbenex.xdatasdk.pref.si", "");
        } else {
            sessionId = param.si;
        }
        // A null or empty value leaves the previous one in place, the exact string "empty" clears
        // it to an empty string, and anything else replaces it. The same rule applies to each
        // block below.
        if (!TextUtils.isEmpty(param.chUserType)) {
            if ("empty".equals(param.chUserType)) {
                chuid = "";
            } else {
                chuid = param.chUserType;
            }
        }
        if (!TextUtils.isEmpty(param.chuid)) {
            if ("empty".equals(param.chuid)) {
                accountId = "";
            } else {
                accountId = param.chuid;
            }
        }
        if (!TextUtils.isEmpty(param.ucId)) {
            if ("empty".equals(param.ucId)) {
                ucId = "";
            } else {
                ucId = param.ucId;
            }
        }
        if (!TextUtils.isEmpty(param.accountId)) {
            if ("empty".equals(param.accountId)) {
                personId = "";
            } else {
                personId = param.accountId;
            }
        }
        if (!TextUtils.isEmpty(param.personId)) {
            if ("empty".equals(param.personId)) {
                ucid = "";
            } else {
                ucid = param.personId;
            }
        }
    }
}
