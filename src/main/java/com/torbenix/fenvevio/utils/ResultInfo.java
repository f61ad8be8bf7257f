/*
 * Carries a call's outcome as a success flag, return code, message and optional payload, with
 * every shorter constructor delegating to the four-argument one.
 */
package com.torbenix.fenvevio.utils;

import org.json.JSONObject;

/**
 * 
 * @param <T>
 *            内容对象类型
 * 
 */
public class ResultInfo<T> {

  /** 指示函数调用是否成功 */
  public boolean succ = false;
  /** 调用的返回码 */
  public int code = 0;
  /** 如果出错，则为错误信息描述 */
  public String msg = null;
  /** 资源内容对象 */
  public T extObj = null;

  public ResultInfo() {
    this(false);
  }

  public ResultInfo(boolean b) {
    this(b, 0, null, null);
  }

  public ResultInfo(boolean b, int code, String msg) {
      this(b, code, msg, null);
  }

  public ResultInfo(boolean b, int code, String msg, T extObj) {
    this.succ = b;
    this.code = code;
    this.msg = msg;
    this.extObj = extObj;
  }
  
  public ResultInfo(boolean b, T extObj) {
      this(b, 0, null, extObj);
  }

  public T getData() {
    return extObj;
  }

  /**
   * Writes succ, code and msg; the payload goes in under "result_ext" only when it is a
   * JSONObject, so any other type is left out of the JSON.
   */
  public JSONObject toJSONObject() {
    JSONObject jsonObj = new JSONObject();
    JsonUtil.pubObject(jsonObj, "succ", this.succ);
    JsonUtil.pubObject(jsonObj, "code", this.code);
    JsonUtil.pubObject(jsonObj, "msg", this.msg);
    if (this.extObj instanceof JSONObject)
      JsonUtil.pubObject(jsonObj, "result_ext", this.extObj);

    return jsonObj;
  }
}
