/*
 * A JSON object holding one trace entry. Each setter stores its value in a field and also puts it
 * into the object under "sid", "tid", "tname" or "time", so serializing the record yields exactly
 * the entries that were set. The getters read the fields, not the JSON.
 */
package com.brivovia.apmsdk.framework.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trace record.
 *
 */
public final class TraceRecord extends JSONObject {

  public static final boolean RECORD = true;
  public static boolean SEND = false;
  /**
   * Record num.
   */
  public static final int RECORD_NUM = 30;
  /**
   * Remark length limit.
   */
  public static final int REMARK_LENGTH = 1024;

  /**
   * Const SID
   */
  private static final String CONST_SID = "sid";

  /**
   * Const TID
   */
  private static final String CONST_TID = "tid";
  /**
   * Const TNAME
   */
  private static final String CONST_THREAD_NAME = "tname";
  /**
   * Const TIME
   */
  private static final String CONST_TIME = "time";

  private String sid;
  private String tid;
  private String tname;
  private String time;

  public TraceRecord() {
    super();
  }

  public String getSid() {
    return sid;
  }

  /**
   * Passing null clears the field and, through JSONObject.put, removes the key instead of storing
   * a null entry. The other setters behave the same way.
   */
  public void setSid(String sid) throws JSONException {
    this.sid = sid;
    this.put(CONST_SID, sid);
  }

  public String getTid() {
    return tid;
  }

  public void setTid(String tid) throws JSONException {
    this.tid = tid;
    this.put(CONST_TID, tid);
  }

  public String getTname() {
    return tname;
  }

  public void setTname(String tname) throws JSONException {
    this.tname = tname;
    this.put(CONST_THREAD_NAME, tname);
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) throws JSONException {
    this.time = time;
    this.put(CONST_TIME, time);
  }

  @Override
  public int hashCode() {
    // The hash is the thread name's hash plus a fixed offset, so it depends on tname alone and
    // ignores sid, tid and time.
    return tname.hashCode() + 10086;
  }
}
