/*
 * Defines what a statistics sender provides: its high- and low-priority send intervals and log
 * flush interval in milliseconds, a send by priority, and a flush of logs to file.
 */
package com.fenvevio.aclog.aclog;

public interface AbstractStat {

    // 高优发送间隔：30秒
    static final int MIN_HIGH_PRIORITY_SEND_INTERVAL = 30 * 1000;
    // 低优发送间隔：2分钟
    static final int MIN_LOW_PRIORITY_SEND_INTERVAL = 2 * 60 * 1000;

    static final int MIN_LOG_FLUSH_INTERVAL = 10 * 1000;

    /**
     * 获取高优发送时间间隔
     */
    int highPrioritySendInterval();

    /**
     * 获取低优发送时间间隔
     */
    int lowPrioritySendInterval();

    /**
     * 获取日志flush时间间隔
     */
    int logFlushInterval();

    /**
     * 发送数据
     * @param priority 优先级，1表示低优，2表示高优
     */
    void send(int priority);

    /**
     * 日志写入文件
     */
    void flush();
}
