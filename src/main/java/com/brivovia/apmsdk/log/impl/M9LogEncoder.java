/*
 * Encodes and decodes log text with the M9 routines in SecurityUtil, plus a second decoding path
 * through NativeApi; encode and the Java decode use different key constants from SecurityUtil.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.security.SecurityUtil;
import com.brivovia.apmsdk.log.LogEncoder;
import com.brivovia.payment.sdk.NativeApi;

import java.io.UnsupportedEncodingException;

/**
 * Log编码或解码实现类 - M9算法
 */
public class M9LogEncoder implements LogEncoder 
{
	@Override
	public String encode(String inputLog) 
	{
		if (TextUtils.isEmpty(inputLog)) 
		{
			// Null and empty input is returned unchanged rather than encoded, and decode follows
			// the same rule.
			return inputLog;
		}

		return SecurityUtil.encodeM9(inputLog, SecurityUtil.M9_SECRET_KEY_V_1_0_1);
	}

	@Override
	public String decode(String encodedLog) 
	{
		if (TextUtils.isEmpty(encodedLog)) 
		{
			return encodedLog;
		}

		return SecurityUtil.decodeM9(encodedLog, SecurityUtil.M9_SECRET_KEY_OLD);
	}
	
	@Override
	public String nativeDecodeLog(String encodedLog) 
	{
		if (TextUtils.isEmpty(encodedLog)) 
		{
			// Returns null both here and when the native call yields no bytes, so null means a
			// failed decode; JsonLogFormatter then falls back to decode.
			return null;
		}

		String str = null;
		try 
		{
			byte[] m9src =  encodedLog.getBytes("UTF-8");
			if(m9src != null && m9src.length > 0){
				byte[] m9 = NativeApi.m9decode(m9src);
				if(m9!=null && m9.length>=1){
					str = new String(m9,"UTF-8");
				}
			}
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return str;
	}
}
