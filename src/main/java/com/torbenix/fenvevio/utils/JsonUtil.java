/*
 * Wraps org.json reads and writes so that bad input yields a default or an empty value instead of
 * a thrown JSONException. The put helpers all pass through pubObject, which skips a null object or
 * an empty name and only logs a failed put. getString and the two parsers fall back to a default
 * in the same way. toMap and toValue call each other recursively to turn a parsed tree into plain
 * Java maps and lists.
 */
package com.torbenix.fenvevio.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    public static void putString(JSONObject json, String name, String value){
        pubObject(json, name, value);
    }

    /**
     * Returns defVal when json is null, the name is empty or the key is absent. A present
     * non-string value is returned in its coerced text form, as org.json getString does.
     */
    public static String getString(JSONObject json, String name, String defVal){
        if(json == null || TextUtils.isEmpty(name)){
            return  defVal;
        }

        try{
            return json.getString(name);
        } catch (JSONException e) {
            e.printStackTrace();
            return defVal;
        }
    }

    public static void putInt(JSONObject json, String name, int value){
        pubObject(json, name, value);
    }

    public static void putLong(JSONObject json, String name, long value){
        pubObject(json, name, value);
    }

    public static void putJSONObject(JSONObject json, String name, JSONObject value){
        pubObject(json,name, value);
    }

    /**
     * An empty string and a parse failure both give an empty JSONArray, so callers never get null
     * and cannot tell "[]" from malformed text.
     */
    public static JSONArray toJSONArray(String str){
        JSONArray json = new JSONArray();

        if(TextUtils.isEmpty(str)){
            return json;
        }

        try {
            json = new JSONArray(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same fallback as toJSONArray: an empty or malformed string returns an empty object, never
     * null.
     */
    public static JSONObject toJSONObject(String str){
        JSONObject json = new JSONObject();

        if(TextUtils.isEmpty(str)){
            return json;
        }

        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void pubObject(JSONObject json, String name, Object obj){
        if(json == null || TextUtils.isEmpty(name))
        {
            return;
        }
        try {
            json.put(name, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object as a map, nested objects as maps and arrays as lists.
     */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    /**
     * Recurses down to leaf values. JSONObject.NULL becomes Java null, so {"a":[1,null]} maps to a
     * -> [1, null].
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
