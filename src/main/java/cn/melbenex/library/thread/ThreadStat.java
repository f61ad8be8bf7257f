/*
 * Forwards thread timing and rejection figures to at most one registered IThreadStat sink.
 * registerStat refuses null, and it also refuses while a sink is already set. A different sink
 * needs unregisterStat first. Every forwarding method is synchronized and drops the call when no
 * sink is set. Only statRunnable passes the caller's thread name; the others pass an empty name.
 */
package cn.melbenex.library.thread;

/**
 * Thread stat
 */
public class ThreadStat {

    public static interface IThreadStat {
        void statCallable(String tname, String className, long duration);

        void statRunnable(String tname, String name, long duration);

        void statAsyncTaskRejected(String tname, String name, int size);

        void statAsyncTaskPreExecute(String tname, String name, long duration);

        void statAsyncTaskBackground(String tname, String name, long duration);

        void statAsyncTaskPostExecute(String tname, String name, long duration);
    }

    private static IThreadStat stat;

    /**
     * Returns false and keeps the current sink when one is set or tstat is null.
     */
    public static synchronized boolean registerStat(IThreadStat tstat) {
        if (tstat == null || stat != null) {
            return false;
        }
        stat = tstat;
        return true;
    }

    public static synchronized void unregisterStat() {
        stat = null;
    }

    public static synchronized void statCallable(String className, long duration) {
        if (stat != null) {
            stat.statCallable("", className, duration);
        }
    }

    public static synchronized void statRunnable(String tname, String name, long duration) {
        if (stat != null) {
            stat.statRunnable(tname, name, duration);
        }
    }

    public static synchronized void statAsyncTaskBackground(String name, long duration) {
        if (stat != null) {
            stat.statAsyncTaskBackground("", name, duration);
        }
    }

    public static synchronized void statAsyncTaskPreExecute(String name, long duration) {
        if (stat != null) {
            stat.statAsyncTaskPreExecute("", name, duration);
        }
    }

    public static synchronized void statAsyncTaskPostExecute(String name, long duration) {
        if (stat != null) {
            stat.statAsyncTaskPostExecute("", name, duration);
        }
    }

    /**
     * size is passed through as an int count.
     */
    public static synchronized void statAsyncTaskRejected(String name, int size) {
        if (stat != null) {
            stat.statAsyncTaskRejected("", name, size);
        }
    }
}
