/*
 * Runs periodic flush and send jobs for registered AbstractStat objects on one Handler, which uses
 * either a looper from the caller or the service's own HandlerThread. startStat must create the
 * singleton first, because the other static methods use sInstance directly. Each registered stat
 * gets three runnables that reschedule themselves: a flush, a send of priority 2 and a send of
 * priority 1, each with a minimum interval. A runnable keeps going only while its stat is a key in
 * mStat2Runables, so unregistering removes the entry and the pending callbacks together. The
 * static entry points lock on the class.
 */
package com.fenvevio.aclog.aclog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fenvevio.aclog.log.NGLog;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * Log上报服务
 */
public class StatService {

    private static final NGLog log = NGLog.createNGLog(StatService.class.getName());

    /**
     * Null until startStat and null again after stopStat.
     */
    static StatService sInstance;
    /**
     * Non-null only when the service started its own thread; stopStat checks it to choose how to
     * shut down.
     */
    private HandlerThread mHandlerThread;
    protected Handler mHandler;
    /**
     * A Hashtable, so single get, put and remove calls are synchronized on their own, and the
     * presence of a key is what keeps a stat's runnables rescheduling.
     */
    final Map<AbstractStat, StatRunnables> mStat2Runables = new Hashtable<AbstractStat, StatRunnables>(2);

    private StatService(Context c, Looper looper) {
        // Without a caller looper, a dedicated thread runs all stat jobs one at a time, away from
        // the caller's thread.
        if (looper == null) {
            mHandlerThread = new HandlerThread(this.getClass().getName());
            mHandlerThread.start();
            looper = mHandlerThread.getLooper();
        }
        mHandler = new Handler(looper);
    }

    public static void startStat(Context context) {
        startStat(context, null);
    }

    synchronized public static void startStat(Context context, Looper looper) {
        // A second call is ignored, even with a different looper.
        if (sInstance == null) {
            sInstance = new StatService(context, looper);
        }
    }

    synchronized public static void stopStat() {
        if (sInstance != null) {
            if (sInstance.mHandlerThread != null) {
                // Quitting the service's own thread ends its loop, so runnables still queued there
                // do not run.
                sInstance.mHandlerThread.quit();
                sInstance.mHandlerThread = null;
                sInstance.mHandler = null;
            } else {
                Collection<StatRunnables> collection = sInstance.mStat2Runables.values();
                sInstance.mStat2Runables.clear();
                for (StatRunnables s : collection) {
                    sInstance.mHandler.removeCallbacks(s.logFlushRunnable);
                    sInstance.mHandler.removeCallbacks(s.highPrioritySendRunnable);
                    sInstance.mHandler.removeCallbacks(s.lowPrioritySendRunnable);
                }
                sInstance.mHandler = null;
            }
            // Any later static call needs startStat to run again first.
            sInstance = null;
        }
    }

    private synchronized static boolean hasStat(AbstractStat stat) {
        // Each runnable checks this before working, so a stat that was unregistered stops its
        // chain even if its callback had already started.
        return sInstance.mStat2Runables.containsKey(stat);
    }

    private synchronized static void postDelayedStatRunnable(Runnable r, long delayMillis) {
        // Removing first keeps at most one pending copy of r, so a reset does not double the
        // schedule.
        sInstance.mHandler.removeCallbacks(r);
        sInstance.mHandler.postDelayed(r, delayMillis);
    }

