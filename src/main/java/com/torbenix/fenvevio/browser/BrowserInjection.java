/*
 * Holds per-host injection data for web pages as one JSON object keyed by host pattern, and finds
 * the entry whose key best matches a page URL. On construction, the fields of the
 * "host_common_data" object are copied into every entry's "startupData" object. It is Parcelable
 * by writing the whole JSON as a string and rerunning the constructor on read, so the merge is
 * repeated on the copy.
 */
package com.torbenix.fenvevio.browser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js bridges
 *
 */
public class BrowserInjection implements Parcelable {

    /**
     * Starts empty so appendInjection and lookups still work when parsing in the constructor
     * fails.
     */
    private JSONObject jsonObject = new JSONObject();
    private JSONObject commonData;

    public static final Parcelable.Creator<BrowserInjection> CREATOR = new Parcelable.Creator<BrowserInjection>() {

        @Override
        public BrowserInjection createFromParcel(Parcel source) {
            return new BrowserInjection(source);
        }

        @Override
        public BrowserInjection[] newArray(int size) {
            return new BrowserInjection[size];
        }

    };

    private BrowserInjection(Parcel source) {
        this(source.readString());
    }

    /**
     * Null or empty input is treated as "{}". Common fields overwrite startupData fields of the
     * same name. If parsing fails, jsonObject keeps its empty initial value and the error is only
     * logged.
     */
    public BrowserInjection(String jsonInject) {
        if (TextUtils.isEmpty(jsonInject)) {
            jsonInject = "{}";
        }
        try {
            jsonObject = new JSONObject(jsonInject);
            commonData = jsonObject.optJSONObject("host_common_data");
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject jsonObj = jsonObject.optJSONObject(key);
                if (null != jsonObj) {
                    JSONObject startupData = jsonObj.optJSONObject("startupData");
                    if (null != startupData) {
                        if (null != commonData) {

                            Iterator<String> keys = commonData.keys();
                            while (keys.hasNext()) {
                                String k = keys.next();
                                startupData.put(k, commonData.get(k));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys starting with "." and file paths match as plain suffixes; other keys need the whole
     * host or a subdomain: key "a.b" matches "a.b" and "m.a.b" but not "xa.b".
     */
    private boolean matchHost(String host, String key) {
        if (host.startsWith("/") || key.startsWith(".")) {
            return host.endsWith(key);
        }
        return host.equals(key) || host.endsWith("." + key);
    }

    private boolean matchKey(String key, String oKey, String host) {
        return matchHost(host, key) && matchLongest(oKey, key);
    }

    /**
     * Strictly longer wins, so among matching keys of equal length the first in iteration order is
     * kept.
     */
    private boolean matchLongest(String oKey, String key) {
        return key.length() > oKey.length();
    }

    /**
     * Adds or replaces the entry for a host; common data is not merged into entries added this
     * way.
     */
    public void appendInjection(String host, JSONObject js) {
        try {
            jsonObject.put(host, js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No matching entry gives an empty object, while a matching entry without that key gives null.
     */
    public JSONObject getData(String url, String key) {
        JSONObject js = getItemByUrl(url);
        if (null == js) {
            return new JSONObject();
        }
        js = js.optJSONObject(key);
        return js;
    }

    public JSONObject getItemByUrl(String strUrl) {
        JSONObject item = null;
        try {
            URL url = new URL(strUrl);
            String host = url.getHost();
            if (strUrl.startsWith("file://")) {
                host = url.getPath();
            }
            String oKey = "";
            Iterator<String> iterator = jsonObject.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (matchKey(key, oKey, host)) {
                        oKey = key;
                        item = jsonObject.getJSONObject(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsonObject.toString());
    }

}
