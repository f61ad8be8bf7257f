/*
 * Mutable carrier for one log record. The full constructor sets the fields known at logging time,
 * and setters let later steps fill in or replace the class name, network, game id, code, message
 * and detail. logTime is stamped when the object is made, by either constructor, and can be
 * overwritten.
 */
package com.brivovia.apmsdk.framework.log;

import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.Date;

/**
 * One log record on its way from Logger to the appenders. The log time is taken when it is made.
 */
public class LogEvent {

    /**
     * Level and type are plain ints; no range is checked here.
     */
    private int logLevel;
    private int logType;
    private String tag;
    private String module;
    private String code;
    private String msg;
    private String detail;
    /**
     * Set only by the full constructor and it has no setter, so the no-argument form always leaves
     * it false.
     */
    private boolean sendNow;
    private String status;
    /**
     * Zero unless given to the full constructor.
     */
    private long duration;
    private String gameId;
    /**
     * Neither constructor sets className or network; they stay null until their setters run.
     */
    private String className;
    /**
     * Field initializers run before the constructor body, so both constructors stamp the creation
     * time, not the time of sending.
     */
    private String logTime = LogUtil.formatDate(new Date());
    private String network;

    /**
     * Leaves every field at its default except logTime. tag, module, status, logType and duration
     * have no setters, so they stay empty.
     */
    public LogEvent() {
    }

    public LogEvent(int logLevel, int logType, String tag, String module, String code, String msg,
                    String detail, boolean sendNow, String status, long duration, String gameId) {
        this.logLevel = logLevel;
        this.logType = logType;
        this.tag = tag;
        this.module = module;
        this.code = code;
        this.msg = msg;
        this.detail = detail;
        this.sendNow = sendNow;
        this.status = status;
        this.duration = duration;
        this.gameId = gameId;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogType() {
        return logType;
    }

    public String getTag() {
        return tag;
    }

    public String getModule() {
        return module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isSendNow() {
        return sendNow;
    }

    public String getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
