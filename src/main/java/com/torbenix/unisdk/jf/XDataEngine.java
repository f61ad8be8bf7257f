/*
 * Exposes one process-wide entry point that turns SDK calls into messages for an XDataStateMachine
 * created and started with the instance. Lifecycle calls each send a message code with their
 * argument, either bare or wrapped in a map under the machine's key constants. Event calls first
 * convert JSON parameters to a map. They then go through getEventParam, which packs the key, the
 * only-once and upload-now flags and the parameters into one map sent as MSG_COMMIT_EVENT. The
 * class keeps no state besides the machine, and which messages take effect is decided by the
 * machine's current state.
 */
package com.torbenix.unisdk.jf;

import android.os.Message;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;

import com.torbenix.fenvevio.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * xdata统计sdk,
 * 惯穿全局，其他类可通过XDataEngine.getInstance()调用统计sdk
 */
public class XDataEngine {

    private static final String TAG = "xdata";

    /**
     * Created eagerly when the class loads, so the state machine exists and is started before any
     * getInstance caller can send a message.
     */
    private static final XDataEngine engine = new XDataEngine();

    private XDataStateMachine mXDataStateMachine;

    public static XDataEngine getInstance() {
        return engine;
    }

    private XDataEngine(){
        // start() is called here, so callers never start the machine themselves.
        mXDataStateMachine = new XDataStateMachine(TAG);
        mXDataStateMachine.start();
    }

