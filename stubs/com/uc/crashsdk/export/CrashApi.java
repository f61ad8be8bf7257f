/*
 * Stand-in for a crash-reporting SDK (com.uc.crashsdk.export.CrashApi), whose service can't be had
 * here. It keeps its logs on the device, in files/crashsdk/logs: a Java crash on any thread (it
 * becomes the default uncaught-exception handler) and each custom log become a file holding the
 * version, the header and stat entries, the named cached entries and the info of the registered
 * callback types; the client hears of each file. It counts Java crashes and custom logs and hands
 * the counts to the client when they are reported. How the last run ended is kept in a state file.
 * Nothing is sent anywhere: an upload moves the logs the client lets through to files/crashsdk/uploaded.
 * Native crashes, logcat and ANRs are not caught.
 */
package com.uc.crashsdk.export;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashApi implements Thread.UncaughtExceptionHandler {

    /** How the last run ended; getLastExitTypeEx adds BACKGROUND when the app was in the background then. */
    public static final int LAST_EXIT_FIRST_START = 0;
    public static final int LAST_EXIT_NORMAL = 1;
    public static final int LAST_EXIT_JAVA_CRASH = 2;
    public static final int LAST_EXIT_WITHOUT_EXIT = 3;
    public static final int BACKGROUND = 100;
    /** Keys of the counts handed to ICrashClient.onAddCrashStats. */
    public static final int STATS_JAVA_CRASH = 1;
    public static final int STATS_CUSTOM_LOG = 2;

    private static final String TAG = "CrashApi";

    private final Context context;
    private final String appId;
    private final ICrashClient client;
    private final File logDir;
    private final File stateFile;
    private final int lastExit;
    private final boolean lastForeground;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> statInfo = new LinkedHashMap<>();
    private final Map<String, Integer> infoCallbacks = new LinkedHashMap<>();
    private final Map<String, Deque<String>> cachedInfos = new LinkedHashMap<>();
    private final Map<String, Integer> cachedCapacity = new LinkedHashMap<>();
    private final Map<Integer, Integer> stats = new LinkedHashMap<>();
    private CustomInfo customInfo = new CustomInfo();
    private VersionInfo versionInfo = new VersionInfo();
    private Thread.UncaughtExceptionHandler previousHandler;
    private volatile Throwable uncaught;
    private final ThreadLocal<Boolean> handling = ThreadLocal.withInitial(() -> false);
    private boolean foreground = true;
    private boolean newInstall;

    private CrashApi(Context context, String appId, ICrashClient client) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.client = client;
        File dir = new File(this.context.getFilesDir(), "crashsdk");
        logDir = new File(dir, "logs");
        logDir.mkdirs();
        stateFile = new File(dir, "state");
        String state = "";
        try {
            state = stateFile.exists() ? new String(Files.readAllBytes(stateFile.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            Log.w(TAG, "state unreadable: " + e);
        }
        lastExit = state.isEmpty() ? LAST_EXIT_FIRST_START : state.startsWith("exit") ? LAST_EXIT_NORMAL
                : state.startsWith("crash") ? LAST_EXIT_JAVA_CRASH : LAST_EXIT_WITHOUT_EXIT;
        lastForeground = !state.endsWith("background");
        writeState("running");
    }

    public static CrashApi createInstanceEx(Context context, String appId, boolean debug, Bundle extraInfo, ICrashClient client) {
        CrashApi api = new CrashApi(context, appId, client);
        if (extraInfo == null || extraInfo.getBoolean("enableJavaLog", true)) {
            api.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(api);
        }
        return api;
    }

    public void updateCustomInfo(CustomInfo info) {
        customInfo = info;
    }

    public void updateVersionInfo(VersionInfo info) {
        versionInfo = info;
    }

    /** Each log asks the client for the info of each registered type. */
    public synchronized void registerInfoCallback(String type, int logTypes) {
        infoCallbacks.put(type, logTypes);
    }

    /** The native library is loaded; this stand-in catches no native crash. */
    public void crashSoLoaded() {
    }

    public synchronized void setForeground(boolean isForeground) {
        foreground = isForeground;
        writeState("running");
    }

    public synchronized void setNewInstall() {
        newInstall = true;
    }

    public int getLastExitType() {
        return lastExit;
    }

    public int getLastExitTypeEx() {
        return lastExit + (lastForeground ? 0 : BACKGROUND);
    }

    public synchronized void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public synchronized void addStatInfo(String key, String value) {
        statInfo.put(key, value);
    }

    /** A category of cached entries keeps its last capacity entries. */
    public synchronized void createCachedInfo(String category, int capacity, int logTypes) {
        if (!cachedInfos.containsKey(category)) {
            cachedInfos.put(category, new ArrayDeque<String>());
        }
        cachedCapacity.put(category, capacity);
    }

    public synchronized boolean addCachedInfo(String category, String value) {
        Deque<String> entries = cachedInfos.get(category);
        if (entries == null) {
            return false;
        }
        entries.addLast(value);
        while (entries.size() > cachedCapacity.get(category)) {
            entries.removeFirst();
        }
        return true;
    }

    public boolean generateCustomLog(CustomLogInfo info) {
        File log = writeLog(info.mLogType, info.mData.toString(), info.mAddHeader, info.mCachedInfos);
        if (log == null) {
            return false;
        }
        count(STATS_CUSTOM_LOG);
        client.onLogGenerated(log, info.mLogType);
        if (info.mUploadNow) {
            upload(log);
        }
        return true;
    }

    public Throwable getUncaughtException() {
        return uncaught;
    }

    /**
     * A crash handled while this thread is already handling one (a handler the client chains hands
     * it back here, e.g. through the thread's group) is left to the first call.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (handling.get()) {
            return;
        }
        handling.set(true);
        uncaught = e;
        writeState("crash");
        count(STATS_JAVA_CRASH);
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        File log = writeLog("java", "thread: " + thread.getName() + "\n" + trace, true, new ArrayList<>(cachedInfos.keySet()));
        client.onLogGenerated(log, "java");
        if (customInfo.mCallJavaDefaultHandler && previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
        handling.set(false);
    }

    /** Hands each count above zero to the client. */
    public void reportCrashStats(boolean currentProcessOnly) {
        Map<Integer, Integer> counts;
        synchronized (this) {
            counts = new LinkedHashMap<>(stats);
        }
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            client.onAddCrashStats(context.getPackageName(), e.getKey(), e.getValue());
        }
    }

    public synchronized void resetCrashStats(boolean currentProcessOnly) {
        stats.clear();
    }

    public synchronized void onExit() {
        writeState("exit");
    }

    public void uploadCrashLogs() {
        File[] logs = logDir.listFiles();
        for (int i = 0; logs != null && i < logs.length; i++) {
            upload(logs[i]);
        }
    }

    private void upload(File log) {
        File toSend = client.onBeforeUploadLog(log);
        if (toSend == null || !toSend.exists()) {
            return;
        }
        File uploaded = new File(logDir.getParentFile(), "uploaded");
        uploaded.mkdirs();
        if (!toSend.renameTo(new File(uploaded, toSend.getName()))) {
            Log.w(TAG, "could not move " + toSend);
        }
    }

    private synchronized void count(int key) {
        Integer n = stats.get(key);
        stats.put(key, n == null ? 1 : n + 1);
    }

    private synchronized File writeLog(String type, String body, boolean addHeader, List<String> categories) {
        File log = new File(logDir, appId + "_" + versionInfo.mVersion + "_" + type + "_" + System.nanoTime() + ".log");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(log), StandardCharsets.UTF_8)) {
            out.write("app: " + appId + "\nversion: " + versionInfo.mVersion + " " + versionInfo.mSubVersion
                    + " " + versionInfo.mBuildId + "\ntype: " + type + "\nnew install: " + newInstall
                    + "\nforeground: " + foreground + "\n");
            if (addHeader) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    out.write(e.getKey() + ": " + e.getValue() + "\n");
                }
                for (Map.Entry<String, String> e : statInfo.entrySet()) {
                    out.write("stat " + e.getKey() + ": " + e.getValue() + "\n");
                }
            }
            out.write("---\n" + body + "\n");
            for (int i = 0; categories != null && i < categories.size(); i++) {
                Deque<String> entries = cachedInfos.get(categories.get(i));
                out.write("--- " + categories.get(i) + "\n");
                for (String entry : entries == null ? new ArrayDeque<String>() : entries) {
                    out.write(entry + "\n");
                }
            }
            for (String callbackType : infoCallbacks.keySet()) {
                out.write("--- " + callbackType + "\n" + client.onGetCallbackInfo(callbackType, false) + "\n");
            }
        } catch (IOException e) {
            Log.w(TAG, "log not written: " + e);
            return null;
        }
        return log;
    }

    private void writeState(String state) {
        try {
            stateFile.getParentFile().mkdirs();
            Files.write(stateFile.toPath(), (state + " " + (foreground ? "foreground" : "background")).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "state not written: " + e);
        }
    }
}
