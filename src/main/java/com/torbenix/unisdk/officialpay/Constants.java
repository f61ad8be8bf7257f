/*
 * Groups the string keys and integer error codes of the official pay module. Key holds
 * configuration field names, and Pay holds the field names of order JSON, such as order_id, which
 * doPay reads and parseToCPBundle writes. ErrCode holds the codes that PayHandler passes to
 * Callback.onFailed alongside SDK error codes.
 */
package com.torbenix.unisdk.officialpay;

public interface Constants{

    interface Key{
          String KEY_APP_ID               = "appId";
          String KEY_CHANNEL_ID           = "channelId";
          String KEY_LANGUAGE             = "language";
          String KEY_COUNTRY_ID           = "countryId";
          String KEY_PUBLISH_PLATFORM     = "publishPlatform";

          String KEY_USER_ID              = "userId";
          String KEY_UTDID                = "utdid";
          String KEY_IDFV                 = "idfv";
    }

    interface Pay{
          String PAY_INFO_STATUS          = "status";
          String PAY_INFO_PRODUCT_NAME    = "prd_name";
          String PAY_INFO_PRODUCT_TYPE    = "prd_type";
          String PAY_INFO_AMOUNT          = "amount";
          String PAY_INFO_CP_ORDER_ID     = "cp_order_id";
          String PAY_INFO_SDK_ORDER_ID    = "order_id";
          String PAY_INFO_SIGN            = "sign";
          String PAY_INFO_USER_ID         = "user_id";
          String PAY_INFO_PRODUCT_ID      = "prd_id";
          String PAY_INFO_RATE            = "rate";
          String PAY_INFO_CURRENCY        = "currency";
          String PAY_INFO_NOTIFY_URL      = "notify_url";
          String PAY_INFO_ATTACH_INFO     = "attach_info";
          String PAY_INFO_FINISH_TIME     = "finish_time";
    }

    interface ErrCode {
		/**
		 * Reported by PayHandler when an SDKCore call throws instead of answering through its
		 * listener.
		 */
		int ERR_CODE_UNKNOWN = 7000000;
		// 入参错误
		int ERR_CODE_PARAM_INVALID = 7000004;
		// SDK未初始化
		int ERR_PAY_NOT_INITTED = 7001001;
		// SDK正在初始化
		int ERR_PAY_INITTING = 7001002;

		// 登录被拦截
		int ERR_CODE_LOGIN_INTERCEPT =  4001002;

		int ERR_CODE_NEED_CONFIRM = 4001040;

		// SESSION失效
		int ERR_CODE_SESSION_EXPIRED = 4001010;
	}
}
