/*
 * Holds one row of the log table in memory, with fields in column order. The data bytes are in
 * their encrypted form, and the four-argument constructor leaves extend1 at 0 and extend2 null.
 */
package com.fenvevio.aclog.aclog;

/**
 * 数据库字段javabean
 */
class StatInfo {
    // 主键id
    public int _id;
    // 数据
    public byte[] data;
    // 日志优先级
    public int priority;
    // 插入时间
    public long insertTime;
    // 扩展字段
    public int extend1;
    public String extend2;

    public StatInfo(int _id, byte[] data, int priority, long insertTime) {
        this._id = _id;
        this.data = data;
        this.priority = priority;
        this.insertTime = insertTime;
    }

    public StatInfo(int _id, byte[] data, int priority, long insertTime, int extend1, String extend2) {
        this(_id, data, priority, insertTime);
        this.extend1 = extend1;
        this.extend2 = extend2;
    }


}
