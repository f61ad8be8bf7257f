/*
 * Runs Play Billing pay type 201 end to end against a stub gateway. A first pay attempt, with no
 * purchase prepared, comes back as an SDKError and closes the payment activity. A purchase then
 * set with BillingClient.setPurchaseForNextFlow is verified and reported to the game as a paid
 * Response, after which the gateway receives sync and the purchase is consumed. installPlay and
 * owned are static so GooglePromoTest can reuse them.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import stubserver.StubServer;
import testutil.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Pay type 201 through Play Billing: a cancelled flow, then a purchase verified on the gateway and consumed. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * Callbacks in arrival order; answer takes them off the front one at a time.
     */
    private final List<Object> results = new ArrayList<>();

    private final SDKCallbackListener listener = new SDKCallbackListener() {
        @Override
        public void onSuccessful(int status, Response response) {
            results.add(response);
            // The game takes the paid order.
            response.setMessage("00");
        }

        @Override
        public void onErrorResponse(SDKError error) {
            results.add(error);
        }
    };

    /**
     * Waits on the main thread until at least one callback is present, then removes and returns
     * the oldest, so each call consumes exactly one callback.
     */
    private Object answer(String what) throws InterruptedException {
        Wait.untilOnMain(what, () -> !results.isEmpty());
        return results.remove(0);
    }

    /**
     * Starts a payment, idles the main looper so SDKCore has started its activity, then builds
     * that activity from the started Intent and returns it.
     */
    private SDKActivity pay(Activity game, Bundle order) {
        SDKCore.pay(game, order, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(SDKActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Registers a package named com.android.vending with the shadow package manager, so code that
     * looks that package up finds it installed.
     */
    static void installPlay() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
    }

    /** The purchases Play Billing holds as owned. */
    static List<Purchase> owned(Activity game) throws InterruptedException {
        final List<Purchase> owned = new ArrayList<>();
        // A one-element array lets the callback set a flag that the wait condition reads, since
        // lambdas may only capture effectively final locals.
        final boolean[] answered = {false};
        // A client with a no-op purchases listener, used only for this query.
        BillingClient.newBuilder(game).setListener((result, purchases) -> { }).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> {
                    owned.addAll(purchases);
                    answered[0] = true;
                });
        Wait.untilOnMain("the purchases", () -> answered[0]);
        return owned;
    }

    @Test
    public void playBillingCancelsUnlessPaidThenVerifiesNotifiesAndConsumes() throws Exception {
        installPlay();
        StubServer server = StubServer.start();
        try {
            server.gateway().setPayTypes("201");
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle params = new Bundle();
            params.putString("app_id", "app-7");
            params.putString("url_api", server.baseUrl());
            params.putString("url_log", server.baseUrl());
            SDKCore.initSDK(game, params, listener);
            // The first callback is init's, which must succeed before any payment.
            assertTrue(answer("init") instanceof Response);

            Bundle order = new Bundle();
            // The same order bundle is used for the cancelled attempt and the paid one.
            order.putString("pay_info", "{\"order_id\":\"o-1\",\"prd_id\":\"gems-100\",\"prd_type\":1,\"amount\":\"4.99\"}");
            SDKActivity payment = pay(game, order);
            assertTrue(answer("the cancelled flow") instanceof SDKError);
            assertTrue(payment.isFinishing());

            // Prepared only now, so the first flow had no purchase and ended cancelled.
            // purchaseState 1 marks this one purchased, and its profile id, T2, is what comes back
            // as the trade id.
            BillingClient.setPurchaseForNextFlow(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gems-100\","
                    + "\"purchaseToken\":\"tok-1\",\"purchaseState\":1,\"obfuscatedProfileId\":\"T2\"}", "sig"));
            pay(game, order);
            Object paid = answer("the paid order");
            assertTrue(String.valueOf(paid), paid instanceof Response);
            assertEquals(101, ((Response) paid).getType());
            JSONObject data = new JSONObject(((Response) paid).getData());
            assertEquals("T2", data.getString("trade_id"));
            assertEquals("00", data.getString("order_status"));
            // The sync follows the game's callback, so the test waits for it rather than reading
            // the list at once.
            Wait.until("the order's sync", () -> server.gateway().services().contains("sync"));
            List<String> services = new ArrayList<>(server.gateway().services());
            // check is dropped because it runs beside the payment and its place in the list
            // varies; the two create calls match the two pay attempts.
            services.remove("check");
            assertEquals(List.of("auth", "create", "create", "verify", "sync"), services);

            // No owned purchase left shows the SDK consumed it after verifying.
            assertEquals("consumed", 0, owned(game).size());
        } finally {
            server.stop();
        }
    }
}