    synchronized public static void registerStat(final AbstractStat stat) {
        if (stat == null) {
            log.w("参数错误！");
            return;
        }
        // Keys are compared with the stat's equals and hashCode, so an equal object counts as
        // already registered.
        StatRunnables r = sInstance.mStat2Runables.get(stat);
        if (r != null) {
            log.w("重复注册相同对象！");
            return;
        }
        StatRunnable logFlushRunnable = new StatRunnable() {

            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    stat.flush();
                    // Reschedules only after flush returns; if flush throws, StatRunnable.run
                    // catches the exception and this chain stops, and resetPriorityStat does not
                    // cover flush.
                    postDelayedStatRunnable(this, getLogFlushInterval(stat));
                }
            }
        };

        StatRunnable highPrioritySendRunnable = new StatRunnable() {

            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    // 2: 高优先级
                    stat.send(2);
                    // If send throws, this chain stops rescheduling until resetPriorityStat posts
                    // it again.
                    postDelayedStatRunnable(this, getHighPrioritySendInterval(stat));
                }
            }
        };

        StatRunnable lowPrioritySendRunnable = new StatRunnable() {

            @Override
            protected void runImpl() {
                if (hasStat(stat)) {
                    // 1: 低优先级
                    stat.send(1);
                    postDelayedStatRunnable(this, getLowPrioritySendInterval(stat));
                }
            }
        };

        r = new StatRunnables(logFlushRunnable, highPrioritySendRunnable, lowPrioritySendRunnable);
        // The entry goes in before anything is posted, so the first run already finds hasStat
        // true.
        sInstance.mStat2Runables.put(stat, r);
        // The first runs come one interval after registration, not at once.
        sInstance.mHandler.postDelayed(logFlushRunnable, getLogFlushInterval(stat));
        sInstance.mHandler.postDelayed(highPrioritySendRunnable, getHighPrioritySendInterval(stat));
        sInstance.mHandler.postDelayed(lowPrioritySendRunnable, getLowPrioritySendInterval(stat));
    }

    private static int getLogFlushInterval(AbstractStat stat) {
        if (stat == null)
            return 10 * 1000;
        // The stat's value is raised to at least 10 seconds, e.g. 3000 becomes 10000 and 60000
        // stays 60000.
        return Math.max(stat.logFlushInterval(), 10 * 1000);
    }

    private static int getHighPrioritySendInterval(AbstractStat stat) {
        if (stat == null)
            return 30 * 1000;
        // Raised to at least 30 seconds.
        return Math.max(stat.highPrioritySendInterval(), 30 * 1000);
    }

    private static int getLowPrioritySendInterval(AbstractStat stat) {
        if (stat == null)
            return 2 * 60 * 1000;
        // Raised to at least 2 minutes.
        return Math.max(stat.lowPrioritySendInterval(), 2 * 60 * 1000);
    }

    private static StatRunnables checkParamValid(AbstractStat stat) throws IllegalArgumentException {
        if (stat == null) {
            throw new IllegalArgumentException("参数错误！");
        }
        // Throws for a null or unregistered stat; every caller catches the exception and only logs
        // its message.
        StatRunnables ret = sInstance.mStat2Runables.get(stat);

        if (ret == null) {
            throw new IllegalArgumentException("找不到注册对象！");
        }
        return ret;
    }

    /**
     * Callbacks are removed together with the map entry, so the same stat can be registered again
     * and a run in progress stops rescheduling itself.
     */
    synchronized public static void unregisterStat(AbstractStat stat) {
        StatRunnables r;
        try {
            r = checkParamValid(stat);
            sInstance.mStat2Runables.remove(stat);
            sInstance.mHandler.removeCallbacks(r.logFlushRunnable);
            sInstance.mHandler.removeCallbacks(r.highPrioritySendRunnable);
            sInstance.mHandler.removeCallbacks(r.lowPrioritySendRunnable);
        } catch (IllegalArgumentException e) {
            log.w(e.getMessage());
        }
    }

    synchronized public static boolean isRunningPriorityStat(int priority, AbstractStat stat) {
        StatRunnables r;
        try {
            r = checkParamValid(stat);
            // 2 is the high-priority and 1 the low-priority send chain, as in registerStat, and
            // any other value gives false. isRunning is volatile, so this thread sees the flag the
            // handler thread sets.
            if (priority == 2) {
                return r.highPrioritySendRunnable.isRunning;
            } else if (priority == 1) {
                return r.lowPrioritySendRunnable.isRunning;
            }
        } catch (IllegalArgumentException e) {
            log.w(e.getMessage());
        }
        return false;
    }

    synchronized public static void resetPriorityStat(int priority, AbstractStat stat) {
        // A send that is running will reschedule itself, so it is left alone.
        if (isRunningPriorityStat(priority, stat)) {
            log.w("正在执行！");
            return;
        }
        StatRunnables r;
        try {
            r = checkParamValid(stat);
            // Restarts the countdown: the pending run is removed and posted again one full
            // interval from now.
            if (priority == 2) {
                postDelayedStatRunnable(r.highPrioritySendRunnable, getHighPrioritySendInterval(stat));
            } else if (priority == 1) {
                postDelayedStatRunnable(r.lowPrioritySendRunnable, getLowPrioritySendInterval(stat));
            }

        } catch (IllegalArgumentException e) {
            log.w(e.getMessage());
        }
    }

    /**
     * Wraps runImpl so isRunning is true only during a run, and any Exception is logged instead of
     * reaching the Handler's looper.
     */
    abstract static class StatRunnable implements Runnable {

        volatile boolean isRunning = false;

        @Override
        public void run() {
            isRunning = true;
            try {
                runImpl();
            } catch (Exception e) {
                log.w(e);
            } finally {
                isRunning = false;
            }
        }

        protected abstract void runImpl();
    }

    /**
     * Groups one stat's three runnables so they can be looked up and removed together.
     */
    static class StatRunnables {
        StatRunnable logFlushRunnable;
        StatRunnable highPrioritySendRunnable;
        StatRunnable lowPrioritySendRunnable;

        public StatRunnables(StatRunnable logFlushRunnable,
                             StatRunnable highPrioritySendRunnable,
                             StatRunnable lowPrioritySendRunnable) {
            this.logFlushRunnable = logFlushRunnable;
            this.highPrioritySendRunnable = highPrioritySendRunnable;
            this.lowPrioritySendRunnable = lowPrioritySendRunnable;
        }
    }

}
