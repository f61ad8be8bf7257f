/*
 * Runs a full init against a StubServer gateway while the billing client already owns two promo
 * purchases, then checks the prompt, what gets consumed and what the game hears. The promo
 * settings on the gateway decide what happens to each purchase. gems-promo has its pop_window,
 * exchange and act_status flags set to 1 and is offered in a dialog, while old-promo has them at 0
 * and is consumed without asking. The listener is the same Recorder that SDKCoreTest uses, so its
 * results list holds every answer in order.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brivovia.payment.core.R;

import stubserver.StubServer;
import testutil.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Promo codes redeemed in the Play Store: found when billing connects at init, asked about on the gateway. */
@RunWith(RobolectricTestRunner.class)
public class GooglePromoTest {

    @Test
    public void runningPromoIsRedeemedOnConfirmAndAnExpiredOneConsumedSilently() throws Exception {
        // Done before anything else so that billing is present when init connects to it and looks
        // up owned purchases.
        GooglePayTest.installPlay();
        StubServer server = StubServer.start();
        try {
            // Only pay type 201, which SDKCoreTest ties to Google Play billing, is offered.
            server.gateway().setPayTypes("201");
            server.gateway().setPromo("gems-promo", new JSONObject().put("pop_window", 1).put("exchange", 1)
                    .put("act_status", 1).put("act_title", "Gift").put("act_msg", "Redeem 100 gems?")
                    .put("btn_confirm", "Redeem").put("btn_cancel", "Later"));
            server.gateway().setPromo("old-promo", new JSONObject().put("pop_window", 0).put("exchange", 0)
                    .put("act_status", 0));
            // Promo purchases carry no order id.
            BillingClient.ownRedeemedPurchase(new Purchase("{\"productIds\":[\"gems-promo\"],\"purchaseToken\":\"tok-gift\"}", "sig"));
            BillingClient.ownRedeemedPurchase(new Purchase("{\"productIds\":[\"old-promo\"],\"purchaseToken\":\"tok-old\"}", "sig"));
            // init runs only after both purchases are owned, because they are found when billing
            // connects during init.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            Recorder listener = new Recorder();
            listener.init(game, server.baseUrl());

            // Polled on the main thread, where the dialog lives; requiring the title view makes
            // sure it is the redeem dialog and not merely some showing dialog.
            Wait.untilOnMain("the redeem dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
            Dialog redeem = ShadowDialog.getLatestDialog();
            assertEquals("Gift", ((TextView) redeem.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("Redeem 100 gems?", ((TextView) redeem.findViewById(R.id.tv_content_tips)).getText().toString());
            assertEquals(Gravity.CENTER, ((TextView) redeem.findViewById(R.id.tv_content_tips)).getGravity());
            // Uses the plain wait rather than the main-thread one; if the only purchase left is
            // the gift token, the expired promo was consumed without the player answering
            // anything.
            Wait.until("the expired promo consumed", () -> {
                try {
                    List<Purchase> left = GooglePayTest.owned(game);
                    return left.size() == 1 && left.get(0).getPurchaseToken().equals("tok-gift");
                } catch (InterruptedException e) {
                    // The checked interruption from owned cannot leave the lambda as it is, so it
                    // is wrapped.
                    throw new IllegalStateException(e);
                }
            });

            redeem.findViewById(R.id.btn_confirm).performClick();
            // A granted gift shows as a verify call recorded by the gateway together with the
            // promo purchase no longer being owned.
            Wait.until("the gift granted and consumed", () -> {
                try {
                    return server.gateway().services().contains("verify") && GooglePayTest.owned(game).isEmpty();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            // The game hears of the granted order as of a paid one.
            Wait.untilOnMain("the game told", () -> listener.results.size() == 2);
            // Index 1 because the Recorder's first result is the init answer; the second is the
            // granted order.
            Response granted = (Response) listener.results.get(1);
            // Type 101, as opposed to init's 100, carries the order, and its data JSON names the
            // promo's product id.
            assertEquals(101, granted.getType());
            assertEquals("gems-promo", new JSONObject(granted.getData()).getString("prd_id"));
        } finally {
            // Runs even when an assertion fails, so the gateway never outlives the test.
            server.stop();
        }
    }
}
