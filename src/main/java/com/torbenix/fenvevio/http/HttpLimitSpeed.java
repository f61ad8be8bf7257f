/*
 * Acts as a process-wide download throttle. setLimit turns a KB/s rate and a window length into a
 * byte budget per window, and readers add bytes through receiveBytes. checkSleep tells a reader
 * how many milliseconds to wait before its next read and opens a new window once the old one ends.
 * openFullDownload lifts the limit and saves the old one, which
 * recoverLastDownloadLimitBeforeOpenFull restores.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class HttpLimitSpeed {

    private static final String TAG = "HttpLimitSpeed";
    private static HttpLimitSpeed s_instance = new HttpLimitSpeed();
    private volatile long finishLimitTime = 0; //暂停到的时间
    private volatile int limitDownLoadBytes; //每次下载允许的下载的字节数
    private volatile long limitTimeInterval ; // 限速时间间隔 ms
    private AtomicInteger curDownLoadBytes = new AtomicInteger(0);
    private static final int MIN_SLEEP_TIME = 100;

    private double mLimitSpeed = -1.0;
    private double mIntervalTime = 1.0;
    private double mLastSaveLimitSpeed = -1.0;
    private double mLastSaveIntervalTime = 1.0;
    private AtomicInteger mToReceiveBytesTaskCount = new AtomicInteger(0);

    private volatile int mMaxDownloadTaskCount = 0;


    public static HttpLimitSpeed getInstance() {
        return s_instance;
    }

    /**
     * Returns 0 when the reader may read now. It returns the milliseconds left in the current
     * window when the budget is spent or, with checkDownloadTaskCount, when more reads are pending
     * than the window allows. A new window resets both counters and allows limitDownLoadBytes /
     * read buffer size reads; for example, 51200 bytes with a 4096-byte buffer allows 12.
     */
    public long checkSleep(boolean checkDownloadTaskCount) {
        // 没有开启限速
        if (limitDownLoadBytes <= 0) {
            return 0;
        }

        boolean needSleep = false;
        long now = System.currentTimeMillis();

        if(curDownLoadBytes.get() >= limitDownLoadBytes || (checkDownloadTaskCount && mToReceiveBytesTaskCount.get() > mMaxDownloadTaskCount) ){
            needSleep = true;
        }
        long sleepTime = 0;
        if (needSleep) {
            sleepTime = finishLimitTime - now;
        }
        // too fast, don't request data
        if (sleepTime > 0) {
            return sleepTime;
        }

        // The lock keeps two threads from both opening a new window and resetting the counters
        // twice.
        synchronized (this) {
            // predicate again with lock
            now = System.currentTimeMillis();
            // no need limit or need sleep or reach the end , get data
            if (finishLimitTime == 0 || now >= finishLimitTime) {
                finishLimitTime = now + limitTimeInterval;
                curDownLoadBytes.set(0);
                mToReceiveBytesTaskCount.set(0);
                int singleReadMax =  HttpResponseHandler.getReadBufferSize();
                mMaxDownloadTaskCount = limitDownLoadBytes / singleReadMax ;
            }
        }

        if(checkDownloadTaskCount) {
            mToReceiveBytesTaskCount.incrementAndGet();
        }

        return 0;
    }


    public void openFullDownload(){
        LogUtil.d(TAG, "openFullDownload begin");
        mLastSaveLimitSpeed = mLimitSpeed;
        mLastSaveIntervalTime = mIntervalTime;
        setLimit(-1,1);
    }

    public void receiveBytes( int i) {
        if (limitDownLoadBytes <= 0) {
            return;
        }
        curDownLoadBytes.addAndGet(i);

        //如果一次包很小，那么认为当前包下载完成了，认为完成其中一次下载
        if( i<= HttpResponseHandler.getReadBufferSize()/2){
            mToReceiveBytesTaskCount.decrementAndGet();
        }
    }

    public void recoverLastDownloadLimitBeforeOpenFull(){
        LogUtil.d(TAG, "resetLastDownloadLimit begin");
        setLimit(mLastSaveLimitSpeed, mLastSaveIntervalTime);
    }

    /**
     * kpsLimit is in KB/s and intervalLimit in seconds. For example, 100 and 0.5 give a 500 ms
     * window of 1024*100*0.5 = 51200 bytes. Zero keeps the current limit, while a negative rate
     * gives a negative budget, which checkSleep and receiveBytes treat as unlimited.
     */
    public void setLimit(double kpsLimit, double intervalLimit) {
        if(kpsLimit == 0 ){
            LogUtil.i(TAG, "setLimit 0, not modify current speed, set:" + kpsLimit + ", current limit:" + mLimitSpeed);
        }else {
            limitTimeInterval = (long) (1000*intervalLimit);
            limitDownLoadBytes = (int) (1024 * kpsLimit * intervalLimit);
            mLimitSpeed = kpsLimit;
            mIntervalTime = intervalLimit;
            LogUtil.i(TAG, " kps_limit: " + kpsLimit + ", interval_limit:" + intervalLimit + ", limitDownLoadBytes:" + limitDownLoadBytes + ", limitTimeInterval:" + limitTimeInterval);
        }

    }
}
