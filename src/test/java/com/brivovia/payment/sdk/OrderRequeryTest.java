package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    private StubServer server;
    private Activity game;

    private final Recorder listener = new Recorder();
    private final List<Object> results = listener.results;

    private void init() throws Exception {
        Bundle b = new Bundle();
        b.putString("app_id", "app-7");
        b.putString("url_api", server.baseUrl());
        b.putString("url_log", server.baseUrl());
        b.putString("country_id", "US");
        SDKCore.initSDK(game, b, listener);
        mainUntil("init", () -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof Response);
    }

    private static void mainUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        Wait.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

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
        init();
        results.clear();
        Bundle order = new Bundle();
        order.putString("pay_info", "{\"order_id\":\"o-1\",\"prd_id\":\"gems-100\",\"amount\":\"4.99\"}");
        SDKCore.pay(game, order, listener);
        shadowOf(Looper.getMainLooper()).idle();
        SDKActivity payment = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        mainUntil("the order", () -> server.gateway().services().contains("create"));
        // The page reports the order and the player leaves before paying.
        BackToAndroid page = (BackToAndroid) shadowOf(PayFlowTest.findWebView(payment.getWindow().getDecorView()))
                .getJavascriptInterface("App");
        page.setOrderData("{\"data\":{\"order_status\":\"1\"}}");
        page.backToGame();
        SDKCore.exitSDK(game);

        server.gateway().pay("T1");
        init();
        results.remove(0);
        mainUntil("the paid order", () -> !results.isEmpty());
        Response paid = (Response) results.get(0);
        assertEquals(101, paid.getType());
        assertEquals("T1", paid.getTradeId());
    }
}
