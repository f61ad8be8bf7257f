/*
 * Gives other SDK parts static read and write access to process-wide state held in GlobalVars,
 * CommonVars and BaseConstants, plus the selected country kept here. Setters overwrite the shared
 * fields directly, so the last value set is what every later reader sees. setCountryVars updates
 * both the CountryValue held in this class and CommonVars.CTY, which getCountryCode and
 * getCountryName then return.
 */
package com.brivovia.payment.lib.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.payment.lib.constants.BaseConstants;
import com.brivovia.payment.lib.entity.CountryValue;
import com.brivovia.payment.lib.global.GlobalVars;

import java.util.List;

public class IShareVarsOperater {

	/**
	 * Set only by setCountryVars; it stays null until then, and becomes null after a country
	 * string for which stringToValue returns null.
	 */
	private static CountryValue COUNTRY_CODE;

	public static Context getGlobalContext() {
		return GlobalVars.context;
	}

	public static void setInitValue(boolean value) {
		GlobalVars.initSucceeded = value;
	}

	public static boolean isServiceDestroy() {
		return GlobalVars.isServiceDestroy;
	}

	/**
	 * The argument must be a List or null, or the cast throws ClassCastException; the raw List
	 * leaves its element type unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static void setPriceList(Object value) {
		GlobalVars.productList = (List) value;
	}

	/**
	 * The same cast rule applies: only a String or null is accepted.
	 */
	public static void setPriceJsonStr(Object value) {
		GlobalVars.productJsonStr = (String) value;
	}

	public static boolean showProductList() {
		return GlobalVars.deviceSetting.get("show_product_list");
	}

	public static void setMainPageId(int id) {
		BaseConstants.MAIN_PAGE = id;
	}

	public static void setCountrySelected() {
		// Stores false under show_country_choice in deviceSetting; nothing in this class sets it
		// back to true.
		GlobalVars.deviceSetting.put("show_country_choice", false);

	}

	public static void setCountryVars(String country) {
		COUNTRY_CODE = CountryValue.stringToValue(country);
		// An unrecognized country sets COUNTRY_CODE to null but keeps the earlier CommonVars.CTY,
		// so getCountryName and getCountryCode can then disagree.
		if (COUNTRY_CODE != null) {
			CommonVars.CTY = COUNTRY_CODE.getName();
		}
	}

	public static String getCountryName() {
		return CommonVars.CTY;
	}

	public static CountryValue getCountryCode() {
		return COUNTRY_CODE;
	}
	
	public static void setGooglePublicKey(String publicKey){
		GlobalVars.googlePublicKey = publicKey;
	}
	
	public static void setOneStorePublicKey(String publicKey) {
		GlobalVars.oneStorePublicKey = publicKey;
	}
	
	public static boolean hasGooglePublicKey(){
		// Null and empty keys both count as absent.
		return !TextUtils.isEmpty(GlobalVars.googlePublicKey);
	}
	
	/**
	 * The getters from here down return the GlobalVars fields as they stand at call time, with no
	 * defaults or checks.
	 */
	public static String getEQUIPMENT_IMEI() {

		return GlobalVars.EQUIPMENT_IMEI;
	}

	public static String getEQUIPMENT_MAC() {

		return GlobalVars.EQUIPMENT_MAC;
	}

	public static String getEQUIPMENT_MODEL() {

		return GlobalVars.EQUIPMENT_MODEL;
	}

	public static String getEQUIPMENT_OS() {

		return GlobalVars.EQUIPMENT_OS;
	}

	public static String getEQUIPMENT_OS_NAME() {

		return GlobalVars.EQUIPMENT_OS_NAME;
	}

	public static String getPHONE_NUMBER() {

		return GlobalVars.PHONE_NUMBER;
	}

	public static String getPHONE_IMSI() {
		return GlobalVars.PHONE_IMSI;
	}

	public static String getNETWORK_TYPE() {

		return GlobalVars.NETWORK_TYPE;
	}

	public static String getOS_SDK() {

		return GlobalVars.OS_SDK;
	}

	public static String getCHANNEL_ID() {

		return GlobalVars.CHANNEL_ID;
	}

	public static String getPRIVATE_KEY() {

		return GlobalVars.PRIVATE_KEY;
	}

	public static String getPUBLIC_KEY() {

		return GlobalVars.PUBLIC_KEY;
	}

	public static String getAPP_ID() {

		return GlobalVars.APP_ID;
	}

	public static String getSIM_OPERATOR() {

		return GlobalVars.SIM_OPERATOR;
	}

	public static String getSDK_VERSION() {
		return GlobalVars.SDK_VERSION;
	}

	public static String getAPP_VERSION_CODE() {
		return GlobalVars.APP_VERSION_CODE;
	}
}
