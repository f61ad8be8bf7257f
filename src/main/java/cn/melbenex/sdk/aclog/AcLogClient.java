/*
 * Owns the process-wide stat-log pipeline as static state. init builds a single-thread executor, a
 * DAO, a cache and an AcLog on top of them, then starts the stat timers with an AbstractStat whose
 * callbacks send or persist through whatever AcLog is current. The setters tune the live AcLog and
 * do nothing before init. shutdown stops the timers and persists, and clear drops everything so
 * init can rebuild. event needs init, otherwise it throws NullPointerException.
 */
package cn.melbenex.sdk.aclog;

import android.content.Context;

import cn.melbenex.sdk.xdata.network.UploadManager;

import com.fenvevio.aclog.aclog.AbstractStat;
import com.fenvevio.aclog.aclog.AcLog;
import com.fenvevio.aclog.aclog.AcLogItem;
import com.fenvevio.aclog.aclog.DefaultAcLogCache;
import com.fenvevio.aclog.aclog.DefaultAcLogDao;
import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.StatService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * XData's stat log: events are batched by com.fenvevio.aclog (memory cache, then SQLite) and sent
 * by its StatService timers through XDataAcLogReport, while UploadManager lets uploads run.
 */
public class AcLogClient {

    private static AcLog sAcLog;
    private static DefaultAcLogDao sDao;
    private static IAcLogReport sReport;
    private static Context sContext;
    private static ExecutorService sExecutor;
    /**
     * Volatile, so a value written by setUploadInterval is seen by STAT's callbacks on whichever
     * thread calls them.
     */
    private static volatile int sUploadInterval = AbstractStat.MIN_HIGH_PRIORITY_SEND_INTERVAL;

    /**
     * Both priorities share one interval. Each callback reads sAcLog once into a local, so a
     * concurrent clear can't null it between the check and the use.
     */
    private static final AbstractStat STAT = new AbstractStat() {
        @Override
        public int highPrioritySendInterval() {
            return sUploadInterval;
        }

        @Override
        public int lowPrioritySendInterval() {
            return sUploadInterval;
        }

        @Override
        public int logFlushInterval() {
            return MIN_LOG_FLUSH_INTERVAL;
        }

        @Override
        public void send(int priority) {
            AcLog acLog = sAcLog;
            // Timer ticks upload only while UploadManager reports that uploading is on; otherwise
            // events stay stored for a later tick.
            if (acLog != null && UploadManager.getInstance().isUploading()) {
                acLog.upload(priority);
            }
        }

        @Override
        public void flush() {
            AcLog acLog = sAcLog;
            if (acLog != null) {
                acLog.triggerPersist();
            }
        }
    };

    public static synchronized void init(Context context) {
        // The context is replaced even when the pipeline already exists, but the DAO built earlier
        // keeps the context it was made with.
        sContext = context;
        if (sAcLog != null) {
            return;
        }
        // One executor serves both the cache's background work and async uploads, so that work
        // runs one job at a time in submit order.
        sExecutor = Executors.newSingleThreadExecutor();
        sDao = new DefaultAcLogDao(context);
        DefaultAcLogCache cache = new DefaultAcLogCache(sDao);
        cache.setExecutor(sExecutor);
        sReport = new XDataAcLogReport();
        sAcLog = new AcLog(cache, sDao, sReport, null);
        sAcLog.setUploadAsyncExecutor(sExecutor);
        StatService.startStat(context);
        StatService.registerStat(STAT);
    }

    /**
     * The timed upload interval in milliseconds (StatService keeps at least 30 s for high
     * priority and 2 min for low priority events).
     */
    public static void setUploadInterval(int intervalMillis) {
        sUploadInterval = intervalMillis;
        if (sAcLog != null) {
            // Resets both priority timers (2 and 1) so the new interval applies now. Before init
            // only the field changes, and STAT returns the new value whenever asked.
            StatService.resetPriorityStat(2, STAT);
            StatService.resetPriorityStat(1, STAT);
        }
    }

    public static void setExpireTime(long expireMillis) {
        if (sAcLog != null) {
            sAcLog.setLogExpiredTimeMillis(expireMillis);
        }
    }

    public static void setMaxStoreSize(int maxStoreSize) {
        if (sAcLog != null) {
            sAcLog.setPersistLogLimitCount(maxStoreSize);
        }
    }

    public static void setMaxUploadCount(int maxUploadCount) {
        if (sAcLog != null) {
            sAcLog.setUploadLogOnceLimitCount(maxUploadCount);
        }
    }

    /**
     * Unlike init, this only swaps the stored context; nothing built from the old one changes.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * Stops the timers and writes what is cached to the store.
     */
    public static synchronized void shutdown() {
        // Stops the timers even when init never ran. sExecutor and sDao stay open until clear
        // releases them.
        StatService.stopStat();
        if (sAcLog != null) {
            sAcLog.onStop();
        }
    }

    /**
     * Forgets the stat log; the next init starts a new one.
     */
    public static synchronized void clear() {
        // Timers are not stopped here; STAT's null checks turn their ticks into no-ops until init
        // sets a new AcLog.
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
        if (sDao != null) {
            sDao.close();
            sDao = null;
        }
        sAcLog = null;
        sReport = null;
    }

    public static IAcLogReport getReport() {
        return sReport;
    }

    public static AcLogItem event(String action) {
        // Throws NullPointerException before init or after clear.
        return sAcLog.newAcLogItem(action);
    }
}
