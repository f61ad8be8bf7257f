/*
 * Shared setup for the logging SDK tests. startLogging starts a loopback server, points the SDK's
 * log uploads at it, registers disk space and waits for earlier file writes. Only then does it
 * initialize the common vars and the Logger. The other helpers find log files in the core logs
 * folder by name prefix, decode their records, and stop the stack sampler threads that block
 * printers leave running.
 */
package com.brivovia.apmsdk.framework.log;

import android.content.Context;
import android.os.Bundle;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.log.blockcanary.StackInfoCatcher;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Points the logging SDK at a loopback log server and reads its log files back. */
public final class ApmTestSupport {

    private ApmTestSupport() {
    }

    public static StubServer startLogging(String gameId) throws Exception {
        StubServer server = StubServer.start();
        // Prefs.LOG_SERVER is static, so it must be set before any upload reads it.
        Prefs.LOG_SERVER = server.baseUrl() + StubServer.LOG_PATH;
        Context context = RuntimeEnvironment.getApplication();
        // Registers 1<<20 blocks for the files dir, half of them free and available, so the SDK's
        // space checks see room to write.
        ShadowStatFs.registerStats(context.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        // File writes an earlier test queued finish first, so they can't touch this test's files.
        java.util.concurrent.FutureTask<Void> drained = new java.util.concurrent.FutureTask<>(() -> null);
        LogContext.FILE_EXECUTOR.execute(drained);
        // The setup fails if the earlier queued writes haven't finished within 30 seconds.
        drained.get(30, java.util.concurrent.TimeUnit.SECONDS);
        Bundle params = new Bundle();
        params.putString("app_id", gameId);
        // The app_id here is what LoggerTest later reads back as CommonVars.GAME_ID.
        CommonVars.initVars(context, params);
        Logger.init(LogContext.CORE_LOGS_FOLDER_NAME);
        return server;
    }

    /** Ends the stack samplers that block printers start (their loop never rests). */
    public static void stopBlockCatchers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof StackInfoCatcher) {
                ((StackInfoCatcher) t).stopTrace();
            }
        }
    }

    public static File logDir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), LogContext.CORE_LOGS_FOLDER_NAME);
    }

    public static List<File> logFiles(String prefix) {
        List<File> found = new ArrayList<>();
        // listFiles gives null when the folder doesn't exist yet; that case yields an empty list.
        File[] files = logDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(prefix)) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    /** The records of a log file, decoded as the uploader decodes them. */
    public static List<JSONObject> records(File file) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        // Each entry of the raw array is one encoded record string, decoded to JSON below.
        JSONArray raw = LogUtil.readLog(new FileInputStream(file));
        for (int i = 0; i < raw.length(); i++) {
            records.add(new JSONObject(LogContext.M9_LOG_ENCODER.nativeDecodeLog(raw.getString(i))));
        }
        return records;
    }
}
