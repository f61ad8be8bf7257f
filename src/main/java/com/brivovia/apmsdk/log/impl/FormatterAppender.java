/*
 * Base for appenders that holds an optional formatter and encoder and offers two encoding routes.
 * formatLog formats an event and passes the result through the encoder. nativeEncodeLog sends the
 * UTF-8 bytes through NativeApi.m9encode and decodes the result back as UTF-8.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEncoder;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFormatter;
import com.brivovia.payment.sdk.NativeApi;

import java.io.UnsupportedEncodingException;

/**
 * 需要格式化记录的Appender基类，支持编码器与native编码
 *
 */
public abstract class FormatterAppender implements LogAppender {

    protected LogFormatter mFormatter;
    protected LogEncoder mEncoder;

    @Override
    public void setFormatter(LogFormatter formatter) {
        mFormatter = formatter;
    }

    public void setEncoder(LogEncoder encoder) {
        mEncoder = encoder;
    }

    protected String formatLog(LogContext context, LogEvent logEvent) {
        if (mFormatter == null) {
            // Without a formatter the result is an empty string, not null.
            return "";
        }
        return enCodeLog(mFormatter.format(context, logEvent));
    }

    String enCodeLog(String log) {
        // Empty or null text, or a missing encoder, returns the input unchanged.
        if (!TextUtils.isEmpty(log) && mEncoder != null) {
            log = mEncoder.encode(log);
        }
        return log;
    }


    // 通过native接口编码日志
    String nativeEncodeLog(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                byte[] data = NativeApi.m9encode(content.getBytes("UTF-8"));
                return new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Empty input and an encoding exception both yield an empty string, so callers cannot
            // tell them apart.
            return "";
        } else {
            return "";
        }
    }
}
