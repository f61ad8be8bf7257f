/*
 * Tests SDKCore's init, setInfo, exit and pay against a StubServer gateway under Robolectric, with
 * a Recorder collecting every answer the SDK sends. Each test gets a new gateway and activity.
 * tearDown exits the SDK before stopping the gateway, so the global init state does not carry into
 * the next test. Answers are read only through awaitResult, which runs the main looper until the
 * Recorder holds one and then takes the oldest. Each SDK call is therefore expected to produce
 * exactly one answer, taken in order.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.core.R;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.language.Language_en_US;
import com.brivovia.payment.lib.loaders.ResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SDKCoreTest {

    private StubServer server;
    private Activity game;
    private final Recorder listener = new Recorder();
    /**
     * This is the Recorder's own list, so each answer that awaitResult removes is gone from the
     * listener as well.
     */
    private final List<Object> results = listener.results;


    @Before
    public void setUp() throws Exception {
        // A new gateway per test keeps its recorded service calls and its pay-type and signature
        // settings apart from other tests.
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Exit runs while the gateway is still up and resets the SDK's global state, including
        // initSucceeded, before the next test.
        SDKCore.exitSDK(game);
        server.stop();
    }

    /**
     * These are the settings init is given; url_api and url_log both point at the local gateway,
     * and the missing-settings test takes url_api, url_log and app_id out one at a time.
     */
    private Bundle initParams() {
        Bundle b = new Bundle();
        b.putString("app_id", "app-7");
        b.putString("url_api", server.baseUrl());
        b.putString("url_log", server.baseUrl());
        b.putString("country_id", "US");
        b.putString("userid", "u-1");
        return b;
    }

    /** Runs the main looper until the SDK has answered, as the game's main thread would. */
    private Object awaitResult() throws InterruptedException {
        // Counted in sleeps, not read from the clock: Robolectric's clock stands in for
        // System.currentTimeMillis in instrumented packages and may jump.
        int rounds = 500;
        // At most 500 rounds of 20 ms, roughly ten seconds; each round first runs queued
        // main-thread work, since answers are delivered through the main looper.
        while (results.isEmpty() && rounds-- > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails with a clear message when nothing arrived in time, instead of letting remove throw
        // on an empty list.
        assertFalse("no answer", results.isEmpty());
        // The answer is removed so that the next call waits for a new one rather than seeing this
        // one again.
        return results.remove(0);
    }

    @Test
    public void initAuthorizesWithTheGatewayAndKeepsSupportedPayTypes() throws Exception {
        Locale locale = Locale.getDefault();
        // Urdu for Pakistan has no texts of its own, so it exercises the English fallback; the old
        // default is restored in finally even if init throws.
        Locale.setDefault(new Locale("ur", "PK"));
        Object result;
        try {
            SDKCore.initSDK(game, initParams(), listener);
            result = awaitResult();
        } finally {
            Locale.setDefault(locale);
        }
        // Urdu has no texts of its own, so its player reads English.
        assertEquals(Language_en_US.language.get("payMainPageTitle"), ResourceLoader.getString("payMainPageTitle"));
        assertTrue(String.valueOf(result), result instanceof Response);
        // 100 is the Response type init answers with on success.
        assertEquals(100, ((Response) result).getType());
        assertTrue(GlobalVars.initSucceeded);
        // The API server is the url_api setting with /sdk/api.htm appended.
        assertEquals(server.baseUrl() + "/sdk/api.htm", Prefs.API_SERVER);
        // auth is the first service init calls on the gateway.
        assertEquals("auth", server.gateway().services().get(0));
        // Google Play billing is not on this device, so its pay type (201) is dropped.
        assertEquals(List.of("301"), ShareVars.authResponse.getRsp_data().getPay_type_info().get(0).getType_list());
    }

    @Test
    public void initRefusesMissingSettingsAndForgedAnswers() throws Exception {
        // Each required setting is removed from an otherwise full set; every round expects error
        // 4096 and consumes its own answer, so the next round starts with no answer waiting.
        for (String key : new String[] {"url_api", "url_log", "app_id"}) {
            Bundle params = initParams();
            params.remove(key);
            SDKCore.initSDK(game, params, listener);
            Object result = awaitResult();
            assertTrue(key + ": " + result, result instanceof SDKError);
            assertEquals(key, 4096, ((SDKError) result).getCode());
        }

        // With the gateway signing its answers wrongly, init must end in an SDKError and leave
        // initSucceeded false, even though every setting is present.
        server.gateway().setBreakSignatures(true);
        SDKCore.initSDK(game, initParams(), listener);
        Object result = awaitResult();
        assertTrue(String.valueOf(result), result instanceof SDKError);
        assertFalse(GlobalVars.initSucceeded);
    }

    @Test
    public void setInfoMergesIntoTheGlobalsAndExitClearsInit() throws Exception {
        SDKCore.initSDK(game, initParams(), listener);
        assertTrue(awaitResult() instanceof Response);

        Bundle info = new Bundle();
        info.putString("user_id", "u-2");
        info.putString("notify_url", "http://127.0.0.1/notify");
        info.putString("channel_id", "ch-3");
        // setInfo changes only the keys it is given; app_id, which came from init, is checked to
        // still be app-7.
        SDKCore.setInfo(info);
        assertEquals("u-2", GlobalVars.USER_ID);
        assertEquals("http://127.0.0.1/notify", GlobalVars.NOTIFY_URL);
        assertEquals("ch-3", GlobalVars.CHANNEL_ID);
        assertEquals("app-7", GlobalVars.APP_ID);

        // Called here and again in tearDown; after this exit, pay is refused with 4095 even though
        // the order is empty.
        SDKCore.exitSDK(game);
        assertFalse(GlobalVars.initSucceeded);
        SDKCore.pay(game, new Bundle(), listener);
        Object result = awaitResult();
        assertEquals(4095, ((SDKError) result).getCode());
    }

    /** With no pay type the gateway offers, a pay ends at once with 4104 and the player is told. */
    @Test
    public void payWithoutPayTypesIsRefusedWithADialog() throws Exception {
        // An empty pay-type list from the gateway still lets init answer with a Response.
        server.gateway().setPayTypes("");
        SDKCore.initSDK(game, initParams(), listener);
        assertTrue(awaitResult() instanceof Response);
        Bundle order = new Bundle();
        // pay_info is JSON text inside the Bundle, giving the order id and the product id.
        order.putString("pay_info", "{\"order_id\":\"o-1\",\"prd_id\":\"p-1\"}");
        SDKCore.pay(game, order, listener);
        Object result = awaitResult();
        assertEquals(String.valueOf(result), 4104, ((SDKError) result).getCode());
        // Checked right after the answer, so the refusal dialog must already be showing by the
        // time the 4104 error reaches the game.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Gravity.CENTER, ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_content_tips)).getGravity());
    }
}
