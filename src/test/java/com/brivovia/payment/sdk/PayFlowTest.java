/*
 * Runs a payment the way a Lua game would, through LuaSession commands. A CAST_PLAYER_LOGIN cast
 * carrying the stub server's URLs starts init, a pay call lacking an order id fails with a
 * UNISDK_EVENT 3 callback, and a full call opens SDKActivity, whose WebView loads the gateway's
 * page for T1. Once the gateway marks T1 paid and the page's App interface reports status 00 and
 * goes back, the session output carries the paid order. Each polling loop of wait commands is
 * capped at 100 rounds. findWebView is shared with OrderRequeryTest and PayPagesTest.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivovia.payment.biz.BackToAndroid;

import gamehost.LuaSession;
import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A payment from Lua through the official pay plug-in, the payment SDK's pages and the gateway. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    /**
     * Depth-first search that returns the first WebView at or under the given view, or null if
     * there is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void payFromLuaEndsWithThePaidOrderAtTheGame() throws Exception {
        StubServer server = StubServer.start();
        // Authorisation that leaves show_type out shows the first pay type at once.
        server.gateway().setShowType(null);
        try {
            LuaSession session = LuaSession.start();
            session.accept();
            session.play("invoke UNISDK_CAST {\"channel\":\"OFFICIALPAY\",\"type\":\"CAST_PLAYER_LOGIN\",\"user_id\":\"u-1\","
                    + "\"country_id\":\"US\",\"paysdk_api_url\":\"" + server.baseUrl() + "\",\"paysdk_log_url\":\"" + server.baseUrl() + "\"}");
            // Up to 100 rounds of wait 50 for GlobalVars.initSucceeded to turn true.
            for (int i = 0; i < 100 && !com.brivovia.payment.lib.global.GlobalVars.initSucceeded; i++) {
                session.play("wait 50");
            }
            // Cleared so that the next assertions see only the pay call's output.
            session.output.clear();
            // ext_info has no order_id even though orderId is given at the top level, so this call
            // is refused with the empty order id message.
            session.play("invoke UNISDK_PAY {\"channel\":\"OFFICIALPAY\",\"orderId\":\"o-0\",\"params\":{\"ext_info\":{\"prd_id\":\"gems-100\"}}}");
            assertTrue(session.output.toString(), session.output.toString().contains("callback UNISDK_EVENT 3 {\"code\":"));
            assertTrue(session.output.toString(), session.output.toString().contains("order id can not be empty"));
            session.output.clear();
            session.play("invoke UNISDK_PAY {\"channel\":\"OFFICIALPAY\",\"orderId\":\"o-1\",\"params\":{\"ext_info\":"
                    + "{\"order_id\":\"o-1\",\"prd_id\":\"gems-100\",\"amount\":\"4.99\",\"currency\":\"USD\"}}}");
            // The Intent the pay call started is taken from the shadow application and built into
            // the activity by hand.
            Intent sdk = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SDKActivity payment = Robolectric.buildActivity(SDKActivity.class, sdk).setup().get();
            for (int i = 0; i < 100 && !server.gateway().services().contains("create"); i++) {
                session.play("wait 50");
            }
            // One more wait after create before the page's URL is read.
            session.play("wait 100");
            WebView page = findWebView(payment.getWindow().getDecorView());
            // The URL is baseUrl plus /pay/ plus the trade id T1 that the stub gateway gives out.
            assertEquals(server.baseUrl() + "/pay/T1", shadowOf(page).getLastLoadedUrl());

            // The player pays on the gateway's page, which then tells the app and goes back to the game.
            server.gateway().pay("T1");
            BackToAndroid app = (BackToAndroid) shadowOf(page).getJavascriptInterface("App");
            app.setOrderData("{\"data\":{\"order_status\":\"00\"}}");
            app.backToGame();
            // Polls until the output mentions T1, up to 100 rounds of wait 500.
            for (int i = 0; i < 100 && !session.output.toString().contains("T1"); i++) {
                session.play("wait 500");
            }
            String paid = session.output.toString();
            // Code 0, an empty msg, and the orderId o-1 the game sent.
            assertTrue(paid, paid.contains("callback UNISDK_EVENT 3 {\"code\":0,\"msg\":\"\",\"orderId\":\"o-1\""));
            assertTrue(paid, paid.contains("\"prd_id\":\"gems-100\"") && paid.contains("\"trade_id\":\"T1\"")
                    && paid.contains("\"order_status\":\"00\"") && paid.contains("\"order_amt\":\"4.99\""));
            // The game took it ("00"), so the gateway hears that the order reached the game; the
            // update check after init runs beside the payment.
            for (int i = 0; i < 100 && !server.gateway().services().containsAll(List.of("sync", "check")); i++) {
                session.play("wait 50");
            }
            // check must be present and is then removed; the calls left must come in exactly this
            // order.
            List<String> services = new ArrayList<>(server.gateway().services());
            assertTrue(services.remove("check"));
            assertEquals(List.of("auth", "create", "query", "sync"), services);
            assertTrue(payment.isFinishing());
        } finally {
            server.stop();
        }
    }
}
