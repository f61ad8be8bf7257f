package com.torbenix.unisdk.google;

/**
 * Error codes reported to login callbacks. Negative values are raised on the client; the small
 * positive ones (103, 452 to 454) carry server status codes, so the two ranges must not overlap.
 */
public interface Constants {
    interface ErrorCode {
        public static final int ERR_CODE_UNKNOW = -101;// 未知错误

        public static final int ERR_CODE_RETURN_ACCESS_TOKEN_INVALID = -102; //返回的access token非法

        public static final int ERR_CODE_RETURN_GET_SERVICE_TICKET_NULL = -103; //返回的服务接口package数据为空

        public static final int ERR_CODE_RETURN_DATA_INVALID = -104; //返回数据异常

        public static final int ERR_CODE_ACCOUNT_LIST_EMPTY = -105; //list empty

        public static final int ERR_CODE_LOGIN_USER_CANCELLED = -106;  //用户取消登录

        public static final int ERR_CODE_REQUEST_DATA_INVALID = -107;   //请求数据错误

        public static final int ERR_CODE_CLEAR_SEESION_FAILED = -108;   //清除session失败

        public static final int ERR_CODE_RSA_ENCRYPT_FAILED = -109; //rsa加密失败


        public static final int ERR_CODE_ACTIVITY_IS_NULL = -110;// Activity为空

        public static final int ERR_CODE_SWITCH_ACCOUNT_SHOULD_IN_LOGINED_STATE = -111; //切换账号时必须为已登录状态

        public static final int ERR_CODE_TICKET_IS_INVALID = -112; //ticket为空


        public static final int ERR_CODE_SERVER_USER_ACCOUNT_BLOCKED = 103;  //用户账号被封禁
        public static final int ERR_CODE_SERVER_USER_NOT_LOGGED_IN = 452;   //用户未登录
        public static final int ERR_CODE_SERVER_USER_LOGIN_STATE_EXPIRED = 453;   //登陆状态过期 或 不合法的用户登陆信息
        public static final int ERR_CODE_SERVER_USER_IDENTIFY_FAILED = 454;   //用户身份识别(identify)认证失败


        /**
         * The -2xx block holds third-party and Google Play services failures; the -203 to -205
         * codes are chosen from the ConnectionResult value when the services error dialog is
         * dismissed.
         */
        public static final int ERR_CODE_FACEBOOK_AUTH_FAILED = -201;  //facebook认证失败
        public static final int ERR_CODE_GMS_SERVICE_UNRESOLVABLE = -202;  //google play services service 不支持
        public static final int ERR_CODE_GMS_SERVICE_INVALID = -203;// google play services service invalide local version
        public static final int ERR_CODE_GMS_SERVICE_UPDATING = -204;// google play services service is updating
        public static final int ERR_CODE_GMS_SERVICE_NEED_UPGRADE = -205;  // google play services service need upgrade new version

    }
}
