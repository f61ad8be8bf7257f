/*
 * Key and value strings for the JSON that VendorSDK reads. ConfigKey names fields of the init
 * config, of the update payload and of the cloud settings. ParamKey names the parts of a
 * commit-event payload. RoleKey names the role and account fields that onUpdate copies. CloudMode
 * and CloudRunMode hold mode values.
 */
package com.torbenix.unisdk.jf;

public interface LuaConstants {
    interface ConfigKey {
        String APP_ID = "app_id";
        String GAME_ID = "game_id";
        String SUB_CHANNEL = "sub_channel_id";
        String API_SERVER = "api_server";
        String CERT_BASE64 = "cert_base64";
        String CERT_NAME = "cert_name";
        String HEART_TIME = "heart_time";
        String MAX_STORE_SIZE = "max_store_size";
        String MAX_UPLOAD_COUNT = "max_upload_count";
        String DEBUGGABLE = "debuggable";
        String RETRY_COUNT = "retry_count";
        String UPLOAD_TIME = "upload_time";
        String UPLOAD_INTERNAL_EVENTS_ENABLE = "upload_internal_events_enable";
        String CHANNEL_ID = "channel_id";
        String DS_CHANNEL_ID = "ds_ch_id";
        String DS_SUB_CHANNEL_ID = "ds_sub_ch_id";
        String APK_BUILD_SEQ = "apk_build_seq";
        String EXPIRE_DAY = "expire_day";
        String WHITE_PRIVACY_FIELDS = "white_privacy_fields";
        String PUBLISH_AREA = "publish_area";
        /**
         * startWithConfig reads this key as a JSON object, not an array, and passes that object
         * whole to the config builder.
         */
        String BLACK_EVENT_ARR = "black_event_arr";
        String WHITE_EVENT_PREFIX_ARR = "white_event_prefix_arr";
        String PTID = "ptid";
        String SRC = "src";
        String INSTANT_MODE = "instantMode";
        String INSTALL_REFERRER = "installReferrer";
        String CLOUD_GAME_MODE = "cloud_game_mode"; //网游云游戏模式： 未知、移动端、云端
        String CLOUD_GAME_RUN_MODE = "cloud_game_run_mode"; //云端游戏运行模式：未知、资源在云端、资源在本地并需要连接远端
    }

    /**
     * event_name, params and opts sit at the top level of a commit payload, while is_upload_now is
     * read from inside opts.
     */
    interface ParamKey {
        String EVENT_NAME = "event_name";
        String PARAMS = "params";
        String OPTIONS = "opts";
        String IS_UPLOAD_NOW = "is_upload_now";

        String TYPE = "type";
    }

    /**
     * When one of these keys holds an empty value, onUpdate sends it to the engine as the literal
     * "empty".
     */
    interface RoleKey {
        String ROLE_PLAYER_ID = "player_id";
        String ROLE_PLAYER_LEVEL = "player_level";
        String ROLE_PLAYER_NAME = "player_name";
        String ROLE_SERVER_ID = "server_id";
        String ROLE_SERVER_NAME = "server_name";
        String UID = "uid";
        String CHANNEL_UID = "chuid";
        String CHANNEL_USER_TYPE = "chUserType";
    }

    //数据分析网游上报启动方式
    interface CloudMode {
        String MOBILE = "mobile"; //移动端启动
        String CLOUD = "cloud"; //云端启动
        /**
         * UNKNOWN here and MODE_UNKNOWN below are the starting values of VendorSDK's static mode
         * fields, kept until initParam replaces them from the config.
         */
        String UNKNOWN = "unknown"; //未知模式
    }

    //网游云端启动模式
    interface CloudRunMode {
        String MODE_RUN_WITH_LOCAL_RES = "run_with_local_resource"; //资源存在本地并需要连接云服务器得以运行
        String MODE_RUN_IN_CLOUD_SIDE = "run_in_cloud_side"; //资源存在于云服务器且游戏主逻辑运行于云服务器
        String MODE_RUN_CONNECT_REMOTE = "run_connect_remote"; //本地游戏,玩法在云端,数据在本地
        String MODE_UNKNOWN = "run_in_unknown_mode"; //未知模式
    }

    interface BlackEventType {
        String TYPE_PREFIX = "event_prefix"; //事件前缀
        String TYPE_EVENT_ARR = "event_arr"; //具体事件
    }
}
