/*
 * Groups the constants shared by the sign-in code: the failure message, the Bundle keys AuthInfo
 * uses, the gender codes and the error codes passed to IAuthCallback.onAuthFailed.
 */
package com.torbenix.unisdk.facebook.siginin;

public interface LoginConstants {

    interface ErrMsg {
        String AUTH_FAILED = "登录失败";
    }

    /**
     * Bundle keys of auth info
     */
    interface Key {
        /**
         * fillBundle and toObject both use these keys, so a bundle can only be read with the same
         * values it was written with. Each value equals its AuthInfo field name.
         */
        String THIRD_PARTY_AVATAR_URI = "thirdPartyAvatarUri";
        String THIRD_PARTY_UID = "thirdPartyUid";
        String THIRD_PARTY_NICK_NAME = "thirdPartyNickName";
        String THIRD_PARTY_GENDER = "thirdPartyGender";

        String THIRD_PARTY_ACCESS_TOKEN = "accessToken";
        String THIRD_PARTY_AUTH_CODE = "authCode";
        String THIRD_PARTY_OPEN_ID = "openId";
    }

    interface Constants {
        /**
         * Stored in AuthInfo.thirdPartyGender.
         */
        int GENDER_MALE = 1;
        int GENDER_FEMALE = 0;
        int GENDER_SECRET = -1;
    }

    /**
     * auth and check error code declaration.
     * <p/>
     * use ERR_CODE_UNKNOW for compatible fallback any error cases.
     */
    interface ErrorCode {
        // base
        int ERR_CODE_UNKNOW = -101;
        int ERR_CODE_RETURN_ACCESS_TOKEN_INVALID = -102;
        int ERR_CODE_RETURN_GET_SERVICE_TICKET_NULL = -103;
        /**
         * Reported for a null or expired token and for profile JSON that cannot be parsed.
         */
        int ERR_CODE_RETURN_DATA_INVALID = -104;
        int ERR_CODE_ACCOUNT_LIST_EMPTY = -105;
        int ERR_CODE_LOGIN_USER_CANCELLED = -106;
        int ERR_CODE_REQUEST_DATA_INVALID = -107;
        int ERR_CODE_CLEAR_SEESION_FAILED = -108;
        int ERR_CODE_RSA_ENCRYPT_FAILED = -109;
        /**
         * Reported when the activity reference is cleared before the profile request completes.
         */
        int ERR_CODE_ACTIVITY_IS_NULL = -110;
        int ERR_CODE_SWITCH_ACCOUNT_SHOULD_IN_LOGINED_STATE = -111;
        int ERR_CODE_TICKET_IS_INVALID = -112;

        // ejoy service status code sync
        int ERR_CODE_SERVER_USER_NOT_LOGGED_IN = 452;
        int ERR_CODE_SERVER_USER_LOGIN_STATE_EXPIRED = 453;
        int ERR_CODE_SERVER_USER_IDENTIFY_FAILED = 454;
        int ERR_CODE_SERVER_USER_ACCOUNT_BLOCKED = 103;


        //facebook
        int ERR_CODE_FACEBOOK_AUTH_FAILED = -201;

        //google play services
        int ERR_CODE_GMS_SERVICE_UNRESOLVABLE = -202;
        int ERR_CODE_GMS_SERVICE_INVALID = -203;
        int ERR_CODE_GMS_SERVICE_UPDATING = -204;
    }
}
