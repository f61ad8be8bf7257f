/*
 * Picks a string table for the device locale and merges it into a static key-to-text map, which
 * getString reads from anywhere. Get an instance through getInstance with a non-null Context, then
 * call loadLanguage before looking up texts. Language and country come from Locale.getDefault,
 * with "en" and "US" used when either is empty.
 */
package com.brivovia.payment.lib.loaders;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.language.Language_en_US;
import com.brivovia.payment.lib.language.Language_ja_jp;
import com.brivovia.payment.lib.language.Language_ko_kr;
import com.brivovia.payment.lib.language.Language_ur_PK;
import com.brivovia.payment.lib.language.Language_zh_CN;
import com.brivovia.payment.lib.language.Language_zh_TW;
import com.brivovia.payment.sdk.SDKError;

import java.util.HashMap;
import java.util.Locale;

public class ResourceLoader {
	
	public final static String PREFIX_LANGUAGE = "strings_";
	
	/**
	 * Static and shared by every caller; loadLanguage only adds to it with putAll, so entries from
	 * an earlier call stay, and a map that is not empty blocks the English fallback.
	 */
	public static HashMap<String, String> languageMap = new HashMap<String, String>();
	
	
	Context mContext = null;
	
	String mCountry = "US";
	
	String mLanguage = "en";
	
	static ResourceLoader mInstance;


	private ResourceLoader(Context context){
		mContext = context;
	}
	
	/**
	 * The first caller's Context is stored; later calls get the same instance, and their argument
	 * is unused.
	 */
	public static synchronized ResourceLoader getInstance(Context applicationContext){
		if(mInstance == null){
			mInstance = new ResourceLoader(applicationContext);
		}
		return mInstance;
	}

	public static String getString(String key){
		if (languageMap.containsKey(key)) {
			return languageMap.get(key);
		} else {
			return null;
		}
	}
	
	public  void loadLanguage() throws SDKError{
		if (mContext == null) {
			throw new SDKError("Context is null!", 4101);
		}

		mLanguage = Locale.getDefault().getLanguage();
		
		mCountry = Locale.getDefault().getCountry();
		
		if (TextUtils.isEmpty(mLanguage)) {
			mLanguage = "en";
		}
		
		if (TextUtils.isEmpty(mCountry)) {
			mCountry = "US";
		}
		
		
		// For a zh_CN locale the prefix is "strings_zh_CN"; only its ending is tested below, to
		// tell the Chinese variants apart.
		String prefix = PREFIX_LANGUAGE + mLanguage + "_" + mCountry;
		
		//check language
		if(mLanguage.equalsIgnoreCase("zh")){
			// SDK_TYPE "3" loads the zh_TW table for every Chinese locale, whatever the country.
			if(TextUtils.equals(GlobalVars.SDK_TYPE, "3")){
				languageMap.putAll(Language_zh_TW.language);
			}else{
				
				if(prefix.endsWith("_zh_CN")){
					languageMap.putAll(Language_zh_CN.language);
					
				}else if(prefix.endsWith("_zh_HK")){
					// Hong Kong falls back to English below
					
				}else if(prefix.endsWith("_zh_TW")){
					languageMap.putAll(Language_zh_TW.language);
					
				}
			}
			
		}else if(mLanguage.equalsIgnoreCase("jp") || mLanguage.equalsIgnoreCase("ja")){
			// Both "jp" and "ja" load the Japanese table, just as "ko" and "kr" both load the
			// Korean one.
			languageMap.putAll(Language_ja_jp.language);
			
		}else if(mLanguage.equalsIgnoreCase("ko") || mLanguage.equalsIgnoreCase("kr")  ){
			languageMap.putAll(Language_ko_kr.language);
			
		}else if(mLanguage.equalsIgnoreCase("vi")){
			// Language_ur_PK holds the Vietnamese texts; Urdu has no table, like any unlisted language.
			languageMap.putAll(Language_ur_PK.language);
			
		}
		
		// The map is empty here for zh_HK, for other Chinese countries and for any language
		// without a branch, e.g. "fr", so these read English.
		if(languageMap.size() <= 0){
			languageMap.putAll(Language_en_US.language);
		}
		
	}
	
}
