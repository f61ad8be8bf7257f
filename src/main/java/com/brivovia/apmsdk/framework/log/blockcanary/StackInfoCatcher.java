/*
 * Keeps recent samples of the main thread's stack and reports a matching sample when a block is
 * broadcast. The constructor registers a local broadcast receiver. The thread's run loop takes a
 * sample about every 1500 ms into a list capped at 64 entries. When a block broadcast arrives, the
 * receiver looks for a sample taken between the block's start and finish. If that sample contains
 * frames from the payment package, it is sent through Logger.b with the block's duration and the
 * top activity as tag. stopTrace ends the loop and unregisters the receiver.
 */
package com.brivovia.apmsdk.framework.log.blockcanary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.PackageUtil;
import com.brivovia.apmsdk.framework.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 堆栈信息采集器
 */
public class StackInfoCatcher extends Thread {
    /**
     * The run loop checks this flag on every pass. Once stopTrace sets it, the loop exits.
     */
    private boolean stop = false;
    private long mLastTime = 0;

    /**
     * Samples are appended in time order, oldest first. The copy-on-write list lets the receiver
     * iterate over a snapshot while this thread adds and removes entries.
     */
    private CopyOnWriteArrayList<StackTraceInfo> mList = new CopyOnWriteArrayList<>();

    /**
     * With roughly one sample every 1.5 s, 64 samples cover about 96 seconds of history.
     */
    private final static int SIZE = 64;

    private Context mContext;
    private BroadcastReceiver mBroadcastReceiver;

    public StackInfoCatcher(Context context) {
        mContext = context;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Missing extras default to 0, and the reported duration is finish minus
                    // happen, for example 4000 - 1000 = 3000 ms.
                    long blockFinishTime = intent.getLongExtra("block_finish_time", 0);
                    long blockHappenTime = intent
                            .getLongExtra("block_happen_time", 0);
                    StackTraceInfo info = getInfoByTime(blockFinishTime,
                            blockHappenTime);
                    // Only blocks whose sampled stack contains payment-package frames are logged.
                    // All other blocks are ignored.
                    if (info != null && !TextUtils.isEmpty(info.mLog) && info.mLog.contains("com.brivovia.payment")) {
                        Logger.b(PackageUtil.getTopActivity(mContext),
                                blockFinishTime - blockHappenTime,
                                info.mLog, true, CommonVars.GAME_ID);
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            }
        };
        localBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("com.brivovia.apmsdk.log.blockcanary"));

    }

    @Override
    public void run() {
        super.run();
        while (!stop) {
            try {
                // Because mLastTime starts at 0, the first pass always samples. After that, a new
                // sample is taken only when more than 1500 ms have passed since the last one.
                if (System.currentTimeMillis() - mLastTime > 1500) {
                    mLastTime = System.currentTimeMillis();
                    StackTraceInfo info = new StackTraceInfo();
                    info.mTime = mLastTime;
                    info.mLog = stackTraceToString(Looper.getMainLooper().getThread().getStackTrace());
                    mList.add(info);
                }
                // One sample is added per pass at most, so removing one entry brings the list back
                // to 64.
                if (mList.size() > SIZE) {
                    mList.remove(0);
                }

            } catch (Throwable tr) {
                tr.printStackTrace();
            }

        }
    }

    /**
     * Returns the oldest sample whose time is within both bounds, inclusive, or null if none is.
     * For example, with start 1000, finish 4000 and samples at 500, 2000 and 3500, it returns the
     * sample at 2000.
     */
    private StackTraceInfo getInfoByTime(long timeEndStopped, long timeStart) {
        synchronized (this) {
            for (StackTraceInfo info : mList) {
                if (info.mTime >= timeStart && info.mTime <= timeEndStopped) {
                    return info;
                }
            }
            return null;
        }
    }


    /**
     * Puts "<br>at " before each frame. A null or empty array gives an empty string.
     */
    private String stackTraceToString(StackTraceElement[] stackTraceElements) {
        StringBuilder sb = new StringBuilder();
        if (stackTraceElements != null && stackTraceElements.length > 0) {
            for (int i = 0; i < stackTraceElements.length; i++) {
                sb.append("<br>at ").append(stackTraceElements[i].toString());
            }
        }

        return sb.toString();
    }

    /**
     * The receiver is unregistered even though the loop may still finish its current pass.
     */
    public void stopTrace() {
        try {
            stop = true;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }
}
