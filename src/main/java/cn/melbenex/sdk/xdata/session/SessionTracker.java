/*
 * Keeps the session id in preferences and in AccountInfo, and drives the heartbeat from the
 * activity lifecycle. onPause records the time and cancels the heartbeat. onResume starts a new
 * session if the pause lasted longer than the timeout, then reschedules the heartbeat. The
 * heartbeat is a chain of one-shot tasks, each scheduling the next one before it sends.
 */
package cn.melbenex.sdk.xdata.session;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.sdk.envinfo.AccountInfo;
import cn.melbenex.sdk.utils.storage.prefs.PrefsStore;
import cn.melbenex.sdk.xdata.XDataSdkImpl;

import java.util.UUID;
import java.util.concurrent.ScheduledFuture;

/**
 * The session id every event carries, and the heartbeat. start() opens a session; one that was
 * paused for longer than SESSION_TIMEOUT_MS gets a new id when it resumes. While resumed, a
 * heartbeat goes out every AgaConfig.heartTime.
 */
public class SessionTracker {

    /** The preference AccountInfo reads the session id from. */
    static final String KEY_SESSION_ID = "cn.melbenex.xdatasdk.pref.si";
    static final long SESSION_TIMEOUT_MS = 30 * 1000;

    /**
     * 0 means not paused; start and onResume reset it, so a pause is measured only from the latest
     * onPause.
     */
    private static long pausedAt = 0;
    private static ScheduledFuture<?> heartbeat;

    public static synchronized void start() {
        pausedAt = 0;
        newSession();
    }

    public static synchronized void onResume() {
        // Example: paused at t and resumed at t+31000 ms gives 31000 > 30000, so a new id is made;
        // resumed at exactly t+30000, the id stays.
        if (pausedAt != 0 && System.currentTimeMillis() - pausedAt > SESSION_TIMEOUT_MS) {
            newSession();
        }
        pausedAt = 0;
        if (heartbeat == null) {
            scheduleHeartbeat();
        }
    }

    public static synchronized void onPause() {
        pausedAt = System.currentTimeMillis();
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    private static void newSession() {
        String sessionId = UUID.randomUUID().toString();
        PrefsStore.putString(KEY_SESSION_ID, sessionId);
        AccountInfo.setSessionId(sessionId);
    }

    private static void scheduleHeartbeat() {
        heartbeat = TaskExecutor.scheduleTask(XDataSdkImpl.getInstance().getConfig().heartTime, new Runnable() {
            @Override
            public void run() {
                // Checking under the class lock stops a task that fired just as onPause cancelled
                // it from rescheduling itself. The next task is queued before the send, so the
                // time the send takes does not delay the next beat.
                synchronized (SessionTracker.class) {
                    if (heartbeat == null) {
                        return;
                    }
                    scheduleHeartbeat();
                }
                XDataSdkImpl.getInstance().sendHeartbeat();
            }
        });
    }
}
