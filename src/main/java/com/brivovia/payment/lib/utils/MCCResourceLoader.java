/*
 * Maps mobile country codes to country code strings through a static SparseArray, which a
 * singleton fills from MCCCode and callers may extend. Until initMccResource runs, the array is
 * empty and every lookup returns null. Extensions added before that call are lost, because
 * initMccResource swaps in MCCCode.array.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.util.SparseArray;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.resource.MCCCode;
import com.brivovia.payment.sdk.SDKError;

public class MCCResourceLoader {

	private static final String RESOURCE_PATH = "com/brivovia/payment/sdk/resource/";

	private static SparseArray<String> array = new SparseArray<String>();

	Context mContext = null;

	static MCCResourceLoader mInstance;

	private MCCResourceLoader(Context ctx) {
		mContext = ctx == null ? GlobalVars.context : ctx;
	}

	public static synchronized MCCResourceLoader getInstance(Context ctx) {
		// A null context falls back to GlobalVars.context; only the context passed on the first
		// call is kept.
		ctx = ctx == null ? GlobalVars.context : ctx;
		if (mInstance == null) {
			mInstance = new MCCResourceLoader(ctx);
		}
		return mInstance;
	}

	public void initMccResource() throws SDKError {
		if (mContext == null) {
			// Error code 4101 signals a missing context.
			throw new SDKError("Context is null!", 4101);
		}

		// The reference is shared rather than copied, so later extensions write into MCCCode.array
		// itself.
		array = MCCCode.array;
	}

	public static String getCountryCode(int mcc) {
		if (array == null) {
			return null;
		}

		// 未知的MCC返回null
		return array.get(mcc);
	}
	
	public static void setMccCodeExtention(SparseArray<String> array_extention) {
		if (array_extention == null || array_extention.size() <= 0) {
			return;
		} 
		for(int i = 0 ; i < array_extention.size() ; i++) {
			int key = array_extention.keyAt(i);
			// A key already present takes the extension's value.
			array.put(key, array_extention.get(key));
		}
	
		
	}
}
