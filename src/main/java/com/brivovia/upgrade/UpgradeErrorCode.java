package com.brivovia.upgrade;

/**
 * Upgrade error codes run from 8001 upward with no gaps; new codes take the next free number.
 */
public interface UpgradeErrorCode {
    /**
     * 创建文件失败
     */
    int FAILED_TO_CREATE_FILE = 8001;
    /**
     * 服务器返回的结果数据格式不正确
     */
    int SERVER_RESPONSE_ERROR_DATA_INVALID = 8002;
    /**
     * 服务器返回的状态不正确
     */
    int SERVER_RESPONSE_ERROR_STATUS_NOT_OK = 8003;
    /**
     * 服务器返回的消息体为空
     */
    int SERVER_RESPONSE_ERROR_EMPTY_BODY = 8004;
    /**
     * 服务器返回的安全模式不正确
     */
    int SERVER_RESPONSE_ERROR_INVALID_SECURE_MODE = 8005;
    /**
     * 验证签名错误
     */
    int SERVER_RESPONSE_ERROR_FAILED_TO_SIGN_VERIFY = 8006;
    /**
     * 不支持的编码格式
     */
    int SERVER_RESPONSE_ERROR_UNSUPPORT_ENCODING = 8007;
    /**
     * IO 错误
     */
    int SERVER_RESPONSE_ERROR_NET_IO = 8008;
    /**
     * json 格式错误
     */
    int SERVER_RESPONSE_ERROR_JSON = 8009;
    /**
     * MD5 get instance 错误
     */
    int FAILED_TO_MD5_GET_INSTANCE = 8010;
    /**
     * unzip 错误
     */
    int FAILED_TO_UNZIP = 8011;
    /**
     * download 错误
     */
    int FAILED_TO_DOWNLOAD = 8012;
    /**
     * 升级 建立错误
     */
    int FAILED_TO_UPGRADE = 8013;
    /**
     *  md5  update 错误
     */
    int FAILED_TO_MD5_UPDATE = 8014;
    /**
     *  md5  finish 错误
     */
    int FAILED_TO_MD5_FINISH = 8015;

    /**
     * Error code for an SDK error, the last in the range at 8016.
     */
    int SDK_ERROR = 8016;
}
