/*
 * Checks that player data set through the jf channel is sent with later events, and that an
 * install is reported exactly once. The app's install times are put into the shadow PackageManager
 * before the session starts. A StubServer is then started as the collector, and jf is initialised
 * to post to it. Player data is updated and two startup events are committed. The StatService
 * looper's clock is then pushed forward until the collector has everything; the server is stopped
 * in finally even if a step fails.
 */
package com.torbenix.unisdk.jf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import gamehost.LuaSession;
import stubserver.StubServer;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** In a class of its own: jf's stat log starts once a process, and its timers must be this test's. */
@RunWith(RobolectricTestRunner.class)
public class JfTest {

    /**
     * Counts overlapping matches, because each search restarts one character past the last hit;
     * for example, count("aaa", "aa") is 2.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /** The player's data goes with later events, and an install is reported once, at the first startup event. */
    @Test
    public void updatedPlayerDataAndTheInstallEvent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo self = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The install time and the update time are given distinct values so that the final
        // assertion can find lastUpdateTime in the sent bodies.
        self.firstInstallTime = 1_700_000_000_000L;
        self.lastUpdateTime = 1_700_000_500_000L;
        // Installing the edited PackageInfo back makes the shadow PackageManager return these
        // times; this is done before start() so the session sees them.
        shadowOf(context.getPackageManager()).installPackage(self);
        LuaSession session = LuaSession.start();
        session.accept();
        StubServer server = StubServer.start();
        try {
            session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_INIT_JF\",\"upload_time\":500,\"api_server\":\""
                    + server.baseUrl() + StubServer.COLLECTOR_PATH + "\"}");
            // player_id is empty here; the test expects uid to be sent as accountId.
            session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_UPDATE_DATA\",\"uid\":\"acc-9\",\"player_id\":\"\"}");
            // Two startup events are committed, yet the install is expected only once, with the
            // first of them.
            for (int i = 0; i < 2; i++) {
                session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_COMMIT_EVENT\",\"event_name\":\"sdk.startup.success\","
                        + "\"opts\":{\"is_upload_now\":true}}");
            }
            // sdk.install waits for the stat log's timed upload: its clock is moved on until it is sent.
            Wait.until("the install and both startup events", () -> {
                // The stat log's looper is found by its thread name, and each poll runs the tasks
                // that fall due within one more minute.
                for (android.os.Looper looper : ShadowLooper.getAllLoopers()) {
                    if (looper.getThread().getName().equals("com.fenvevio.aclog.aclog.StatService")) {
                        shadowOf(looper).idleFor(java.time.Duration.ofMinutes(1));
                    }
                }
                String sent = server.collectorBodies().toString();
                return sent.contains("sdk.install") && count(sent, "\"event\":\"sdk.startup.success\"") == 2;
            });
            String sent = server.collectorBodies().toString();
            // Exactly one install is expected even after two startup events and repeated polls.
            assertEquals(sent, 1, count(sent, "\"event\":\"sdk.install\""));
            assertEquals(sent, 2, count(sent, "\"event\":\"sdk.startup.success\""));
            assertTrue(sent, sent.contains("\"accountId\":\"acc-9\""));
            assertTrue(sent, sent.contains("1700000500000"));
        } finally {
            server.stop();
        }
    }
}
