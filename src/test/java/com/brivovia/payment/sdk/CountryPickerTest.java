/*
 * Drives SDK init on a device where no country can be found and checks that init pauses until the
 * player picks one. SDKCore.initSDK is called with an app id and stub server URLs, and after the
 * main looper idles no gateway service has been called yet. The started SDKActivity shows a dialog
 * with a Spinner; choosing Japan and clicking the dialog's button lets init go on to the auth
 * call. The chosen code JP then appears both through IShareVarsOperater and in the Init shared
 * preferences, and the picker activity finishes.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.brivovia.payment.lib.protocol.IShareVarsOperater;

import stubserver.StubServer;
import testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** With no country known, init asks the player for one first. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    /**
     * Collects the callbacks init delivers; results is the same list, held in a field for short
     * access.
     */
    private final Recorder listener = new Recorder();
    private final List<Object> results = listener.results;

    /**
     * Depth-first search for the first view of the given type, checking the view itself before its
     * children in index order, and returning null if none matches. A view that is not a ViewGroup
     * ends the loop at once, because the instanceof test is part of the loop condition.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void initWaitsForTheChosenCountryAndKeepsIt() throws Exception {
        // A device whose locale names no country, with no SIM and no country from the game.
        Locale.setDefault(new Locale("en"));
        StubServer server = StubServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle params = new Bundle();
            params.putString("app_id", "app-7");
            params.putString("url_api", server.baseUrl());
            params.putString("url_log", server.baseUrl());
            SDKCore.initSDK(game, params, listener);
            // Runs the work init posted, so the picker activity has been started and a gateway
            // call would already be recorded if init did not wait.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("init waits for the country", server.gateway().services().isEmpty());
            // Robolectric records a started Intent without launching it, so the test builds the
            // SDKActivity from that Intent itself.
            SDKActivity picker = Robolectric.buildActivity(SDKActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            Spinner countries = find(content, Spinner.class);
            // Matches on the item's shown value; if no item reads Japan the selection is left
            // unchanged and the JP assertions below fail.
            for (int i = 0; i < countries.getCount(); i++) {
                if ("Japan".equals(countries.getItemAtPosition(i))) {
                    countries.setSelection(i);
                }
            }
            // Lets the selection settle on the main looper before the button is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            find(content, Button.class).performClick();

            // Waits on the main thread for the first callback, which must be a Response and not an
            // SDKError.
            Wait.untilOnMain("init", () -> !results.isEmpty());
            assertTrue(String.valueOf(results), results.get(0) instanceof Response);
            assertEquals("auth", server.gateway().services().get(0));
            assertEquals("JP", IShareVarsOperater.getCountryCode().getName());
            assertEquals("JP", game.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("countryCode", ""));
            assertTrue(picker.isFinishing());
        } finally {
            server.stop();
        }
    }
}
