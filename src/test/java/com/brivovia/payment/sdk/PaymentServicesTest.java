/*
 * Checks the payment SDK's background services against the stub gateway: the history-order store's
 * flags, the periodic sync of orders the game acknowledged, the product list, the switch to an API
 * URL named in the auth answer, and remote logs. setUp gives each test a fresh server and game
 * activity, and tearDown calls exitSDK before stopping the server. A test that needs a second init
 * exits and clears its results itself first.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.log.ApmTestSupport;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class PaymentServicesTest {

    private StubServer server;
    private Activity game;
    private final Recorder listener = new Recorder();
    private final List<Object> results = listener.results;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers StatFs figures for the files directory: 1 << 20 = 1,048,576 blocks in total,
        // of which 1 << 19 = 524,288 are free and available.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void tearDown() {
        SDKCore.exitSDK(game);
        server.stop();
    }

    @Test
    public void orderStoreKeepsOrdersUntilTheGameAndTheGatewayHaveThem() {
        // Set by hand because no init has run in this test.
        GlobalVars.context = RuntimeEnvironment.getApplication();
        android.content.Context ctx = GlobalVars.context;
        // Freshly inserted orders have not been taken by the game, so none is due for gateway sync
        // yet.
        HistoryOrderDao.insertHistoryOrder(ctx, "T-a", "1700000000", "x");
        HistoryOrderDao.insertHistoryOrder(ctx, "T-b", "1700000001", "x");
        assertTrue(HistoryOrderDao.queryServerSyncOrder(ctx).isEmpty());

        // Status 00 marks T-a as taken by the game: it becomes due for sync and is no longer
        // listed as waiting for a game notification.
        HistoryOrderDao.updateCPNotifyOrder(ctx, "T-a", "00");
        assertEquals(1, HistoryOrderDao.queryServerSyncOrder(ctx).size());
        assertEquals("T-a", HistoryOrderDao.queryServerSyncOrder(ctx).get(0).tradeId);
        assertTrue(HistoryOrderDao.queryCPNotifyOrder(ctx, "T-a").isEmpty());

        // Marking T-a synced takes it off the sync list; T-b, never acknowledged, was never on it.
        HistoryOrderDao.updateServerSyncFlag(ctx, "T-a");
        assertTrue(HistoryOrderDao.queryServerSyncOrder(ctx).isEmpty());
    }

    @Test
    public void serviceSyncsAcknowledgedOrdersWithTheGatewayEveryTwoMinutes() throws Exception {
        GlobalVars.context = RuntimeEnvironment.getApplication();
        // An order acknowledged with 00 before init, so the service has something to sync as soon
        // as it starts.
        HistoryOrderDao.insertHistoryOrder(GlobalVars.context, "T-9", "1700000000", "");
        HistoryOrderDao.updateCPNotifyOrder(GlobalVars.context, "T-9", "00");

        listener.init(game, server.baseUrl());
        Wait.untilOnMain("the order sync", () -> server.gateway().services().contains("sync"));
        // The flag is set only after the gateway answers, so this waits on the store rather than
        // on the gateway's call list alone.
        Wait.untilOnMain("the synced flag", () -> HistoryOrderDao.queryServerSyncOrder(GlobalVars.context).isEmpty());

        HistoryOrderDao.insertHistoryOrder(GlobalVars.context, "T-10", "1700000001", "");
        HistoryOrderDao.updateCPNotifyOrder(GlobalVars.context, "T-10", "01");
        // The number of sync calls made so far, used to detect one more pass.
        long syncs = server.gateway().services().stream().filter("sync"::equals).count();
        // The worker schedules the next pass once its own has ended: the clock moves on until it runs.
        Wait.until("the next pass", () -> {
            // Each round moves the main looper's clock two minutes ahead, runs whatever has come
            // due, then looks for a sync call beyond the ones counted before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            return server.gateway().services().stream().filter("sync"::equals).count() > syncs;
        });
    }

    @Test
    public void productListAnswersOnlyAfterInit() throws Exception {
        // Before init, GetProductList answers null.
        assertEquals(null, CoreDispatcher.getInstance().invoke(Commands.GetProductList, new Bundle(), game, null));
        // The second product has no type field, and describe shows its type as 0.
        server.gateway().setProducts(new org.json.JSONArray()
                .put(new org.json.JSONObject().put("prd_id", "gem10").put("name", "10 gems").put("currency_id", "USD").put("price", 0.99).put("type", "2"))
                .put(new org.json.JSONObject().put("prd_id", "pass").put("name", "Season pass").put("currency_id", "EUR").put("price", 4.5)));
        listener.init(game, server.baseUrl());
        List<Product> products = productList();
        assertEquals(2, products.size());
        // describe joins id, name, currency, price and type with single spaces.
        assertEquals("gem10 10 gems USD 0.99 2", describe(products.get(0)));
        assertEquals("pass Season pass EUR 4.5 0", describe(products.get(1)));

        // After exiting, a gateway with no products must yield an empty list, not the previous
        // one.
        SDKCore.exitSDK(game);
        results.clear();
        server.gateway().setProducts(null);
        listener.init(game, server.baseUrl());
        assertTrue(productList().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private List<Product> productList() {
        // The answer bundle holds a list with exactly one element, itself the product list; the
        // cast through Object makes it a List of Product without a check.
        Bundle out = CoreDispatcher.getInstance().invoke(Commands.GetProductList, new Bundle(), game, null);
        assertEquals(1, out.getParcelableArrayList("productlist").size());
        return (List<Product>) (Object) out.getParcelableArrayList("productlist").get(0);
    }

    private static String describe(Product p) {
        return p.getId() + " " + p.getName() + " " + p.getCurrencyId() + " " + p.getPrice() + " " + p.getType();
    }

    @Test
    public void apiUrlFromAuthReplacesTheServerOnlyWhenItAnswers() throws Exception {
        // Adds route=2 to the usual API path, so the new URL can be told apart from the default
        // baseUrl plus /sdk/api.htm.
        String newApi = server.baseUrl() + "/sdk/api.htm?route=2";
        server.gateway().setApiUrl(newApi);
        listener.init(game, server.baseUrl());
        // Prefs.API_SERVER takes the new URL only once the check against it succeeds.
        Wait.untilOnMain("the URL check", () -> newApi.equals(Prefs.API_SERVER));

        SDKCore.exitSDK(game);
        results.clear();
        // An ftp URL that the check cannot reach, so the server must stay at its default.
        server.gateway().setApiUrl("ftp://127.0.0.1/nothing");
        listener.init(game, server.baseUrl());
        // A fixed 300 ms pause gives the failing check time to run, since there is no change to
        // wait for when the URL stays the same.
        Thread.sleep(300);
        assertEquals(server.baseUrl() + "/sdk/api.htm", Prefs.API_SERVER);
    }

    @Test
    public void remoteLogsGoThroughTheLoggerToTheLogServer() throws Exception {
        listener.init(game, server.baseUrl());
        int before = server.logBodies().size();
        // One log with an empty message, which the logger drops, and one with the extra pay_page
        // and detail rs=show.
        Logs.appendRemoteLog("PaymentServicesTest", "");
        Logs.appendRemoteLogWithExtra("PaymentServicesTest", "pay_page", "rs=show");
        Wait.untilOnMain("the stat record", () -> statRecords().contains("pay_page rs=show"));
        // statRecords joins msg and detail with a space, so a record from the empty call would
        // show as the tag followed by a space.
        assertFalse("an empty message is dropped", statRecords().contains("PaymentServicesTest "));
        Wait.untilOnMain("its upload", () -> server.logBodies().size() > before);
    }

    /** "msg detail" of every record in the stat log files. */
    private static List<String> statRecords() {
        // Gathers msg and detail from every record of every stat_ file; optString gives an empty
        // string for a missing field.
        List<String> found = new ArrayList<>();
        try {
            for (java.io.File f : ApmTestSupport.logFiles("stat_")) {
                for (org.json.JSONObject r : ApmTestSupport.records(f)) {
                    found.add(r.optString("msg") + " " + r.optString("detail"));
                }
            }
        } catch (Exception e) {
            // a file being renamed for upload: read it on the next pass
        }
        return found;
    }
}
