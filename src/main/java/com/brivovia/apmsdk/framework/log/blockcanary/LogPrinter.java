/*
 * Building a LogPrinter starts the StackInfoCatcher as a daemon thread, so the catcher never keeps
 * the process alive. println then pairs each start line with its finish line to time the message
 * and broadcasts the block window.
 */
package com.brivovia.apmsdk.framework.log.blockcanary;

import android.content.Context;
import android.content.Intent;
import android.util.Printer;

/**
 * Installed as the main looper's message logging: the looper prints ">>>>> Dispatching" before and
 * "<<<<< Finished" after each message. A message handled in BLOCK_THRESHOLD_MILLIS or more is a
 * block, and the block window goes to StackInfoCatcher as a local broadcast. Starts the catcher.
 */
public class LogPrinter implements Printer {

    public static final String ACTION_BLOCK = "com.brivovia.apmsdk.log.blockcanary";
    static final long BLOCK_THRESHOLD_MILLIS = 2000;

    private final Context mContext;
    private final StackInfoCatcher mStackInfoCatcher;
    /**
     * 0 means no dispatch is in progress.
     */
    private long mStartTime = 0;

    public LogPrinter(Context context) {
        mContext = context;
        mStackInfoCatcher = new StackInfoCatcher(context);
        mStackInfoCatcher.setDaemon(true);
        mStackInfoCatcher.start();
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>>")) {
            mStartTime = System.currentTimeMillis();
        } else if (x.startsWith("<<<<<") && mStartTime != 0) {
            long endTime = System.currentTimeMillis();
            // Example: start 1000 and finish 3000 give 2000 >= 2000, which counts as a block; a
            // finish at 2999 does not.
            if (endTime - mStartTime >= BLOCK_THRESHOLD_MILLIS) {
                Intent intent = new Intent(ACTION_BLOCK);
                intent.putExtra("block_happen_time", mStartTime);
                intent.putExtra("block_finish_time", endTime);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
            // Reset after every finish, so a finish line with no start seen since is ignored.
            mStartTime = 0;
        }
    }
}
