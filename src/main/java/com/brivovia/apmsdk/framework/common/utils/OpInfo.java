/*
 * An OpInfo is itself a JSON object, so each setter writes its key straight into the JSON that is
 * later serialized. add keeps a bounded history per thread name in one shared map: an append that
 * goes past RECORD_NUM drops the oldest entry.
 */
package com.brivovia.apmsdk.framework.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * One traced operation (class, method, remark, time), kept per thread: the latest
 * TraceRecord.RECORD_NUM of each thread.
 */
public final class OpInfo extends JSONObject {

    private static final Map<String, LinkedList<OpInfo>> TRACES = new HashMap<>();

    public void setClz(String clz) throws JSONException {
        put("clz", clz);
    }

    public void setFunc(String func) throws JSONException {
        put("func", func);
    }

    public void setRemark(String remark) throws JSONException {
        // Remarks longer than REMARK_LENGTH are cut to that many characters; a null remark goes on
        // to put, which removes the key.
        if (remark != null && remark.length() > TraceRecord.REMARK_LENGTH) {
            remark = remark.substring(0, TraceRecord.REMARK_LENGTH);
        }
        put("remark", remark);
    }

    public void setTime(String time) throws JSONException {
        put("time", time);
    }

    public static synchronized void add(String thread, OpInfo info) {
        LinkedList<OpInfo> list = TRACES.get(thread);
        if (list == null) {
            list = new LinkedList<>();
            TRACES.put(thread, list);
        }
        list.add(info);
        // Each add appends exactly one entry, so the list is at most one over the limit, and
        // removing one entry restores the size.
        if (list.size() > TraceRecord.RECORD_NUM) {
            list.removeFirst();
        }
    }
}
