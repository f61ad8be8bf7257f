/*
 * Groups the integer error codes of the login flow in a nested interface, so every value is an
 * implicit public static final constant. Negative values are client-side failures. 452 to 454 and
 * 103 sit under the server-response heading, and the -2xx range holds the Facebook and GMS cases.
 */
package com.torbenix.unisdk.playgames;

/**
 * 常量对象
 */
public interface Constants {
    interface ErrorCode {
        int ERR_CODE_UNKNOW = -101;//未知
        int ERR_CODE_RETURN_ACCESS_TOKEN_INVALID = -102;//通过play game 的code 获取不到 access_token
        int ERR_CODE_RETURN_GET_SERVICE_TICKET_NULL = -103;//通过access|_token获取不到service_ticket
        int ERR_CODE_RETURN_DATA_INVALID = -104;//通过service_ticket获取不到账户信息
        int ERR_CODE_ACCOUNT_LIST_EMPTY = -105;//账号列表为空
        int ERR_CODE_LOGIN_USER_CANCELLED = -106;
        int ERR_CODE_REQUEST_DATA_INVALID = -107;//通过account_unique_id获取不到service_ticket
        int ERR_CODE_CLEAR_SEESION_FAILED = -108;//清除 session 失败
        int ERR_CODE_RSA_ENCRYPT_FAILED = -109;//rsa加密失败
        int ERR_CODE_ACTIVITY_IS_NULL = -110;// activity 为空
        int ERR_CODE_SWITCH_ACCOUNT_SHOULD_IN_LOGINED_STATE = -111;//登录后才能切换账号
        int ERR_CODE_TICKET_IS_INVALID = -112;//通过service_ticket获取账户信息无效
        //接口响应错误码
        int ERR_CODE_SERVER_USER_NOT_LOGGED_IN = 452;//用户账号未登陆
        int ERR_CODE_SERVER_USER_LOGIN_STATE_EXPIRED = 453;//用户登陆状态过期
        int ERR_CODE_SERVER_USER_IDENTIFY_FAILED = 454;//身份凭证鉴权失败
        int ERR_CODE_SERVER_USER_ACCOUNT_BLOCKED = 103;//用户被禁用
        //Facebook
        int ERR_CODE_FACEBOOK_AUTH_FAILED = -201;
        /**
         * The GMS service codes continue the -2xx range after the Facebook code.
         */
        int ERR_CODE_GMS_SERVICE_UNRESOLVABLE = -202;
        int ERR_CODE_GMS_SERVICE_INVALID = -203;
        int ERR_CODE_GMS_SERVICE_UPDATING = -204;
        int ERR_CODE_GMS_SERVICE_NEED_UPGRADE = -205;

    }
}
