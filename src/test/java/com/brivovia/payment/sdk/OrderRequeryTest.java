/*
 * Checks that an order the player backed out of is asked about again at the next SDK start, and
 * reported to the game once the gateway has it paid. requery inits and pays, waits for the create
 * call, then drives the page's App JavaScript interface with order status 1 and backToGame before
 * calling exitSDK. The stub gateway then marks T1 paid, init runs again, and the callback it
 * produces must be type 101 with trade id T1.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.brivovia.payment.biz.BackToAndroid;

import stubserver.StubServer;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** In a class of its own: the payment SDK's globals must start clean for a pay, an exit and a second start. */
@RunWith(RobolectricTestRunner.class)
public class OrderRequeryTest {

    /**
     * Both fields are set by the test method before requery runs, and the server is stopped in its
     * finally block.
     */
    private StubServer server;
    private Activity game;

    private final Recorder listener = new Recorder();
    private final List<Object> results = listener.results;

    /** An order the player left unsettled is queried again when the service next starts, and the game hears once it is paid. */
    @Test
    public void serviceRequeriesUnsettledOrdersAtItsNextStart() throws Exception {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            requery();
        } finally {
            server.stop();
        }
    }

    private void requery() throws Exception {
        listener.init(game, server.baseUrl());
        // Drops the first init's callback so the list starts with what the payment produces.
        results.clear();
        Bundle order = new Bundle();
        order.putString("pay_info", "{\"order_id\":\"o-1\",\"prd_id\":\"gems-100\",\"amount\":\"4.99\"}");
        SDKCore.pay(game, order, listener);
        shadowOf(Looper.getMainLooper()).idle();
        SDKActivity payment = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Wait.untilOnMain("the order", () -> server.gateway().services().contains("create"));
        // The page reports the order and the player leaves before paying.
        BackToAndroid page = (BackToAndroid) shadowOf(PayFlowTest.findWebView(payment.getWindow().getDecorView()))
                .getJavascriptInterface("App");
        // Status 1 is what the page reports for the order the player is about to leave unpaid.
        page.setOrderData("{\"data\":{\"order_status\":\"1\"}}");
        page.backToGame();
        // Exiting ends this run of the SDK, so the init below is a fresh start.
        SDKCore.exitSDK(game);

        // From here the gateway holds T1 as paid, so the query made at the next start finds it
        // paid.
        server.gateway().pay("T1");
        listener.init(game, server.baseUrl());
        // remove(0) needs a non-empty list here; it takes one entry off the front so the wait
        // below looks past it to the paid order's callback.
        results.remove(0);
        Wait.untilOnMain("the paid order", () -> !results.isEmpty());
        Response paid = (Response) results.get(0);
        assertEquals(101, paid.getType());
        assertEquals("T1", paid.getTradeId());
    }
}
