/*
 * One single-thread scheduler runs both the once-a-second monitor task and each one-shot
 * getCpuData sample, so they never run at the same time. CPU use is the process's CPU milliseconds
 * divided by the elapsed wall milliseconds, times 100. Because of that it can exceed 100 when
 * several cores are busy. startCpuMonitor and stopCpuMonitor guard the one task, and
 * getMonitorEnable reports whether it is set.
 */
package com.torbenix.fenvevio.apmhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CPU monitor: while on, every second the app's CPU use (percent of one core, from the
 * process's CPU time) reaches Lua as a "SYSINFO_CPU" action. getCpuData and getMemoryInfo answer
 * one async call with a sample.
 */
public class EjoyDeviceInfo {

    public static final String EVENT = "SYSINFO_CPU";
    private static final EjoyDeviceInfo INSTANCE = new EjoyDeviceInfo();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;
    /**
     * lastCpu and lastWall hold the previous tick's readings; start seeds them so the first tick
     * covers the first second.
     */
    private long lastCpu;
    private long lastWall;

    public static EjoyDeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void startCpuMonitor() {
        // A second start keeps the running task and its readings.
        if (task != null) {
            return;
        }
        lastCpu = Process.getElapsedCpuTime();
        lastWall = SystemClock.elapsedRealtime();
        task = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                long cpu = Process.getElapsedCpuTime();
                long wall = SystemClock.elapsedRealtime();
                // 250 ms of CPU over 1000 ms of wall time gives 25, and 1800 ms over 1000 gives
                // 180. The guard yields 0 instead of dividing by zero when no wall time has
                // passed.
                int percent = wall > lastWall ? (int) (100 * (cpu - lastCpu) / (wall - lastWall)) : 0;
                lastCpu = cpu;
                lastWall = wall;
                FenveVio.getInstance().onLossableLuaCallback(EVENT, 0, "{\"cpu\":" + percent + "}", null);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public synchronized void stopCpuMonitor() {
        if (task != null) {
            // false lets a tick that is already running finish; a later start seeds fresh
            // readings.
            task.cancel(false);
            task = null;
        }
    }

    /** Answers cbid with {"cpu": percent} measured over the next second. */
    public void getCpuData(final int cbid) {
        final long cpu = Process.getElapsedCpuTime();
        final long wall = SystemClock.elapsedRealtime();
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                // At least 1 ms, so the division below can never be by zero.
                long wallSpent = Math.max(1, SystemClock.elapsedRealtime() - wall);
                JSONObject result = new JSONObject();
                try {
                    result.put("cpu", (int) (100 * (Process.getElapsedCpuTime() - cpu) / wallSpent));
                } catch (JSONException ignored) {
                }
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        }, 1, TimeUnit.SECONDS);
    }

    /** Answers cbid with the device's total and available memory and the app's own use, in KB. */
    public void getMemoryInfo(int cbid) {
        // Runs on the caller's thread and answers at once, unlike getCpuData.
        JSONObject result = new JSONObject();
        try {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) FenveVio.getInstance().getAppCtx().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            Debug.MemoryInfo app = new Debug.MemoryInfo();
            Debug.getMemoryInfo(app);
            // totalMem and availMem are in bytes, so dividing by 1024 gives KB: 4,294,967,296
            // bytes becomes 4,194,304. getTotalPss is already in KB.
            result.put("total", info.totalMem / 1024);
            result.put("avail", info.availMem / 1024);
            result.put("low_memory", info.lowMemory);
            result.put("app_pss", app.getTotalPss());
        } catch (JSONException ignored) {
        }
        // The answer is sent even if a put failed, with whatever keys were set before the failure.
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    public synchronized boolean getMonitorEnable() {
        return task != null;
    }
}
