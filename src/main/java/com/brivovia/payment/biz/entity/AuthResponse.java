/*
 * Parses the server's auth response JSON, checks its RSA signature and turns the signed body into
 * an AuthResponse with a ResponseBody of pay types, prices and store keys. parse requires status
 * "ok" and secure mode RSA, and verifies the signature over status, secure_mode and rsp_data
 * before it reads any content. While decoding, it updates shared state: the log server, a
 * background URL check, payment channel setup, stored public keys and dynamic config. It finally
 * assigns ShareVars.authResponse and calls PriceInfos.initProductsInfo. Every rejection is thrown
 * as an SDKError with a negative code; malformed or missing required fields raise JSONException.
 */
package com.brivovia.payment.biz.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.common.config.DynamicConfig;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.api.PriceInfos;
import com.brivovia.payment.biz.api.UrlAvailableChecker;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.channel.ChannelFactory;
import com.brivovia.payment.channel.IChannel;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.apmsdk.framework.common.webtools.ParameterUtil;
import com.brivovia.payment.sdk.SDKError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthResponse {
	private static final String TAG = "AuthResponse";

	private String status;
	private String secure_mode;
	private String sign;
	private ResponseBody rsp_data;
	
	/**
	 * Never returns a response whose status is not ok; every failing path throws. Shared state is
	 * only touched after the signature has verified.
	 */
	public static AuthResponse parse(String msg) throws JSONException,SDKError {
		AuthResponse authRsp = new AuthResponse();
		
		JSONObject jobj = new JSONObject(msg);
		// optString turns a missing status into an empty string, which falls into the error
		// branch; there a missing error_code or error_msg makes getString throw JSONException.
		String status = jobj.optString("status");
		
		if (status != null && status.equalsIgnoreCase("ok")) {
			String secure_mode = jobj.getString("secure_mode");
			// Any mode other than RSA, compared case-insensitively, is rejected with -260.
			if(!secure_mode.equalsIgnoreCase("RSA")){
				throw new SDKError("SDK not support "+secure_mode+" secure mode.",-260);
			}
			final String sign = jobj.getString("sign");
			final String rsp_data = jobj.getString("rsp_data");
		    // The signed data is built from these three fields only; the sign value itself is not
		    // part of it.
		    Map<String,String> reqData = new HashMap<String,String>();
		    reqData.put("status", status);
		    reqData.put("secure_mode",secure_mode);
		    reqData.put("rsp_data", rsp_data);
			String signStr = ParameterUtil.getSignData(reqData);
			// The key comes from IShareVarsOperater, so it must be set before parse runs; a failed
			// check throws -259.
			if (RSASignature.verify(signStr, sign, IShareVarsOperater.getPUBLIC_KEY())) {
				authRsp.setStatus(jobj.getString("status"));
				authRsp.setSecure_mode(jobj.getString("secure_mode"));
				authRsp.setSign(jobj.getString("sign"));
				String rsp = jobj.getString("rsp_data");
				Logs.d(TAG,"Response:"+rsp);
				// An empty rsp_data is rejected with -261 before any body field is read.
				if(TextUtils.isEmpty(rsp)) {
					throw new SDKError("Auth body is empty.",-261);
				}
				JSONObject rspJobj = new JSONObject(rsp);
				ResponseBody rspData = new ResponseBody();
				authRsp.setRsp_data(rspData);

				// 从鉴权响应中获取服务器下发的URL地址
				final String apiUrlPrefix = rspJobj.optString("api_url");
				final String logUrl = rspJobj.optString("log_url");
				// The log server is replaced only when the body carries a non-empty log_url;
				// otherwise Prefs.LOG_SERVER keeps its old value.
				if(!TextUtils.isEmpty(logUrl)) {
					Prefs.LOG_SERVER = logUrl;
				}
				if(!TextUtils.isEmpty(apiUrlPrefix)) {
					// The URL check runs on TaskExecutor, and parse does not wait for its result.
					TaskExecutor.executeTask(new Runnable() {
						@Override
						public void run() {
							UrlAvailableChecker.check(apiUrlPrefix);
						}
					});
				}

				// getString throws JSONException when pay_type_info is missing; its text is
				// reparsed as a JSON array below, and an empty value throws -262.
				String pay_type_array = rspJobj.getString("pay_type_info");// 支付方式
				Logger.d(TAG,"支付方式：", pay_type_array);
				if(TextUtils.isEmpty(pay_type_array)) {
					throw new SDKError("Auth pay type body is empty.",-262);
				}
				Logs.appendRemoteLogWithExtra(TAG, "auth", "rs=parse&pt="+pay_type_array);
				JSONArray pay_type_arr = new JSONArray(pay_type_array);
				List<ResponseBody.PayType> payTypes  = new ArrayList<ResponseBody.PayType>();
				rspData.setPay_type_info(payTypes);
				// Each entry becomes one PayType. Methods whose channel is unsupported are skipped
				// with continue, so they get neither a list entry nor a rule.
				for (int i = 0; i < pay_type_arr.length(); i++) {
					JSONObject payTypeJsonObj = pay_type_arr.getJSONObject(i);
					ResponseBody.PayType payType = new ResponseBody.PayType();
					payType.setId(payTypeJsonObj.getInt("id"));
					HashMap<String,ResponseBody.TypeRule> payMethodRules = new HashMap<String,ResponseBody.TypeRule>();
					JSONArray type_list = payTypeJsonObj.getJSONArray("type_list");
					List<String> list = new ArrayList<String>();
					for (int k = 0; k < type_list.length(); k++) {

                        //支持判断，并过滤不支持支付
                        String payMethod = type_list.get(k).toString();

                        // A Google wallet entry is kept only when the Google channel reports
                        // support.
                        if(payMethod.equals(PaymentType.GOOGLEWALLET.toString())){
                            if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_GOOGLE)) {
                                Logs.w(TAG, "不支持谷歌支付, 过滤掉谷歌钱包");
                                continue;
                            }
                        }

                        if (PaymentType.ONE_STORE.toString().equals(payMethod)) {
                            if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_ONESTORE)) {
                                Logs.w(TAG, "不支持OneStore, 过滤掉");
                                continue;
                            }
                        } else if (PaymentType.ONE_STORE_V16.toString().equals(payMethod)) {
                            // For OneStore V16, Huawei and Samsung the channel is initialised
                            // before the support check; plain OneStore is checked without an init
                            // here.
                            ChannelFactory.getInstance().init(GlobalVars.context, new Bundle(), IChannel.TYPE_ONESTORE);
                            if (!ChannelFactory.getInstance().isSupport(IChannel.TYPE_ONESTORE)) {
                                Logs.w(TAG, "不支持OneStore, 过滤掉");
                                continue;
                            }
                        } else if (PaymentType.HUAWEI.toString().equals(payMethod)) {
                            ChannelFactory.getInstance().init(GlobalVars.context, new Bundle(), IChannel.TYPE_HUAWEI);
                            if (!ChannelFactory.getInstance().isSupport(IChannel.TYPE_HUAWEI)) {
                                Logs.w(TAG, "不支持Huawei, 过滤掉");
                                continue;
                            }
                        } else if (PaymentType.SAMSUNG.toString().equals(payMethod)) {
                            ChannelFactory.getInstance().init(GlobalVars.context, new Bundle(), IChannel.TYPE_SAMSUMG);
                            if (!ChannelFactory.getInstance().isSupport(IChannel.TYPE_SAMSUMG)) {
                                Logs.w(TAG, "不支持Samsung, 过滤掉");
                                continue;
                            }
                        }

						list.add(payMethod);
						// The rule for a method is read from type_rule keyed by the method name.
						// max_value and min_value are optional, while getJSONArray throws when
						// amt_list is missing.
						if (payTypeJsonObj.has("type_rule")) {
							JSONObject type_rule = payTypeJsonObj.optJSONObject("type_rule");
							type_rule = type_rule.optJSONObject(type_list.get(k).toString());
							ResponseBody.TypeRule rule = new ResponseBody.TypeRule();
							if (type_rule.has("max_value")) {
								rule.setMax_value(type_rule.getString("max_value"));
							}
							
							if (type_rule.has("min_value")) {
								rule.setMin_value(type_rule.getString("min_value"));
							}
							
							JSONArray amt_array = type_rule.getJSONArray("amt_list");
							List<String> amtList = new ArrayList<String>();
							for (int j = 0; j < amt_array.length(); j++) {
								amtList.add(amt_array.get(j).toString());
							}
							
							rule.setAmt_list(amtList);
							payMethodRules.put(type_list.get(k).toString(), rule);
							// The same map is set again for each rule. A PayType whose methods
							// have no rules keeps a null type_rule.
							payType.setType_rule(payMethodRules);
						}
					}
					payTypes.add(payType);
					// The list is attached after the loop and holds only the methods that passed
					// the support checks.
					payType.setType_list(list);
				}
				
				// 商品信息 (optional)
				String price_array = rspJobj.optString("price_info");
				if (!TextUtils.isEmpty(price_array)) {
					JSONArray price_arr = new JSONArray(price_array);
					List<ResponseBody.PriceInfo> priceInfos = new ArrayList<ResponseBody.PriceInfo>();
					for (int i = 0; i < price_arr.length(); i++) {
						JSONObject priceJsonObj = price_arr.getJSONObject(i);
						ResponseBody.PriceInfo priceInfo = new ResponseBody.PriceInfo();
						priceInfo.setPrd_id(priceJsonObj.optString("prd_id", null));
						if (priceJsonObj.has("type")) {
							priceInfo.setType(ProductType.stringToValue(priceJsonObj.getString("type")));
						}
						priceInfo.setCurrency_id(priceJsonObj.optString("currency_id", null));
						priceInfo.setName(priceJsonObj.optString("name", null));
						if (priceJsonObj.has("price")) {
							priceInfo.setPrice(priceJsonObj.getDouble("price"));
						}
						priceInfo.setOriginalPrice(priceJsonObj.optString("originalPrice", null));
						if (priceJsonObj.has("rate")) {
							priceInfo.setRate(priceJsonObj.getDouble("rate"));
						}
						priceInfo.setExt_info(priceJsonObj.optString("ext_info", null));
						priceInfos.add(priceInfo);
					}
					rspData.setPrice_info(priceInfos);
				}

				// 支付列表展现方式
				rspData.setPayMethodShowType(rspJobj.optInt("show_type"));
				// 支付方式排序
				rspData.setSortedPayMethods(rspJobj.optString("show_sort"));
				
				// 谷歌支付公钥
				if (rspJobj.has("gp_pub_key")) {
					String gp_pub_key = rspJobj.getString("gp_pub_key");
					if (!TextUtils.isEmpty(gp_pub_key)) {
						rspData.setGp_pub_key(gp_pub_key);
						IShareVarsOperater.setGooglePublicKey(gp_pub_key);
						ChannelFactory.getInstance().init(GlobalVars.context, new Bundle(), IChannel.TYPE_GOOGLE);
					} else {
						rspData.setGp_pub_key("");
					}
				} else {
					rspData.setGp_pub_key("");
				}
				
				// OneStore支付公钥
				if (rspJobj.has("onestore_pub_key")) {
					String os_pub_key = rspJobj.getString("onestore_pub_key");
					if (!TextUtils.isEmpty(os_pub_key)) {
						rspData.setOneStore_pub_key(os_pub_key);
						IShareVarsOperater.setOneStorePublicKey(os_pub_key);
						Bundle bundle = new Bundle();
						bundle.putString("os_pub_key", os_pub_key);
						ChannelFactory.getInstance().init(GlobalVars.context, bundle, IChannel.TYPE_ONESTORE);
					} else {
						rspData.setOneStore_pub_key("");
					}
				} else {
					rspData.setOneStore_pub_key("");
				}

                // Dynamic config is initialised only when config_info is present and non-empty;
                // otherwise DynamicConfig is left untouched.
                if(rspJobj.has("config_info")) {
                    String config_info = rspJobj.getString("config_info");
                    if(!TextUtils.isEmpty(config_info)) {
                        DynamicConfig.INSTANCE.init(config_info);
                    }
                }

                // Assigned only after every required field has parsed, so an exception above
                // leaves the previous ShareVars.authResponse in place, although earlier side
                // effects such as the log server have already happened.
                ShareVars.authResponse = authRsp;

				PriceInfos.initProductsInfo();
			} else {
				throw new SDKError("Verify signature occur error,invalid data.",-259);
			}
		} else {
			// The error name goes through EntityUtils.translateCode, so an unknown name is thrown
			// with code 0.
			int errorCode = EntityUtils.translateCode(jobj.getString("error_code"));
			String errorMsg = "Auth Server return error. status is not ok. msg:"+jobj.getString("error_msg");
			throw new SDKError(errorMsg,errorCode);
		}
		return authRsp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSecure_mode() {
		return secure_mode;
	}

	public void setSecure_mode(String secure_mode) {
		this.secure_mode = secure_mode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public ResponseBody getRsp_data() {
		return rsp_data;
	}

	public void setRsp_data(ResponseBody rsp_data) {
		this.rsp_data = rsp_data;
	}

	/**
	 * The decoded contents of rsp_data. After parse, both public key fields are non-null, and
	 * price_info stays null when the response has none.
	 */
	public static class ResponseBody {
		private List<PriceInfo> price_info;
		private List<PayType> pay_type_info;
		private String gp_pub_key;
		private String oneStore_pub_key;
		private int mPayMethodShowType;
        /**
         * Null until setSortedPayMethods runs. It also stays unset when a non-empty input splits
         * to no names, as "," does.
         */
        String[] mSortedPayMethods;
		
		public void setPayMethodShowType(int showType) {
			mPayMethodShowType = showType;
		}
		
		public int getPayMethodShowType() {
			return mPayMethodShowType;
		}

        /**
         * Each of the four channel blocks appends every name, or every name except that channel's
         * when it is unsupported, which fills the list with repeats. removeDuplicateWithOrder then
         * keeps first occurrences, and the explicit removes drop unsupported channels. The result
         * is the show_sort order without duplicates or unsupported channels. For example,
         * "x,<Huawei>,y" with only Google supported ends as [x, y].
         */
        public void setSortedPayMethods(String payMethods) {
            if(TextUtils.isEmpty(payMethods)) {
                // An empty or missing show_sort gives an empty array rather than null.
                mSortedPayMethods  = new String[0];
                return;
            }
            String[] methods = payMethods.split(",");

            List<String> methodList = new ArrayList<String>();
            if(ChannelFactory.getInstance().isSupport(IChannel.TYPE_GOOGLE)) {
                for(String method: methods) {
                    methodList.add(method);
                }
            } else{
                for(String method: methods) {
                    if(!PaymentType.GOOGLEWALLET.toString().equals(method)) {
                        methodList.add(method);
                    }
                }
            }

            if(ChannelFactory.getInstance().isSupport(IChannel.TYPE_ONESTORE)) {
                for(String method: methods) {
                    methodList.add(method);
                }
            } else{
                for(String method: methods) {
                    if(PaymentType.ONE_STORE.toString().equals(method)) {
                        //手动过滤
                        methodList.remove(PaymentType.ONE_STORE.toString());
                    } else {
                        methodList.add(method);
                    }
                }

                for(String method: methods) {
                    if(PaymentType.ONE_STORE_V16.toString().equals(method)){
                        //手动过滤
                        methodList.remove(PaymentType.ONE_STORE_V16.toString());
                    } else {
                        methodList.add(method);
                    }
                }
            }

            if(ChannelFactory.getInstance().isSupport(IChannel.TYPE_HUAWEI)) {
                for(String method: methods) {
                    methodList.add(method);
                }
            } else{
                for(String method: methods) {
                    if(PaymentType.HUAWEI.toString().equals(method)) {
                        //手动过滤
                        methodList.remove(PaymentType.HUAWEI.toString());
                    } else {
                        methodList.add(method);
                    }
                }

            }

            if(ChannelFactory.getInstance().isSupport(IChannel.TYPE_SAMSUMG)) {
                for(String method: methods) {
                    methodList.add(method);
                }
            } else{
                for(String method: methods) {
                    if(PaymentType.SAMSUNG.toString().equals(method)) {
                        //手动过滤
                        methodList.remove(PaymentType.SAMSUNG.toString());
                    } else {
                        methodList.add(method);
                    }
                }

            }

            // The size check comes before the removals, so the final array can be empty when every
            // listed name belongs to an unsupported channel.
            if(methodList.size() > 0) {
                // 过滤重复渠道
                removeDuplicateWithOrder(methodList);
                if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_GOOGLE)) {
                    methodList.remove(PaymentType.GOOGLEWALLET.toString());
                }
                if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_ONESTORE)) {
                    methodList.remove(PaymentType.ONE_STORE.toString());
                    methodList.remove(PaymentType.ONE_STORE_V16.toString());
                }
                if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_HUAWEI)) {
                    methodList.remove(PaymentType.HUAWEI.toString());
                }
                if(!ChannelFactory.getInstance().isSupport(IChannel.TYPE_SAMSUMG)) {
                    methodList.remove(PaymentType.SAMSUNG.toString());
                }
                mSortedPayMethods = methodList.toArray(new String[methodList.size()]);
            }
        }

        /**
         * Keeps the first occurrence of each element by equals and hashCode and rewrites the
         * caller's list in place. For example, [a, b, a, c, b] becomes [a, b, c].
         */
        public void removeDuplicateWithOrder(List list) {
            Set set  =  new HashSet();
            List newList  =  new ArrayList();
            for  (Iterator iter  =  list.iterator(); iter.hasNext();)  {
                Object element  =  iter.next();
                if  (set.add(element))
                    newList.add(element);
            }
            list.clear();
            list.addAll(newList);
        }
		
		public String[] getSortedPayMethods() {
			return mSortedPayMethods;
		}
		
		public List<PriceInfo> getPrice_info() {
			return price_info;
		}

		public void setPrice_info(List<PriceInfo> price_info) {
			this.price_info = price_info;
		}
		
		public List<PayType> getPay_type_info() {
			return pay_type_info;
		}

		public void setPay_type_info(List<PayType> pay_type_info) {
			this.pay_type_info = pay_type_info;
		}
		
		public String getGp_pub_key() {
			return gp_pub_key;
		}

		public void setGp_pub_key(String gp_pub_key) {
			this.gp_pub_key = gp_pub_key;
		}

		public String getOS_pub_key() {
			return oneStore_pub_key;
		}

		public void setOneStore_pub_key(String key) {
			this.oneStore_pub_key = key;
		}

		/**
		 * One product entry from price_info; price and rate are boxed so that an absent value
		 * stays null instead of 0.
		 */
		public static class PriceInfo {
			private String prd_id;
			private ProductType type;//商品类型
			private String currency_id;
			private String name;
			private Double price;
			private String originalPrice;
			private Double rate;//汇率
			private String ext_info;
			
			public String getPrd_id() {
				return prd_id;
			}
			public void setPrd_id(String prd_id) {
				this.prd_id = prd_id;
			}
			public ProductType getType() {
				return type;
			}
			public void setType(ProductType type) {
				this.type = type;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getCurrency_id() {
				return currency_id;
			}
			public void setCurrency_id(String currency_id) {
				this.currency_id = currency_id;
			}
			public Double getPrice() {
				return price;
			}
			public void setPrice(Double price) {
				this.price = price;
			}
			public String getOriginalPrice() {
				return originalPrice;
			}
			public void setOriginalPrice(String originalPrice) {
				this.originalPrice = originalPrice;
			}
			public Double getRate() {
				return rate;
			}
			public void setRate(Double rate) {
				this.rate = rate;
			}
			public String getExt_info() {
				return ext_info;
			}
			public void setExt_info(String ext_info) {
				this.ext_info = ext_info;
			}
		}
		
		/**
		 * One pay_type_info entry: its id, the supported method names, and rules keyed by method
		 * name, where the rule map is null if no method has one.
		 */
		public static class PayType {
			private Integer id;
			private List<String> type_list;
			private HashMap<String,TypeRule> type_rule;
			
			public Integer getId() {
				return id;
			}

			public void setId(Integer id) {
				this.id = id;
			}

			public List<String> getType_list() {
				return type_list;
			}

			public void setType_list(List<String> type_list) {
				this.type_list = type_list;
			}

			public HashMap<String,TypeRule> getType_rule() {
				return type_rule;
			}

			public void setType_rule(HashMap<String,TypeRule> type_rule) {
				this.type_rule = type_rule;
			}

		}
		
		/**
		 * Amount limits for a single method, kept as the server's strings without numeric parsing.
		 */
		public static class TypeRule {
			private List<String> amt_list;
			private String min_value;
			private String max_value;
			
			public List<String> getAmt_list() {
				return amt_list;
			}
			
			public void setAmt_list(List<String> amt_list) {
				this.amt_list = amt_list;
			}
			
			public String getMin_value() {
				return min_value;
			}
			
			public void setMin_value(String min_value) {
				this.min_value = min_value;
			}
			
			public String getMax_value() {
				return max_value;
			}
			
			public void setMax_value(String max_value) {
				this.max_value = max_value;
			}
		}
	}
}
