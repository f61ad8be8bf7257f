/*
 * Drives the crash plug-in through UNISDK_CAST calls and then reads the files it leaves under
 * files/crashsdk: "logs" and "uploaded". The channel id, user id, header and cached entry are all
 * set before the custom log is created, because the test expects them to appear with it. After
 * that, a script error and an uncaught exception on a game thread are checked in "logs", and the
 * crash origin is checked in the preferences.
 */
package com.torbenix.unisdk.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbenix.fenvevio.EjoyCrash;
import com.torbenix.fenvevio.EjoyPreference;

import gamehost.LuaSession;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In a class of its own: the crash it causes leaves its handler on the process and stops the stat log. */
@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {

    /** The crash plug-in logs the game's own logs, script errors and Java crashes with its headers and cached entries. */
    @Test
    public void crashSdkLogsScriptErrorsAndCrashes() throws Exception {
        LuaSession session = LuaSession.start();
        session.accept();
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_INIT_CRASH_SDK\",\"channel_id\":\"ch-7\"}");
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_CRASH_SDK_UPDATE_DATA\",\"uid\":\"u-42\"}");
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_ADD_HEADER_INFO\",\"key\":\"server\",\"value\":\"s1\"}");
        // This header has no value, and the test expects "zone" to be absent from the uploaded
        // data.
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_ADD_HEADER_INFO\",\"key\":\"zone\"}");
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_ADD_CACHED_INFO\",\"key\":\"quest\",\"value\":\"q3\"}");
        // extra is a JSON object encoded as a string inside the outer JSON; with uploadNow true,
        // this log is expected in "uploaded".
        session.play("invoke UNISDK_CAST {\"channel\":\"CRASH_SDK\",\"type\":\"CAST_CREATE_CUSTOM_LOG\",\"logType\":\"lua_error\",\"logLevel\":\"ERROR\",\"errMsg\":\"nil index\",\"stackTrace\":\"at main.lua:3\",\"stackHash\":\"h1\",\"extra\":\"{\\\"uploadNow\\\":true}\"}");
        // A script error is expected only in "logs", never in "uploaded".
        EjoyCrash.onScriptError("lua", "main.lua:9: boom\nat main.lua:9", "");
        java.io.File crash = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "crashsdk");
        // The log can appear after onScriptError returns, so the test polls for it instead of
        // reading once.
        Wait.until("the script error's log", () -> read(new java.io.File(crash, "logs")).contains("main.lua:9: boom"));
        String uploaded = read(new java.io.File(crash, "uploaded"));
        assertTrue(uploaded, uploaded.contains("wk_channel_id: ch-7") && uploaded.contains("server: s1"));
        assertTrue(uploaded, uploaded.contains("nil index") && uploaded.contains("wk_user_id: u-42"));
        assertFalse(uploaded, uploaded.contains("zone"));
        assertFalse(uploaded.contains("main.lua:9"));

        // The exception is left uncaught so that the process's uncaught-exception handler receives
        // it.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom on a game thread");
        });
        game.start();
        // join returns only after the thread has ended, and by then its uncaught handler has run,
        // so "logs" can be read without polling.
        game.join();
        String logs = read(new java.io.File(crash, "logs"));
        // "quest-q3" is the cached entry's key and value joined with a hyphen, carried into the
        // Java crash log.
        assertTrue(logs, logs.contains("type: java") && logs.contains("boom on a game thread") && logs.contains("quest-q3"));
        assertEquals("com.torbenix", EjoyPreference.getString("crashOrigin", ""));
    }

    /**
     * Concatenates every file in dir as UTF-8 text, in whatever order listFiles gives. A missing
     * directory yields "" because listFiles returns null. IO errors are rethrown unchecked so that
     * the Wait.until lambdas can call this method.
     */
    private static String read(java.io.File dir) {
        StringBuilder all = new StringBuilder();
        java.io.File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            try {
                all.append(new String(java.nio.file.Files.readAllBytes(files[i].toPath()), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return all.toString();
    }
}
