/*
 * Robolectric tests for the logging SDK. Each test starts logging through ApmTestSupport and
 * writes through Logger, the history pass or the crash handler. It then checks the log files left
 * in the core logs folder and the bodies the loopback log server received. Every uploaded body
 * must match the sealed layout. Uploads are never acknowledged, so uploaded files stay on disk and
 * the tests can read back what was sent. Tear-down restores the default uncaught exception handler
 * and stops stack samplers, so later tests start clean.
 */
package com.brivovia.apmsdk.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.crash.JavaCrashHandler;
import com.brivovia.apmsdk.framework.log.impl.FixLifeTimeFilter;
import com.brivovia.apmsdk.framework.log.impl.HistoryLogFileFilter;
import com.brivovia.apmsdk.framework.log.impl.SerialLogFileUploader;
import com.brivovia.apmsdk.framework.log.template.ApmSDKInit;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;
import com.brivovia.payment.sdk.NativeApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /** How the client seals a body for the log server: version|sealed key|cipher text|shell. */
    private static final Pattern SEALED_BODY = Pattern.compile("01\\|[^|]+\\|[^|]+\\|shell");

    private StubServer server;
    /**
     * Kept so a handler a test installs doesn't outlive that test.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = ApmTestSupport.startLogging("game-1");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        ApmTestSupport.stopBlockCatchers();
        server.stop();
    }

    @Test
    public void levelsGoToTheirFilesAndUploadsReachTheLogServer() throws Exception {
        Logger.d("T", "M", "debug only");
        Logger.i("T", "M", "info only");
        Logger.w("T", "M", "a warning");
        // The true flag sends the sys file now, taking the earlier warning with it.
        Logger.e("T", "M", 42, "an error", true, "game-1");
        Logger.a("T", "M", "a stat", "k=v", false, "game-1");
        Logger.mark(Logger.MARK_SUCCESS, "pay", "mark detail", 5, "game-1");
        Logger.b("T", 1234, "a slow frame", false, "game-1");
        Logger.f("JAVA", "", "a fatal", false, "game-1");

        // e (sendNow), a and f (item count above 0) upload their files; mark goes straight out.
        Wait.until("four uploads", () -> server.logBodies().size() >= 4);
        for (String body : server.logBodies()) {
            // Every upload body, whatever file it came from, uses the same sealed layout.
            assertTrue(body, SEALED_BODY.matcher(body).matches());
        }
        // The stand-in can't answer the sealed "OK", so each uploaded file stays, renamed.
        Wait.until("upload files", () -> ApmTestSupport.logFiles("sys_").size() == 1
                && ApmTestSupport.logFiles("stat_").size() == 1 && ApmTestSupport.logFiles("fatal_").size() == 1);
        // The single sys file has been renamed with _log_upload for its upload.
        File sys = ApmTestSupport.logFiles("sys_").get(0);
        assertTrue(sys.getName(), sys.getName().contains("_log_upload"));
        List<String> sysMessages = new ArrayList<>();
        for (JSONObject record : ApmTestSupport.records(sys)) {
            sysMessages.add(record.getString("msg"));
        }
        // Debug and info are not kept; the warning waits in the file for the error that sends it.
        assertEquals(List.of("a warning", "an error"), sysMessages);
        JSONObject stat = ApmTestSupport.records(ApmTestSupport.logFiles("stat_").get(0)).get(0);
        assertEquals("k=v", stat.getString("detail"));
        // Set from the app_id startLogging passed in.
        assertEquals("game-1", CommonVars.GAME_ID);
        // The slow frame is below the size limit and not sent now: its file waits under the day's name.
        File anr = ApmTestSupport.logFiles("anr_").get(0);
        assertEquals(LogUtil.generateLogFileName(LogType.ANR), anr.getName());
        // The frame duration 1234 given to Logger.b is stored as a number in the record.
        assertEquals(1234, ApmTestSupport.records(anr).get(0).getLong("duration"));
    }

    @Test
    public void historyPassDeletesExpiredFilesAndUploadsOlderOnes() throws Exception {
        File dir = ApmTestSupport.logDir();
        dir.mkdirs();
        // Milliseconds in one day.
        long day = 24L * 60 * 60 * 1000;
        Date now = new Date();
        // Nine days old against a 7-day life filter, so the pass deletes it.
        File expired = new File(dir, "sys_" + LogUtil.formatDate(new Date(now.getTime() - 9 * day), "yyyyMMdd") + "_log");
        // Two days old: inside the 7-day life but older than the history filter's one day, so it
        // is uploaded.
        File older = new File(dir, "stat_" + LogUtil.formatDate(new Date(now.getTime() - 2 * day), "yyyyMMdd") + "_log");
        // No date in its name, so the pass leaves it alone.
        File undated = new File(dir, "notes");
        LogUtil.writeLog(expired.getPath(), sealed("{}"));
        LogUtil.writeLog(older.getPath(), sealed("{\"msg\":\"old\",\"class\":\"c\"}"));
        LogUtil.writeLog(undated.getPath(), "x");
        // The count before the pass, so the wait below counts only this pass's upload.
        int before = server.logBodies().size();

        HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
        HistoryLogCtrl.processHistoryLog(LogContext.getInstance(), new FixLifeTimeFilter(now, 7),
                new HistoryLogFileFilter(now, 1));

        assertFalse(expired.exists());
        assertTrue(undated.exists());
        Wait.until("the older file's upload", () -> server.logBodies().size() == before + 1);
        // Not acknowledged, so the file is kept for the next pass.
        assertTrue(older.exists());
    }

    /** A record as the file appender writes it. */
    private static String sealed(String json) {
        // The JSON's UTF-8 bytes go through m9encode, and the result is read back as UTF-8 text to
        // write into the file.
        return new String(NativeApi.m9encode(json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadingNameChangesOnlyTheFileName() {
        // The date in the folder path must survive; only the last path part is renamed.
        String name = LogUtil.generateUploadingLogFileName("/data/20240101/logs/sys_20240102_log");
        assertTrue(name, name.startsWith("/data/20240101/logs/sys_"));
        // The file's date becomes a 14-digit timestamp, with _log_upload and a number appended.
        assertTrue(name, Pattern.matches("/data/20240101/logs/sys_\\d{14}_log_upload\\d+", name));
        // getDateFromFileName can still parse the renamed file's name.
        assertNotNull(LogUtil.getDateFromFileName(new File(name).getName()));
    }

    @Test
    public void javaCrashIsWrittenAsAFatalRecordAndPassedOn() throws Exception {
        final List<Throwable> passedOn = new ArrayList<>();
        // The handler in place before init; the crash handler is expected to hand the crash on to
        // it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        JavaCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        assertSame(JavaCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        RuntimeException crash = new IllegalStateException("kaboom");
        // Called directly, so the test thread never actually dies.
        JavaCrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);

        assertEquals(List.of(crash), passedOn);
        Wait.until("the fatal file", () -> !ApmTestSupport.logFiles("fatal_").isEmpty());
        JSONObject record = ApmTestSupport.records(ApmTestSupport.logFiles("fatal_").get(0)).get(0);
        // The message is the exception text followed by its stack frames, joined by <br>.
        assertTrue(record.getString("msg"), record.getString("msg").startsWith("java.lang.IllegalStateException: kaboom<br>at "));
        // Java crashes are filed under class _JAVA.
        assertEquals("_JAVA", record.getString("class"));
        Wait.until("its upload", () -> !server.logBodies().isEmpty());
    }

    @Test
    public void apmInitInstallsCrashHandlerAndBlockPrinterAndReadsTheGameId() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("game_id", "game-9");
        intent.putExtra("userid", "u1");
        // The extras game_id and userid are read; with no channel extra, CHANNEL_ID ends up empty.
        ApmSDKInit.init(RuntimeEnvironment.getApplication(), intent);

        assertEquals("game-9", CommonVars.GAME_ID);
        assertEquals("u1", CommonVars.USER_ID);
        assertEquals("", CommonVars.CHANNEL_ID);
        assertSame(JavaCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Looper keeps its message printer in the private field mLogging, read here by reflection.
        Field logging = Looper.class.getDeclaredField("mLogging");
        logging.setAccessible(true);
        assertTrue(logging.get(Looper.getMainLooper()) instanceof com.brivovia.apmsdk.framework.log.blockcanary.LogPrinter);
        // Removes the printer so the main looper stops feeding the block detector after this test.
        Looper.getMainLooper().setMessageLogging(null);
    }
}
