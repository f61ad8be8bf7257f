/*
 * Creates a payment order for a chosen channel and product by posting a signed request to the
 * current Prefs.API_SERVER address and parsing the reply into a WapOrderResponse. CreateOrder
 * calls requestData at most twice. requestData reports failures only through logging and a null
 * result, never by throwing.
 */
package com.brivovia.payment.biz.api;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.entity.WapOrderResponse;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.network.HttpConnection;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.payment.lib.webtools.HttpSecurityUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建WAP支付订单
 */
public class WapOrderCreate {


	private static final String TAG = "WapOrderCreate";
	private static final String SERVICE_NAME = "com.aligames.order.create";

	/**
	 * 创建订单，选择对应的支付渠道后向后台请求订单，首次失败时重试一次
	 * 
	 * @param pt 支付渠道
	 * @param sku 商品信息
	 * @return 订单响应，失败时为null
	 */
	public static WapOrderResponse CreateOrder(PaymentType pt, String sku) {
		// Only a null result triggers the second attempt; a parsed response whose status is not ok
		// is returned as is, without retrying.
		WapOrderResponse createresponse = requestData(pt, sku);
		if (createresponse == null) {
			createresponse = requestData(pt, sku);
		}
		return createresponse;
	}
	
	private static WapOrderResponse requestData(PaymentType pt, String sku) {
		// The server address is read from Prefs.API_SERVER on every call, so an address switched
		// by UrlAvailableChecker applies to the next request.
		Logs.d(TAG, "开始调用支付订单接口["+Prefs.API_SERVER+"]....");
		HttpConnection conn = new HttpConnection();
		byte[] result;
		WapOrderResponse response = null;
		try {
			// 1.第一步 网络请求部分 组装业务参数
			HashMap<String, String> param = new HashMap<String, String>();
			ApiManager.addCommonParam(param);
			param.put("service", SERVICE_NAME);
			// 加入代表业务功能的参数
			JSONObject bussiness_obj = new JSONObject();
			ApiManager.addCommonBizParam(bussiness_obj);
			bussiness_obj.put("pay_type", pt.getName());// 通道
			bussiness_obj.put("pay_info", sku);// 商品
			bussiness_obj.put("notify_url", GlobalVars.NOTIFY_URL);
			bussiness_obj.put("user_info", GlobalVars.USER_INFO);
			
			// Channels are compared by their toString text, and only ONE_STORE_V19 gets the extra
			// one_store_ver field.
			if(PaymentType.ONE_STORE_V19.toString().equals(pt.toString())){
			  Logs.d(TAG, "pay type is one_store_19, put one_store_ver 21");
			  bussiness_obj.put("one_store_ver", "21");
			}
			
			param.put("req_data", bussiness_obj.toString());
			
			// 第二步 对数据签名
			// 1.获取要签名的数据
			String signData = HttpSecurityUtil.getSignData(param, null, true);
			// 2.将数据签名
			Logs.d(TAG, "签名原始串:"+signData);
			// Signing uses GlobalVars.PRIVATE_KEY and must happen after req_data is in param, so
			// that the business payload is covered by the signature.
			String sign = RSASignature.sign(signData, GlobalVars.PRIVATE_KEY);
			Logs.d(TAG, "签名结果:"+sign);
			// 3. 放置签名
			param.put("sign", sign);
			// 网络请求部分
			result = conn.getBodyByHttpClientPost(Prefs.API_SERVER, param);
			// 判断网络请求结果
			if (result == null || result.length < 0) {
				// This generic Exception goes to the last catch, which only prints the stack
				// trace. requestData then returns null and CreateOrder retries.
				throw new Exception("Network Error");
			}
			String str = new String(result, "UTF-8");
			Logger.d(TAG, "请求结果",str);
			// The parsed response is returned even when its status is not ok; the checks below
			// only log.
			response = WapOrderResponse.parse(str);
			if (response != null && response.getStatus() != null) {
				// On ok, getRsp_data() is dereferenced to log the trade id.
				if (response.getStatus().equalsIgnoreCase("ok")) {
					// 下单成功
					Logs.d(TAG,
							"标准WAP支付下单完毕->"
									+ response.getRsp_data().getTrade_id());
				} else {
					String debug_msg = "response status="
							+ response.getStatus();
					Logs.e(TAG,
							"Payment Wall Order Fail For:" + debug_msg,
							6022);
				}

			} else {
				Logs.e(TAG,
						"Payment Wall Order Fail For:response=null",
						6022);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			String debug_msg = e.getMessage();
			Logs.e(TAG, "Payment Wall Order Fail For:Unsupport Encoding",
					6022);
		} catch (JSONException e) {
			e.printStackTrace();
			String debug_msg = e.getMessage();
			Logs.e(TAG, "Payment Wall Order Fail For:Json Error",
					6022);
		} catch (IllegalBlockSizeException e) {
			String debug_msg = e.getMessage();
			e.printStackTrace();
			Logs.e(TAG,
					"Payment Wall Order Fail For:" + e.getMessage(),
					6022);
		} catch (Exception e) {
			// response keeps whatever value it had when the exception occurred. A failure before
			// parsing returns null, but one after parsing still returns the parsed object.
			e.printStackTrace();
		}
		return response;
	}
	
}
