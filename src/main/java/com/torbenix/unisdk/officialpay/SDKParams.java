/*
 * Wraps a HashMap from string keys to any values, with chainable put methods and a get that
 * returns a default. Its entry iterator is what PayHandler.fillParams walks to copy values into a
 * Bundle as strings.
 */
package com.torbenix.unisdk.officialpay;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable {

    private Map<String, Object> mContainer = new HashMap<>();

    public SDKParams(){

    }

    /**
     * Shares the same value objects as the source, since HashMap.putAll copies only the
     * references.
     */
    public SDKParams(SDKParams params){
        if(params != null && !params.isEmpty()){
            mContainer.putAll(params.mContainer);
        }
    }

    public SDKParams(String key, Object value){
        mContainer.put(key, value);
    }

    public boolean isEmpty(){
        return mContainer.isEmpty();
    }

    public boolean contains(String key){
        return mContainer.containsKey(key);
    }

    public SDKParams put(String key, Object value){
        mContainer.put(key, value);
        return this;
    }

    public SDKParams putAll(Map<String, Object> params){
        mContainer.putAll(params);
        return this;
    }

    public Iterator<Map.Entry<String, Object>> iterator(){
        if(mContainer != null) {
            return mContainer.entrySet().iterator();
        }

        return null;
    }

    /**
     * The cast is unchecked, so a value of the wrong type fails with ClassCastException where the
     * caller uses the result, not here. Only a missing or null-mapped key returns defaultValue.
     */
    public <T> T get(String key, T defaultValue) {
        Object value =mContainer.get(key);
        return  value == null ? defaultValue : (T)value;
    }

    public Object getObject(String key){
        return mContainer.get(key);
    }

    public String toString(){
        return mContainer.toString();
    }

    /**
     * A null params object returns defaultValue.
     */
    public  static <T> T get(SDKParams params, String key, T defaultValue){
        return  params!=null ? params.get(key, defaultValue) : defaultValue;
    }

    public void remove(String key) {
        mContainer.remove(key);
    }
}
