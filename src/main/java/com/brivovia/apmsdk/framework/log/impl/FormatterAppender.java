/*
 * Base appender that holds an optional formatter and encoder and offers two encoding paths.
 * formatLog formats an event and then applies the encoder. nativeEncodeLog sends a string through
 * NativeApi as UTF-8 bytes.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.log.LogAppender;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEncoder;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.LogFormatter;
import com.brivovia.payment.sdk.NativeApi;

import java.io.UnsupportedEncodingException;

public abstract class FormatterAppender implements LogAppender {

	protected LogFormatter mFormatter;
	protected LogEncoder mEncoder;

	@Override
	public void setFormatter(LogFormatter formatter) {
		this.mFormatter = formatter;
	}

	public void setEncoder(LogEncoder encoder) {
		this.mEncoder = encoder;
	}

	/**
	 * With no formatter set, the result is an empty string rather than null.
	 */
	protected String formatLog(LogContext context, LogEvent logEvent) {
		if (null != mFormatter) {
			return enCodeLog(mFormatter.format(context, logEvent));
		}
		return "";
	}

	/**
	 * The encoder runs only on non-empty text, so null or empty input comes back unchanged. With
	 * no encoder set, the text passes through as it is.
	 */
	String enCodeLog(String log) {
		if (!TextUtils.isEmpty(log) && mEncoder != null) {
			log = mEncoder.encode(log);
		}
		return log;
	}

	/**
	 * The text's UTF-8 bytes go to NativeApi.m9encode, and the returned bytes are decoded as
	 * UTF-8. Null or empty input, or an encoding exception, yields an empty string.
	 */
	String nativeEncodeLog(String log) {
		byte[] byze;
		String encodedStr = "";
		if (!TextUtils.isEmpty(log)) {
			try {
				byze = NativeApi.m9encode(log.getBytes("UTF-8"));
				encodedStr = new String(byze, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encodedStr;
	}
}
