/*
 * Encodes and decodes log text through SecurityUtil's M9 routines and also decodes through a
 * native routine. encode uses M9_SECRET_KEY_V_1_0_1 while decode uses M9_SECRET_KEY_OLD. Empty or
 * null input to either is returned unchanged. nativeDecodeLog works on the UTF-8 bytes and returns
 * null for empty input or an empty native result.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.security.SecurityUtil;
import com.brivovia.apmsdk.framework.log.LogEncoder;
import com.brivovia.payment.sdk.NativeApi;

import java.io.UnsupportedEncodingException;

public class M9LogEncoder implements LogEncoder {
    @Override
    public String encode(String log) {
        if (TextUtils.isEmpty(log)) {
            return log;
        }
        return SecurityUtil.encodeM9(log, SecurityUtil.M9_SECRET_KEY_V_1_0_1);
    }

    @Override
    public String decode(String log) {
        if (TextUtils.isEmpty(log)) {
            return log;
        }
        return SecurityUtil.decodeM9(log, SecurityUtil.M9_SECRET_KEY_OLD);
    }

    /**
     * 使用新加密方式解密日志
     */
    @Override
    public String nativeDecodeLog(String encodedLog) {
        if (!TextUtils.isEmpty(encodedLog)) {
            try {
                // The Java platform requires UTF-8 support, so this catch is not expected to run.
                byte[] logdata = encodedLog.getBytes("UTF-8");
                if (logdata != null && logdata.length > 0) {
                    byte[] decodeLogData = NativeApi.m9decode(logdata);
                    // A null or zero-length native result turns into null, not an empty string.
                    if (decodeLogData != null && decodeLogData.length >= 1) {
                        String logText = new String(decodeLogData, "UTF-8");
                        return logText;
                    }
                    return null;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
