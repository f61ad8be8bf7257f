/*
 * Keeps one open log file per session. openLog creates the file through scrollFileName, write
 * appends buffered lines to it, and flush pushes them to disk before getCurrnetLogFile or
 * getLogFiles reports paths to Lua. Every method that touches the writer is synchronized on the
 * class, so these calls can come from any thread. Any IOException closes the writer, and later
 * writes are dropped without error until scrollFileName opens a new file.
 */
package com.torbenix.fenvevio.ejoylog;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The bridge's log file: once opened, every LogUtil line also goes to
 * files/fenvevio_log/log_yyyyMMdd_HHmmss.txt; scrollFileName starts a new file, and the newest
 * "max_files" (default 5) are kept.
 */
public class EjoyLog {

    /**
     * Set from "debuggable" by openLog; when the key is absent it keeps its current value.
     */
    public static boolean fenvevioDebuggable = false;

    private static BufferedWriter writer;
    private static File current;
    /**
     * Never below 1 once openLog has run: "max_files": 0 or -3 becomes 1.
     */
    private static int maxFiles = 5;

    /**
     * Called on every file operation, so a deleted folder is made again; the result of mkdirs is
     * not checked.
     */
    private static File dir() {
        File dir = new File(FenveVio.getInstance().getAppCtx().getFilesDir(), "fenvevio_log");
        dir.mkdirs();
        return dir;
    }

    /** {"enable" (default true), "debuggable", "max_files"}. */
    public static synchronized void openLog(JSONObject params) {
        // Each option defaults to its current value, so a call that leaves out a key keeps the
        // earlier setting.
        fenvevioDebuggable = params.optBoolean("debuggable", fenvevioDebuggable);
        maxFiles = Math.max(1, params.optInt("max_files", maxFiles));
        // Disabling closes the writer but keeps current, so getCurrnetLogFile then answers with an
        // empty path.
        if (!params.optBoolean("enable", true)) {
            close();
            return;
        }
        // Opening again while a file is open keeps that file rather than starting a new one.
        if (writer == null) {
            scrollFileName();
        }
    }

    /**
     * Applies the options first, then answers cbid with the path of the file now open.
     */
    public static void openLogWithConfig(int cbid, JSONObject params, byte[] chunk) {
        openLog(params);
        getCurrnetLogFile(cbid, params, chunk);
    }

    public static synchronized void write(String level, String tag, String msg) {
        if (writer == null) {
            return;
        }
        try {
            // Each line reads "HH:mm:ss.SSS level/tag: msg" and stays in the buffer until flush or
            // close.
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + msg);
            writer.newLine();
        } catch (IOException e) {
            close();
        }
    }

    public static synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                close();
            }
        }
    }

    public static synchronized void scrollFileName() {
        close();
        // The name carries milliseconds, so two rolls within the same second still make different
        // files; append mode keeps any existing file of that name.
        current = new File(dir(), "log_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".txt");
        try {
            writer = new BufferedWriter(new FileWriter(current, true));
        } catch (IOException e) {
            writer = null;
        }
        // Runs after the new file is opened, so the new file counts toward maxFiles. Sorting by
        // name is oldest-first for this timestamp pattern; with 7 files and maxFiles 5 the first 2
        // are deleted.
        File[] files = logFiles();
        for (int i = 0; i < files.length - maxFiles; i++) {
            files[i].delete();
        }
    }

    private static void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignore) {
                // nothing more to write
            }
            // A null writer is what every other method treats as closed.
            writer = null;
        }
    }

    private static File[] logFiles() {
        File[] files = dir().listFiles();
        // listFiles gives null when the folder cannot be read, and an empty array keeps callers'
        // loops simple.
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static void getCurrnetLogFile(int cbid, JSONObject params, byte[] chunk) {
        // Flushing first makes the reported file hold every line written so far.
        flush();
        JSONObject result = new JSONObject();
        JsonUtil.putString(result, "path", current == null || writer == null ? "" : current.getAbsolutePath());
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /**
     * Lists every file in the folder, oldest first, including the one being written.
     */
    public static void getLogFiles(int cbid, JSONObject params, byte[] chunk) {
        flush();
        JSONArray list = new JSONArray();
        for (File f : logFiles()) {
            list.put(f.getAbsolutePath());
        }
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "files", list);
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
