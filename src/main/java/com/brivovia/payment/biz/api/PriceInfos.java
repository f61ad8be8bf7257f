/*
 * Turns the price list in the stored authorization response (ShareVars.authResponse) into two
 * forms: a list of SDK Product objects and a JSON array string. Both builders read the same shared
 * response on their own. initProductsInfo runs both builders and publishes the results into
 * ShareVars and IShareVarsOperater. It must therefore run after the authorization response is
 * stored; before that, both results are null.
 */
package com.brivovia.payment.biz.api;

import com.brivovia.payment.biz.entity.AuthResponse;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.sdk.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品信息
 *
 */
public class PriceInfos {
	private static final String Tag = "GetPrice";
	
	/**
	 * 从授权接口返回的结构中获取商品信息，转换成支付sdk要求的商品信息
	 */
	public static List<Product> getProductList(){
		// With no authorization response the result is null, but a response without a price list
		// gives an empty list, so callers must handle both.
		if(ShareVars.authResponse==null)
			return null;
		List<AuthResponse.ResponseBody.PriceInfo> price_info = ShareVars.authResponse
				.getRsp_data().getPrice_info();
		List<Product> plist = new ArrayList<Product>();
		if (price_info == null) {
			return new ArrayList<Product>();
		}
		for (int i = 0; i < price_info.size(); i++) {
			Product current = new Product();
			current.setId(price_info.get(i).getPrd_id());
			current.setCurrencyId(price_info.get(i).getCurrency_id());
			current.setName(price_info.get(i).getName());
			if (price_info.get(i).getPrice() != null) {
				// Price, original price and rate are copied as their String.valueOf text and are
				// left unset when null.
				current.setPrice(String.valueOf(price_info.get(i).getPrice()));
			}
			if (price_info.get(i).getOriginalPrice() != null) {
				current.setOriginPrice(String.valueOf(price_info
						.get(i).getOriginalPrice()));
			}
			if (price_info.get(i).getRate() != null) {
				current.setRate(String.valueOf(price_info.get(i).getRate()));
			}
			if (price_info.get(i).getType() != null) {
				// The type's name must be a numeric string. A name of "2" gives type 2, while a
				// non-numeric name makes Integer.valueOf throw; nothing here catches that, so the
				// whole list is lost.
				current.setType(Integer
						.valueOf(price_info.get(i).getType().getName()));
			}
			if (price_info.get(i).getExt_info() != null) {
				current.setExtInfo(price_info.get(i).getExt_info());
			}
			plist.add(current);
		}
		return plist;
	}
	
	/**
	 * 获取商品信息Json格式字符串
	 */
	public static String getProductJsonString(){
		JSONArray jsonlist=new JSONArray();
		if(ShareVars.authResponse==null)
			return null;
		List<AuthResponse.ResponseBody.PriceInfo> price_info = ShareVars.authResponse
				.getRsp_data().getPrice_info();
		if(price_info==null)
			return "[]";
		JSONObject tmp=null;
		try {
			for (int i = 0; i < price_info.size(); i++) {
				tmp = new JSONObject();
				AuthResponse.ResponseBody.PriceInfo priceinfo=price_info.get(i);
				tmp.put("id", priceinfo.getPrd_id());
				tmp.put("name",priceinfo.getName());
				tmp.put("currencyId", priceinfo.getCurrency_id());
				if (priceinfo.getPrice() != null) {
					// Values are put here as the raw objects rather than String.valueOf text, and
					// the original price goes under the key org_price.
					tmp.put("price",priceinfo.getPrice());
				}
				if (priceinfo.getOriginalPrice() != null) {
					tmp.put("org_price",priceinfo.getOriginalPrice());
				}
				if (priceinfo.getRate() != null) {
					tmp.put("rate",priceinfo.getRate());
				}
				if (priceinfo.getType() != null) {
					tmp.put("type",priceinfo.getType().getName());
				}
				if (priceinfo.getExt_info() != null) {
					tmp.put("extInfo",priceinfo.getExt_info());
				}
				jsonlist.put(tmp);
			}
		} catch (Exception e) {
			Logs.e(Tag,"Unable to change data to json" , 6031);
			return "[]";
		}
		return jsonlist.toString();
	}
	
	/**
	 * 初始化商品信息
	 */
	public static void initProductsInfo(){
		// The list is stored in ShareVars first and that same reference is passed on, while the
		// JSON string is rebuilt separately from the response.
		ShareVars.productList=getProductList();
		IShareVarsOperater.setPriceList(ShareVars.productList);
		IShareVarsOperater.setPriceJsonStr(getProductJsonString());
	
	}
	
}
