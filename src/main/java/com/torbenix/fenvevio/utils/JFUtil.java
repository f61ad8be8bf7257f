/*
 * Sends analytics events to a data engine class that is found and called through reflection; if
 * the class or its core methods are absent, the failure is caught and events are dropped. The
 * public commitEvent overloads read an optional priority string from the params map and pick one
 * of three integer priorities, while uploadEvent always uses the immediate one. Every route ends
 * in the private four-argument commitEvent, which resolves the class, its singleton and its
 * methods on each call and then invokes the method that matches the priority. A failed lookup
 * clears commitEventValidFlag for the rest of the process.
 */
package com.torbenix.fenvevio.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class JFUtil {
    private static final String TAG = "JFUtil";
    private static final String JF_COMMIT_EVENT_DEFAULT_NAME = "sdk.lua.stat";
    /**
     * Key that the public overloads read from paramsMap; its value is parsed as an integer and
     * compared with the PRIORITY_ENUM ints below.
     */
    public static final String KEY_PRIORITY_ENUM = "priorityEnum";
    public static final String VALUE_PRIORITY_ENUM_LOW = "1";
    public static final String VALUE_PRIORITY_ENUM_HIGH = "2";
    public static final String VALUE_PRIORITY_ENUM_UPLOAD_NOW = "3";//立即上传

    private static final int PRIORITY_ENUM_LOW = 1;
    private static final int PRIORITY_ENUM_HIGH = 2;
    private static final int PRIORITY_ENUM_UPLOAD_NOW = 3;//立即上传
    /**
     * Starts true and is only ever set false, when the class, its singleton or its two core
     * methods can't be resolved; nothing sets it back.
     */
    private static boolean commitEventValidFlag = true;

    /**
     * Engine singleton and reflected methods, reassigned on each successful lookup and shared by
     * all callers.
     */
    private static Object XDataEngineObj;
    private static Method commitEventMethod;
    private static Method commitEventToServerMethod;
    private static Method commitEventPriorityCustomMethod;

    /**
     * Missing or non-numeric priorities, and any number other than 2 or 3, fall back to low: "2"
     * picks high, while "abc" throws inside the try and stays at 1. paramsMap must not be null
     * here, since it is read before the private method could replace it.
     */
    public static void commitEvent(String jfCommitEventName, String event, Map<String, String> paramsMap) {
        if (paramsMap.get(KEY_PRIORITY_ENUM) == null) {
            commitEvent(jfCommitEventName, event, paramsMap, PRIORITY_ENUM_LOW);
            return;
        }
        Integer priorityEnum = PRIORITY_ENUM_LOW;
        try {
            priorityEnum = Integer.valueOf(paramsMap.get(KEY_PRIORITY_ENUM));
        } catch (Throwable e) {
        }
        if (priorityEnum == PRIORITY_ENUM_UPLOAD_NOW) {
            commitEvent(jfCommitEventName, event, paramsMap, PRIORITY_ENUM_UPLOAD_NOW);
        } else if (priorityEnum == PRIORITY_ENUM_HIGH) {
            commitEvent(jfCommitEventName, event, paramsMap, PRIORITY_ENUM_HIGH);
        } else {
            commitEvent(jfCommitEventName, event, paramsMap, PRIORITY_ENUM_LOW);
        }
    }

    /**
     * 通过反射调用 XDataEngine 提交事件：
     * 优先级为3时调用 commitEventToServer；
     * 优先级为2时优先调用带优先级参数的 commitEvent，不存在则调用 commitEvent；
     * 其余调用 commitEvent。
     */
    private static void commitEvent(String jfCommitEventName, String event, Map<String, String> paramsMap, int priorityEnum) {
        // Once a lookup has failed, every event returns here without being sent.
        if (!commitEventValidFlag) {
            return;
        }
        Class clazz = null;
        try {
            clazz = Class.forName("com.torbenix.unisdk.jf.XDataEngine");
            if (clazz != null) {
                Method getInstance = clazz.getMethod("getInstance");
                commitEventMethod = clazz.getMethod("commitEvent", String.class, Map.class);
                commitEventToServerMethod = clazz.getMethod("commitEventToServer", String.class, Map.class);
                XDataEngineObj = getInstance.invoke(null);
            }

        } catch (Throwable e) {
            LogUtil.e(TAG, "commitEvent Exception=" + e.getMessage());
            commitEventValidFlag = false;
        }

        // The three-argument overload is optional: a failed lookup is only logged and does not
        // clear the flag, so high-priority events fall back to the two-argument commitEvent.
        if (clazz != null) {
            try {
                commitEventPriorityCustomMethod = clazz.getMethod("commitEvent", String.class, Map.class, int.class);
            } catch (Throwable e) {
                LogUtil.e(TAG, "commitEventPriorityCustomMethod Exception=" + e.getMessage());
            }
        }

        if (XDataEngineObj != null) {
            try {
                // A null map is replaced by a new one; otherwise the event name is written under
                // "action" into the caller's own map, overwriting any earlier value.
                if (paramsMap == null) {
                    paramsMap = new HashMap<>();
                }
                paramsMap.put("action", event);
                // Priority 3 goes to commitEventToServer, 2 to the three-argument commitEvent when
                // it resolved, and anything else to the plain commitEvent.
                if (priorityEnum == PRIORITY_ENUM_UPLOAD_NOW) {
                    commitEventToServerMethod.invoke(XDataEngineObj, jfCommitEventName, paramsMap);
                }
                else {
                    if (priorityEnum == PRIORITY_ENUM_HIGH) {
                        if (commitEventPriorityCustomMethod != null) {
                            commitEventPriorityCustomMethod.invoke(XDataEngineObj, jfCommitEventName, paramsMap, priorityEnum);
                        }
                        else {
                            commitEventMethod.invoke(XDataEngineObj, jfCommitEventName, paramsMap);
                        }
                    }
                    else {
                        commitEventMethod.invoke(XDataEngineObj, jfCommitEventName, paramsMap);
                    }

                }
            } catch (Throwable throwable) {
                // Invocation failures are only logged; unlike lookup failures they leave later
                // events enabled.
                LogUtil.e(TAG, "commitEvent Exception=" + throwable.getMessage());
            }
        }
    }

    /**
     * Same priority parsing as the three-argument overload, but the event is always filed under
     * JF_COMMIT_EVENT_DEFAULT_NAME.
     */
    public static void commitEvent(String event, Map<String, String> paramsMap) {
        if (paramsMap.get(KEY_PRIORITY_ENUM) == null) {
            commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, event, paramsMap, PRIORITY_ENUM_LOW);
            return;
        }
        Integer priorityEnum = PRIORITY_ENUM_LOW;
        try {
            priorityEnum = Integer.valueOf(paramsMap.get(KEY_PRIORITY_ENUM));
        } catch (Throwable e) {
        }
        if (priorityEnum == PRIORITY_ENUM_UPLOAD_NOW) {
            commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, event, paramsMap, PRIORITY_ENUM_UPLOAD_NOW);
        } else if (priorityEnum == PRIORITY_ENUM_HIGH) {
            commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, event, paramsMap, PRIORITY_ENUM_HIGH);
        } else {
            commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, event, paramsMap, PRIORITY_ENUM_LOW);
        }
    }

    /**
     * 调用jf commitEventToServer()上传
     * @param jfCommitEventName
     * @param event
     * @param paramsMap
     */
    @Deprecated
    public static void uploadEvent(String jfCommitEventName, String event, Map<String, String> paramsMap) {
        // Skips priority parsing, so any priorityEnum in the map is ignored and a null map is
        // accepted.
        commitEvent(jfCommitEventName, event, paramsMap, PRIORITY_ENUM_UPLOAD_NOW);
    }

    /**
     * 调用jf commitEventToServer()上传
     * @param event
     * @param paramsMap
     */
    @Deprecated
    public static void uploadEvent(String event, Map<String, String> paramsMap) {
        commitEvent(JF_COMMIT_EVENT_DEFAULT_NAME, event, paramsMap, PRIORITY_ENUM_UPLOAD_NOW);
    }


}
