/*
 * Keeps settings as a single-instance string map filled from a JSON object. The typed getters
 * parse the stored text on each call and fall back to a caller default.
 */
package com.brivovia.apmsdk.framework.common.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum DynamicConfig {
  INSTANCE;
  
  private Map<String, String> mData = new HashMap<String, String>();
  
  /**
   * Adds to the map without clearing it, so a second init overwrites matching keys and keeps the
   * rest. On invalid JSON the error is printed and entries already added stay.
   */
  public void init(String data) {
    try {
      JSONObject jsonObj = new JSONObject(data);
      Iterator<String> keys = jsonObj.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        mData.put(key, jsonObj.getString(key));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  public String getString(String key) {
    return mData.get(key);
  }

  public String getString(String key, String defVal) {
    String val = getString(key);
    if (val == null) {
      return defVal;
    }
    return val;
  }

  public boolean getBoolean(String key, boolean defVal) {
    String val = getString(key);
    if (val == null) {
      return defVal;
    }
    // Boolean.valueOf gives true only for "true" in any case, so a stored "yes" or "1" yields
    // false, not defVal.
    return Boolean.valueOf(val);
  }

  public int getInt(String key, int defVal) {
    int value;
    String val = getString(key);
    try {
      // A missing key passes null, which Integer.valueOf rejects with NumberFormatException. So
      // absent, non-numeric and out-of-range values such as "3000000000" all return defVal.
      value = Integer.valueOf(val);
    } catch (NumberFormatException e) {
      value = defVal;
    }
    return value;
  }

  public long getLong(String key, long defVal) {
    long value;
    String val = getString(key);
    try {
      // Same fallback as getInt: null, non-numeric or overflowing text returns defVal.
      value = Long.valueOf(val);
    } catch(NumberFormatException e) {
      value = defVal;
    }
    return value;
  }
}
