/*
 * Contract for the data SDK: lifecycle callbacks driven by the host (create, update, resume,
 * pause, destroy), debug-mode access, config changes and event submission. XDataSdk.getInstance
 * returns the implementation.
 */
package cn.melbenex.sdk.export;

import java.util.Map;

public interface IXDataSdk {
    void onCreate(InitParam initParam, AgaConfig config);

    void onUpdate(InitParam initParam) throws XDataException;


    void onResume();

    void onPause();

    void onDestroy();


    void setDebugMode(boolean debugMode);

    /**
     * 是否debug模式
     */
    boolean isDebugMode();

    /**
     * 获取跑测id
     */
    String getRunId();


    /**
     * 日志上传开关
     */
    void startService(AgaConfig config);

    /**
     * 动态修改AgaConfig
     */
    void updateConfig(AgaConfig config);


    /**
     * 提交自定义事件
     */
    void commitEvent(String event, Map<String, ?> params) throws XDataException;

    /**
     * 同步提交自定义事件
     */
    void commitEventSync(String event, Map<String, ?> params) throws XDataException;
}
