/*
 * Serialises XDataSdk lifecycle and event calls through four states: not initialised,
 * initialising, initialised and destroying. MSG_INIT moves from NotInitState to InitingState,
 * which runs init and then reacts to the internal MSG_INIT_SUCCESS or MSG_INIT_FAILED it sends
 * itself, landing in InittedState or back in NotInitState. Only InittedState acts on resume,
 * pause, update, config, start-service and event messages; the two earlier states hand those to
 * deferMessage. MSG_ON_DESTROY leads to DestroyingState, whose cleanup clears the record of
 * committed event keys and returns the machine to NotInitState through MSG_DESTROY_COMPLETE.
 */
package com.torbenix.unisdk.jf;

import android.os.Message;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataException;
import cn.melbenex.sdk.export.XDataSdk;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.jf.statemachine.State;
import com.torbenix.unisdk.jf.statemachine.StateMachine;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class XDataStateMachine extends StateMachine {
    private static final String TAG = "xdata#XDataStateMachine";

    /**
     * Internal codes, sent only by this class to itself after init or destroy finishes; they lie
     * outside the public codes 1 to 8.
     */
    private static final int MSG_INIT_SUCCESS = 101;
    private static final int MSG_INIT_FAILED = 102;
    private static final int MSG_DESTROY_COMPLETE = 103;

    /**
     * Keys of the maps that XDataEngine builds as message objects; the handlers below read values
     * back with the same constants.
     */
    public static final String KEY_EVENT_MSG="event";
    public static final String KEY_EVENT_PARAM="param";
    public static final String KEY_EVENT_INIT_PARAM="initParam";
    public static final String KEY_EVENT_INIT_CONFIG="initConfig";
    public static final String KEY_ONLY_ONCE="isOnlyOnce";
    public static final String KEY_UPLOAD_NOW="isUploadNow";

    // 初始化统计服务
    public static final int MSG_INIT = 1;
    // 恢复
    public static final int MSG_ON_RESUME = 2;
    // 暂停
    public static final int MSG_ON_PAUSE = 3;
    // 销毁
    public static final int MSG_ON_DESTROY = 4;
    // 更新
    public static final int MSG_ON_UPDATE = 5;
    // 统计事件上传
    public static final int MSG_COMMIT_EVENT = 6;
    // 启动service
    public static final int MSG_START_SERVICE = 7;
    // 更新统计config
    public static final int MSG_ON_UPDATE_CONFIG = 8;

    /**
     * Keys of events committed without an exception since the last destroy; checked only for
     * only-once events and cleared in onDestroy.
     */
    private Set<String> mCommittedXDataMsgSet = new HashSet<>();

    private NotInitState mNotInitState = new NotInitState();
    private InitingState mInitingState = new InitingState();
    private InittedState mInitedState = new InittedState();
    private DestroyingState mDestroyingState = new DestroyingState();

    protected XDataStateMachine(String name) {
        super(name);

        // Set up the initial state: the state that is active before calling start method
        addState(mNotInitState);
        // All four states are added at top level, with no parent state given.
        addState(mInitingState);
        addState(mInitedState);
        addState(mDestroyingState);

        // Starting in NotInitState means nothing reaches the SDK until MSG_INIT has been handled.
        setInitialState(mNotInitState);
    }

    /**
     * not_init state
     */
    public class NotInitState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + "NotInitState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "NotInitState exit >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    // The init message is deferred instead of run here; InitingState is the state
                    // whose MSG_INIT case calls init.
                    deferMessage(msg);
                    transitionTo(mInitingState);
                    return HANDLED;

                default:
                    // Any other message, such as an event sent before init, is handed to
                    // deferMessage rather than processed in this state.
                    deferMessage(msg);
                    return NOT_HANDLED;
            }
        }
    }

    /**
     * initting state
     */
    public class InitingState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + "InitingState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "InitingState exit >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                {
                    InitParam initParam;
                    AgaConfig initConfig;
                    // A null message object falls back to new InitParam and AgaConfig instances; a
                    // map lacking a key yields null for that value instead.
                    if(msg.obj != null){
                        Map<String, Object> initMap = (Map<String, Object>)msg.obj;
                        initParam = (InitParam)initMap.get(KEY_EVENT_INIT_PARAM);
                        initConfig = (AgaConfig)initMap.get(KEY_EVENT_INIT_CONFIG);
                    }else{
                        initParam = new InitParam();
                        initConfig = new AgaConfig();
                    }
                    // init posts MSG_INIT_SUCCESS or MSG_INIT_FAILED, which the next two cases
                    // turn into the following state.
                    init(initParam,initConfig);
                    return HANDLED;
                }

                case MSG_INIT_SUCCESS:
                    transitionTo(mInitedState);
                    return HANDLED;

                case MSG_INIT_FAILED:
                    // Failure returns to NotInitState, so a later MSG_INIT can start over.
                    transitionTo(mNotInitState);
                    return HANDLED;

                default:
                    // While initialising, resume, pause, destroy and event messages keep being
                    // deferred.
                    deferMessage(msg);
                    return NOT_HANDLED;
            }
        }
    }

    /**
     * initted state
     */
    public class InittedState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + "InittedState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "InittedState exit >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {

                case MSG_START_SERVICE:
                {
                    AgaConfig initConfig;
                    if(msg.obj != null){
                        Map<String, Object> initMap = (Map<String, Object>)msg.obj;
                        initConfig = (AgaConfig)initMap.get(KEY_EVENT_INIT_CONFIG);
                    }else{
                        initConfig = new AgaConfig();
                    }
                    // Starting the service is reachable only in this state, that is, after init
                    // has succeeded.
                    XDataSdk.getInstance().startService(initConfig);
                    return HANDLED;
                }

                case MSG_ON_RESUME:
                    onResume();
                    return HANDLED;

                case MSG_ON_PAUSE:
                    onPause();
                    return HANDLED;

                case MSG_ON_DESTROY:
                    // Destroy runs in two steps: the message is deferred, the machine moves to
                    // DestroyingState, and that state's MSG_ON_DESTROY case performs the cleanup.
                    deferMessage(msg);
                    transitionTo(mDestroyingState);
                    return HANDLED;

                case MSG_ON_UPDATE:
                    InitParam initParam;
                    if(msg.obj != null){
                        // XDataEngine.onUpdate sends a bare InitParam, so it is cast directly
                        // rather than read from a map.
                        initParam = (InitParam) msg.obj;
                    }else{
                        initParam = new InitParam();
                    }
                    updateXDataParam(initParam);
                    return HANDLED;

                case MSG_COMMIT_EVENT:
                    // The map comes from XDataEngine.getEventParam, which always sets both flag
                    // keys, so the boolean unboxing below has values to read.
                    Map<String,Object> eventMap = (Map<String,Object>) msg.obj;
                    String eventKey = String.valueOf(eventMap.get(KEY_EVENT_MSG));
                    boolean isOnlyOnce = (boolean)eventMap.get(KEY_ONLY_ONCE);
                    boolean isUploadNow = (boolean)eventMap.get(KEY_UPLOAD_NOW);
                    Map<String,? extends Object> eventParam = (Map<String,? extends Object>)eventMap.get(KEY_EVENT_PARAM);
                    commitEvent(eventKey,eventParam,isOnlyOnce,isUploadNow);
                    return HANDLED;

                case MSG_ON_UPDATE_CONFIG:
                    if(msg.obj != null){
                        AgaConfig config  = (AgaConfig) msg.obj;
                        try {
                            XDataSdk.getInstance().updateConfig(config);
                        } catch (Exception e) {
                            // Config failures are logged and swallowed; the machine stays in
                            // InittedState either way.
                            e.printStackTrace();
                            LogUtil.e(TAG, "MSG_ON_UPDATE_CONFIG failed:" + e.getMessage());
                        }
                    }else{
                        LogUtil.e(TAG, "MSG_ON_UPDATE_CONFIG failed, msg.obj is null");
                    }
                    return HANDLED;

                default:
                    // Unlisted messages, including a repeated MSG_INIT, are not deferred in this
                    // state.
                    return NOT_HANDLED;
            }
        }
    }

    /**
     * destroying state
     */
    public class DestroyingState extends State {
        @Override
        public void enter() {
            LogUtil.i(TAG + " DestroyingState enter >>");
        }

        @Override
        public void exit() {
            LogUtil.i(TAG + "DestroyingState exit >>");
        }

        @Override
        public boolean processMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_DESTROY:
                    // onDestroy posts MSG_DESTROY_COMPLETE, which the next case handles.
                    onDestroy();
                    return HANDLED;

                case MSG_DESTROY_COMPLETE:
                    transitionTo(mNotInitState);
                    return HANDLED;

                default:
                    // Other messages arriving during destroy are not deferred here.
                    return NOT_HANDLED;
            }
        }
    }

    private void init(InitParam initParam, AgaConfig agaConfig) {
        // Debug mode is set before onCreate runs.
        boolean isDebug = agaConfig.debuggable;
        // 设置debug模式
        XDataSdk.getInstance().setDebugMode(isDebug);

        LogUtil.i(TAG + " >> onCreate: " + initParam2String(initParam));
        // SDK初始化
        try {
            XDataSdk.getInstance().onCreate(initParam, agaConfig);
            // The success message is sent only when onCreate returns without throwing; any
            // exception sends MSG_INIT_FAILED instead.
            sendMessage(obtainMessage(MSG_INIT_SUCCESS));
            LogUtil.i(TAG + " >> initServer finish");
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(obtainMessage(MSG_INIT_FAILED));
        }
    }


    private void onDestroy(){
        XDataSdk.getInstance().onDestroy();
        // Clearing the set lets only-once events be committed again after the next init.
        mCommittedXDataMsgSet.clear();
        sendMessage(obtainMessage(MSG_DESTROY_COMPLETE));
        LogUtil.i(TAG + " >> onDestroy finish");
    }

    private void onResume(){
        XDataSdk.getInstance().onResume();
        LogUtil.i(TAG + " >> onResume finish");
    }

    private void onPause(){
        XDataSdk.getInstance().onPause();
        LogUtil.i( TAG + " >> onPause finish");
    }

    /**
     * 更新xdata参数
     * @param initParam
     */
    private void updateXDataParam(InitParam initParam){
        LogUtil.i(TAG + " >> updateXDataParam: " + initParam2String(initParam));
        try {
            XDataSdk.getInstance().onUpdate(initParam);
        } catch (XDataException e) {
            LogUtil.e(TAG," >> updateXDataParam failed: " + e.getMessage());
            e.printStackTrace();
        }
    }


    private void commitEvent(String eventKey, Map<String, ? extends Object> eventParams,boolean isOnlyOnce, boolean isUploadNow){
        // An only-once event is skipped when its key is already in the set. Ordinary events ignore
        // the set but still add their key on success, so a normal commit of a key also blocks a
        // later only-once commit of it.
        if(isOnlyOnce && mCommittedXDataMsgSet.contains(eventKey)){
            LogUtil.i(TAG+" >> commitEvent ignored, is only once msg : " + eventKey);
            return;
        }
        // Params are logged as key=value pairs, each followed by a comma, e.g. "a=1,b=2," for a
        // map holding a and b.
        StringBuilder logParams = new StringBuilder();
        if(eventParams != null){
            for(String key : eventParams.keySet()){
                String value = String.valueOf(eventParams.get(key));
                logParams.append(key).append("=").append(value).append(",");
            }
        }
        LogUtil.i(TAG+" >> commitEvent: " + eventKey+", params: " + logParams.toString());
        try {
            if(isUploadNow) {
                // commitEventSync serves the commitEventToServer calls, while commitEvent serves
                // all others.
                XDataSdk.getInstance().commitEventSync(eventKey, eventParams);
            }else{
                XDataSdk.getInstance().commitEvent(eventKey, eventParams);
            }
            // The key is recorded only after the SDK call returns; a failed commit leaves it out,
            // so an only-once event can be retried.
            mCommittedXDataMsgSet.add(eventKey);
        } catch (Exception e) {
            LogUtil.e(TAG, " >> commitEvent failed: " + e.getMessage());
            e.printStackTrace();
        }
    }



    private String initParam2String(InitParam initParam){
        if(initParam == null){
            // A null param gives null, which the string concatenation in the log calls prints as
            // "null".
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("InitParam> ").append("appId:").append(initParam.appId).append(", ");
        builder.append("channelId:").append(initParam.channelId).append(", ");
        builder.append("subChannelId:").append(initParam.subChannelId).append(", ");
        builder.append("si:").append(initParam.si).append(", ");
        builder.append("sdkVer:").append(initParam.sdkVer).append(", ");
        builder.append("bizSrc:").append(initParam.bizSrc).append(", ");
        builder.append("accountId:").append(initParam.accountId).append(", ");
        builder.append("chUserType:").append(initParam.chUserType).append(", ");
        builder.append("chuid:").append(initParam.chuid).append(", ");
        builder.append("accountId:").append(initParam.accountId).append(", ");
        builder.append("gameId:").append(initParam.gameId).append(", ");
        builder.append("serverId:").append(initParam.serverId).append(", ");
        builder.append("serverName:").append(initParam.serverName).append(", ");
        builder.append("roleId:").append(initParam.roleId).append(", ");
        builder.append("roleName:").append(initParam.roleName).append(", ");
        builder.append("roleLevel:").append(initParam.roleLevel);
        return builder.toString();
    }
}