    /**
     * 初始化
     * @param initParam
     */
    public void init(InitParam initParam, AgaConfig initConfig){
        // Both values travel in one map so the MSG_INIT handler can read them by key. A null value
        // inside the map reaches the SDK as null, while only a null map makes the handler fall
        // back to new default objects.
        Map<String, Object> initMap = new HashMap<>();
        initMap.put(XDataStateMachine.KEY_EVENT_INIT_PARAM,initParam);
        initMap.put(XDataStateMachine.KEY_EVENT_INIT_CONFIG,initConfig);
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_INIT,initMap);
    }

    /**
     * 启动service
     */
    public void startService(AgaConfig initConfig){
        // Only the config is carried; the machine acts on MSG_START_SERVICE only after
        // initialisation has succeeded.
        Map<String, Object> startServiceMap = new HashMap<>();
        startServiceMap.put(XDataStateMachine.KEY_EVENT_INIT_CONFIG,initConfig);
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_START_SERVICE,startServiceMap);
    }

    public void onResume(){
        LogUtil.i(TAG + " >> onResume call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_RESUME);
    }

    public void onPause(){
        LogUtil.i(TAG + " >> onPause call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_PAUSE);
    }

    public void onDestroy(){
        LogUtil.i(TAG + " >> onDestroy call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_DESTROY);
    }

    public void onUpdate(InitParam initParam){
        LogUtil.i(TAG + " >> onUpdate call begin");
        // The InitParam is the message object itself, not wrapped in a map, matching the direct
        // cast in the MSG_ON_UPDATE handler.
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_UPDATE,initParam);
    }

    public void onUpdateConfig(AgaConfig config){
        LogUtil.i(TAG + " >> onUpdateConfig call begin");
        mXDataStateMachine.sendMessage(XDataStateMachine.MSG_ON_UPDATE_CONFIG,config);
    }

    /**
     * 通用埋点提交（sdk.role开头的事件同时更新角色参数）
     * @param eventKey
     * @param eventParams
     */
    public void commitEvent(String eventKey,JSONObject eventParams){
        Map<String, Object> stringObjectMap = new HashMap<>();
        if(eventParams != null){
            // Role events keep only the listed fields, with defaults such as server_id "1" and
            // player_level "1". Any other keys in the JSON are dropped from the committed event.
            if(eventKey.startsWith("sdk.role")){
                String serverId = eventParams.optString("server_id", "1");
                String serverName = eventParams.optString("server_name");
                String roleId = eventParams.optString("player_id");
                // Whitespace is stripped from the player name, e.g. "Big Boss" becomes "BigBoss".
                String roleName = replaceBlank(eventParams.optString("player_name", ""));
                String roleLevel = eventParams.optString("player_level", "1");
                // uid goes only into the InitParam below, not into the event map.
                String accountId = eventParams.optString("uid", "");

                stringObjectMap.put("roleId", roleId);
                stringObjectMap.put("roleName", roleName);
                stringObjectMap.put("serverId", serverId);
                stringObjectMap.put("serverName", serverName);
                // 等级
                stringObjectMap.put("roleLevel", roleLevel);

                InitParam initParam = new InitParam();
                initParam.serverId = serverId;
                initParam.serverName = serverName;
                initParam.roleId = roleId;
                initParam.roleName = roleName;
                initParam.roleLevel = roleLevel;
                initParam.accountId = accountId;
                // The role update is sent before the event itself is queued at the end of the
                // method.
                this.onUpdate(initParam);
            }else {
                // Other events copy every JSON key as is; opt returns the raw value, so nested
                // JSONObject or JSONArray values are passed on as objects.
                for (Iterator key = eventParams.keys(); key.hasNext(); ) {
                    String eventKeyTemp = String.valueOf(key.next());
                    stringObjectMap.put(eventKeyTemp, eventParams.opt(eventKeyTemp));
                }
            }
        }
        // A null eventParams still commits the event, with an empty map.
        commitEvent(eventKey, stringObjectMap);
    }

    /**
     * xdata事件提交
     * @param eventKey 事件标识
     * @param eventParams 事件参数
     */
    public void commitEvent(String eventKey, Map<String, ? extends Object> eventParams) {
        commitEvent(eventKey, eventParams, false, false);
    }

    /**
     * 统计事件立即提交到服务器
     * @param eventKey
     * @param eventParams
     */
    public void commitEventToServer(String eventKey, JSONObject eventParams) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        if(eventParams != null){
            for (Iterator key = eventParams.keys(); key.hasNext();){
                String eventKeyTemp = String.valueOf(key.next());
                stringObjectMap.put(eventKeyTemp,eventParams.opt(eventKeyTemp));
            }
        }
        // Same copy as for ordinary events, without the role handling, but with the upload-now
        // flag set.
        commitEventToServer(eventKey, stringObjectMap);
    }

    /**
     * 统计事件立即提交到服务器
     * @param eventKey
     * @param eventParams
     */
    public void commitEventToServer(String eventKey, Map<String, ? extends Object> eventParams) {
        commitEvent(eventKey, eventParams, false, true);
    }

    /**
     * isOnlyOnce makes the machine skip a key it has already committed without error; isUploadNow
     * selects the SDK's synchronous commit.
     */
    private void commitEvent(String eventKey, Map<String, ? extends Object> eventParams, boolean isOnlyOnce, boolean isUploadNow){
        Map<String,Object> eventMap = getEventParam(eventKey,eventParams,isOnlyOnce,isUploadNow);
        Message msg = mXDataStateMachine.obtainMessage(XDataStateMachine.MSG_COMMIT_EVENT);
        msg.obj=eventMap;
        mXDataStateMachine.sendMessage(msg);
    }

    /**
     * 默认事件提交（如果已提交过，则不重复提交）
     * @param eventKey 事件标识
     */
    private void commitOnceEvent(String eventKey){
        // Passes null parameters with the once flag, so a repeat of the same key after a
        // successful commit is ignored until the next destroy.
        commitEvent(eventKey,null,true,false);
    }

    /**
     * xdata事件提交，不需要做任何参数处理
     * @param eventKey 事件标识
     */
    private void commitEvent(String eventKey) {
        commitEvent(eventKey,null,false,false);
    }


    private static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // 去除字符串中的所有空白字符
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 构造事件参数
     * @param eventKey
     * @param eventParams
     * @return
     */
    private Map<String, Object> getEventParam(String eventKey, Map<String, ? extends Object> eventParams, boolean isOnlyOnce, boolean isUploadNow) {
        // A null key is rejected here, before any message is built or sent.
        if (eventKey == null) {
            throw new RuntimeException("event key should not be null!");
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put(XDataStateMachine.KEY_EVENT_MSG,eventKey);
        eventMap.put(XDataStateMachine.KEY_ONLY_ONCE,isOnlyOnce);
        eventMap.put(XDataStateMachine.KEY_UPLOAD_NOW,isUploadNow);
        // The caller's parameter map is stored as is, not copied, so later changes to it by the
        // caller may be seen when the machine reads it.
        eventMap.put(XDataStateMachine.KEY_EVENT_PARAM,eventParams);
        return eventMap;
    }
}
