/*
 * Checks the security channel in three steps. First, it initialises jf against a StubServer and
 * sets the game's security data. It then runs the watermark task and the module's receiver
 * directly and advances the StatService looper until their events reach the collector. Second, it
 * checks the privacy-info calls in both sync and async form. Third, it sends two ON_FC_PROCESS
 * broadcasts through BroadcastManager and reads back the result broadcasts they cause.
 */
package com.torbenix.unisdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import gamehost.LuaSession;
import stubserver.StubServer;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** In a class of its own: jf's stat log starts once a process, and its timers must be this test's. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /** Security: the game's data goes to jf with the module's events; device security info; risk-control broadcasts. */
    @Test
    public void securityEventsPrivacyInfoAndBroadcasts() throws Exception {
        LuaSession session = LuaSession.start();
        session.accept();
        StubServer server = StubServer.start();
        session.play("invoke UNISDK_CAST {\"channel\":\"JF\",\"type\":\"CAST_INIT_JF\",\"upload_time\":500,\"api_server\":\""
                + server.baseUrl() + StubServer.COLLECTOR_PATH + "\"}");
        session.play("invoke UNISDK_CAST {\"channel\":\"SECURITY\",\"type\":\"CAST_SECURITY_INIT_DATA\",\"gameid\":\"g-5\",\"region\":\"eu\"}");
        // region is empty in this update, yet the later assertion expects "eu", meaning the value
        // from the init call is expected to survive.
        session.play("invoke UNISDK_CAST {\"channel\":\"SECURITY\",\"type\":\"CAST_UPDATE_DATA\",\"uid\":\"u-9\",\"region\":\"\"}");
        // The watermark and the module's receiver run from their entries; the watermark stops
        // at its secret, which the risk-control server would give.
        java.util.concurrent.atomic.AtomicReference<com.dranetro.waterMark.WaterMarkResult> mark = new java.util.concurrent.atomic.AtomicReference<>();
        new app.watermark.WaterMarkTask(RuntimeEnvironment.getApplication(), "{}", mark::set).start();
        Wait.until("the watermark's result", () -> mark.get() != null);
        assertEquals(4, mark.get().getError());
        // The action and the extra key are both empty; only the JSON payload matters, and its
        // "n-1" is expected at the collector.
        new com.dranetro.pupReceiver.puprev().onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "{\"notice\":\"n-1\"}"));
        // The events wait for the stat log's timed upload: its clock is moved on until they are sent.
        Wait.until("the security events at the collector", () -> {
            for (android.os.Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("com.fenvevio.aclog.aclog.StatService")) {
                    shadowOf(looper).idleFor(java.time.Duration.ofMinutes(1));
                }
            }
            String sent = server.collectorBodies().toString();
            return sent.contains("sdk.security.update") && sent.contains("sdk.security.watermark") && sent.contains("n-1");
        });
        String sent = server.collectorBodies().toString();
        // The server is stopped as soon as its bodies are read, because none of the later checks
        // use it.
        server.stop();
        assertTrue(sent, sent.contains("u-9") && sent.contains("g-5") && sent.contains("\"region\":\"eu\""));

        // A sync call returns its JSON reply directly from play.
        assertEquals("{\"value\":true}", session.play("sync UNISDK_SYNC_CALL {\"channel\":\"SECURITY\",\"type\":\"IS_SUPPORT_GET_PRIVACY_INFO\"}"));
        session.play("async UNISDK_ASYNC_CALL {\"channel\":\"SECURITY\",\"type\":\"ASYNC_GET_PRIVACY_INFO\"}");
        // Polls at most 100 times with "wait 20" each, until the async callback with id 1 appears
        // in session.output.
        for (int i = 0; i < 100 && !session.output.toString().contains("callback ASYNC_CALL 1"); i++) {
            session.play("wait 20");
        }
        assertTrue(session.output.toString(), session.output.toString().contains("callback ASYNC_CALL 1 {\"code\":0,\"result\":true,\"body\":{"));
        assertTrue(session.play("sync UNISDK_SYNC_CALL {\"channel\":\"SECURITY\",\"type\":\"SYNC_GET_PRIVACY_INFO\"}").contains("x-wua"));

        // The same Bundle is sent twice, first with respCode 7 and then with 0, while callback_id
        // stays 4.
        android.os.Bundle fc = new android.os.Bundle();
        fc.putString("function", "ON_FC_PROCESS");
        fc.putInt("respCode", 7);
        fc.putString("content", "{\"action\":\"DENY\",\"sub_action\":2}");
        fc.putInt("callback_id", 4);
        com.torbenix.fenvevio.broadcast.BroadcastManager.getInstance().sendBroadcast("", fc);
        fc.putInt("respCode", 0);
        com.torbenix.fenvevio.broadcast.BroadcastManager.getInstance().sendBroadcast("", fc);
        // Lets the result broadcasts be sent before the shadow's list is read.
        session.idle();
        List<String> results = new ArrayList<>();
        // Collects every sent ON_FC_PROCESS_RESULT as "result/callback_id", using -1 when the id
        // is missing.
        for (Intent sentIntent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ON_FC_PROCESS_RESULT".equals(sentIntent.getStringExtra("function"))) {
                results.add(sentIntent.getStringExtra("result") + "/" + sentIntent.getIntExtra("callback_id", -1));
            }
        }
        // A nonzero respCode is expected to give the content's action, DENY, and zero to give
        // PASSED, both keeping callback 4, in send order.
        assertEquals("[DENY/4, PASSED/4]", results.toString());
    }
}
