/*
 * Checks that a main-thread message blocking for more than two seconds inside payment code becomes
 * an ANR log record that gets uploaded. The test starts logging with a stub server through
 * ApmTestSupport. It then frames a 2.6-second sleep between the dispatch and finish lines that
 * LogPrinter receives. Finally it waits until an anr_ log file carries _upload in its name, reads
 * its first record, and waits for the stub server to receive a log body.
 */
package com.brivovia.payment.lib;

import static org.junit.Assert.assertTrue;
import com.brivovia.apmsdk.framework.log.ApmTestSupport;
import com.brivovia.apmsdk.framework.log.blockcanary.LogPrinter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testutil.Wait;

/**
 * The block catcher reports only blocks whose main-thread stack is in payment code, so this test,
 * whose slow message runs in the payment package, lives there.
 */
@RunWith(RobolectricTestRunner.class)
public class SlowPaymentFrameTest {

    /**
     * Assigned by the test from startLogging rather than in a setup method; tearDown stops the
     * block catchers first, then this server.
     */
    private StubServer server;

    @After
    public void tearDown() {
        ApmTestSupport.stopBlockCatchers();
        server.stop();
    }

    @Test
    public void slowMainThreadMessageMakesAnAnrRecord() throws Exception {
        server = ApmTestSupport.startLogging("game-1");
        LogPrinter printer = new LogPrinter(RuntimeEnvironment.getApplication());
        // Robolectric's looper prints no dispatches, so the test prints them as Looper.loop does.
        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 0");
        // Sleeps 2600 ms between the two printed lines, so the measured block clears the 2000 ms
        // the duration assertion demands, and the sleeping frame, renderSlowly in this class, is
        // what the msg assertion looks for.
        renderSlowly();
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} null");

        // Both conditions must hold: an anr_ file exists, and its name carries _upload, so the
        // record has been written and handed on for upload before it is read.
        Wait.until("the anr upload", () -> !ApmTestSupport.logFiles("anr_").isEmpty()
                && ApmTestSupport.logFiles("anr_").get(0).getName().contains("_upload"));
        JSONObject record = ApmTestSupport.records(ApmTestSupport.logFiles("anr_").get(0)).get(0);
        assertTrue(record.toString(), record.getString("msg").contains("SlowPaymentFrameTest.renderSlowly"));
        assertTrue(record.getLong("duration") >= 2000);
        // The last step checked is the record reaching the stub server's log endpoint.
        Wait.until("its upload", () -> !server.logBodies().isEmpty());
    }

    private void renderSlowly() {
        try {
            Thread.sleep(2600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
