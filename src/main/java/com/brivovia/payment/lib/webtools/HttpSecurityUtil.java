/*
 * Builds the string to be signed from a parameter map by sorting the keys, dropping excluded
 * names, and joining the remaining pairs as key=value with "&". The ps map must be non-null.
 */
package com.brivovia.payment.lib.webtools;

import android.text.TextUtils;

import com.brivovia.payment.lib.security.RSASignature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class HttpSecurityUtil {

    public static RSASignature signature = new RSASignature();

    public static String SECURE_MODE_RSA = "RSA";

    /**
     * 获取签名要用的数据
     *
     * @param signWhiteList     不参加签名的参数列表
     * @param appendEmptyValues 为 true 时空值参数也拼接上
     */
    public static String getSignData(Map<String, String> ps, String[] signWhiteList, boolean appendEmptyValues) {
        StringBuffer signData = new StringBuffer();

        // 根据名字进行排序
        List<String> keys = new ArrayList<String>(ps.keySet());
        // Sorting makes the output independent of the map's iteration order, so {b=2, a=1} always
        // yields "a=1&b=2".
        Collections.sort(keys);
        List<String> sigExclude;
        if (signWhiteList != null) {
            sigExclude = Arrays.asList(signWhiteList);
        } else {
            sigExclude = null;
        }
        // index counts pairs already appended, not loop position, so the first emitted pair gets
        // no leading "&" even when earlier keys were skipped.
        int index = 0;
        for (int i = 0; i < keys.size(); i++) {
            // 不参加签名的参数 跳过
            String key = keys.get(i);
            // Exclusion is an exact, case-sensitive match by name, since List.indexOf compares
            // with equals.
            if (sigExclude != null && sigExclude.indexOf(key) >= 0) {
                continue;
            }

            String value = ps.get(key);
            // 拼接数据
            if (!TextUtils.isEmpty(value)) {
                signData.append((index == 0 ? "" : "&") + key + "=" + value);
                index++;
            } else {
                // A null or "" value is dropped unless appendEmptyValues is true, in which case
                // {a=1, c=""} gives "a=1&c=".
                if (appendEmptyValues) { // 拼接上空参数
                    signData.append((index == 0 ? "" : "&") + key + "=");
                    index++;
                }
            }
        }

        return signData.toString();
    }

}
