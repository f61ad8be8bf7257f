/*
 * Builds key=value strings joined by "&" from parameter maps. getSignData sorts keys for a signing
 * string and can drop empty values, while mapToUrl keeps the map's iteration order and can
 * URL-encode values. Both skip keys named in the ignore array. A shared RSASignature instance is
 * also held here.
 */
package com.brivovia.apmsdk.framework.common.webtools;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.security.RSASignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpSecurityUtil {
  public static final String SECURE_MODE_RSA_BIZ = "RSA_BIZ";
  public static RSASignature signature = new RSASignature();// init rsa
  public static String SECURE_MODE_RSA = "RSA";


  public static String getSignData(Map<String, String> params, String[] ignoreParams,
      boolean needEmpty) {
    StringBuffer buffer = new StringBuffer();
    List<String> keys = new ArrayList<String>(params.keySet());
    // Sorting gives the same output for the same entries whatever order the map iterates in.
    Collections.sort(keys);
    List<String> lists = null;
    if (ignoreParams != null)
      lists = Arrays.asList(ignoreParams);
    // last counts the appended pairs, so only pairs after the first get "&" and skipped keys leave
    // no stray separators. For example, {b="", a="1", c="2"} gives "a=1&c=2", or "a=1&b=&c=2" when
    // needEmpty is true.
    int last = 0;
    for (int i = 0; i < keys.size(); i++) {
      String key = keys.get(i);
      if (lists != null && lists.indexOf(key) >= 0)
        continue;
      String value = params.get(key);
      if (!TextUtils.isEmpty(value)) {
        String str = (last == 0 ? "" : "&") + key + "=" + value;
        buffer.append(str);
        last++;
      } else {
        if (needEmpty) {
          String str = (last == 0 ? "" : "&") + key + "=";
          buffer.append(str);
          last++;
        }
      }
    }
    return buffer.toString();
  }

  /**
   * 将map封装成 xxx=xxx&yyy=yyy 形式的url query字符串
   *
   * @param params map数据
   * @param ignore 需要忽略的key
   * @param encode 编码格式
   * @return url query字符串
   */
  public static String mapToUrl(Map<String, String> params, String[] ignore, String encode)
      throws UnsupportedEncodingException {
    StringBuilder sb = new StringBuilder();
    // 是否第一个参数
    boolean isFirst = true;
    // Pair order follows params.keySet(), so it depends on the map implementation passed in.
    for (String key : params.keySet()) {
      String value = params.get(key);
      // 如果在忽略数组中，则跳过
      if (ignore != null && Arrays.asList(ignore).indexOf(key) >= 0)
        continue;
      // 第一个字段前面没有＆符号
      if (isFirst) {
        isFirst = false;
      } else {
        sb.append("&");
      }
      // A null value yields "key=". When encode is set, only values go through URLEncoder, so keys
      // are written as given and "a b" becomes "a+b".
      if (value != null) {
        sb.append(key + "=" + (encode != null ? URLEncoder.encode(value, encode) : value));
      } else {
        sb.append(key + "=");
      }
    }
    return sb.toString();
  }
}
