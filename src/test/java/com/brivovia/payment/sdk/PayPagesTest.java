/*
 * Checks how SDKActivity lays out and leaves its pages. The first test inits once and then opens
 * three payments in a row. The first payment checks the two pay-type rows, the HOT badge, the
 * close and back dialogs and the loaded pay page. The second runs under an Arabic locale and
 * checks the rows are mirrored. The third, with broken signatures, ends in the order failure
 * dialog. The second test starts SDKActivity directly with fragment_ui and walks its fragment
 * pages forward and back. setUp and tearDown give each test a fresh server and game, exit the SDK
 * and restore the locale.
 */
package com.brivovia.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovia.payment.core.R;
import com.brivovia.payment.lib.loaders.ResourceLoader;

import stubserver.StubServer;
import testutil.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** How the payment activity hosts its pages: the pay type list, the title bar, leaving, failures, the Arabic mirror and the fragment pages. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {

    /**
     * The default locale when the test starts, put back in tearDown because the mirror check
     * switches to Arabic.
     */
    private final Locale locale = Locale.getDefault();
    private StubServer server;
    private Activity game;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SDKCore.exitSDK(game);
        server.stop();
        Locale.setDefault(locale);
    }

    /**
     * Sends a fixed order through SDKCore.pay and builds the started SDKActivity. The looper is
     * idled before building, so the activity has been started, and again after, so work posted
     * during its setup has run.
     */
    private SDKActivity pay() throws Exception {
        Bundle order = new Bundle();
        order.putString("pay_info", "{\"order_id\":\"o-1\",\"prd_id\":\"gems-100\",\"prd_type\":1,\"amount\":\"4.99\"}");
        SDKCore.pay(game, order, listener);
        shadowOf(Looper.getMainLooper()).idle();
        SDKActivity payment = Robolectric.buildActivity(SDKActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return payment;
    }

    /**
     * The first child of R.id.container, which on the list page holds one child per pay type
     * offered.
     */
    private static ViewGroup rows(Activity payment) {
        return (ViewGroup) ((ViewGroup) payment.findViewById(R.id.container)).getChildAt(0);
    }

    /** The shown leaving or failure dialog, whose buttons are clicked by id. */
    private static Dialog dialog() {
        // ShadowDialog.getLatestDialog returns the last dialog created even if it has been
        // dismissed, hence the showing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        return dialog;
    }

    /** The payment's pages in one process, as the SDK is set up once a process. */
    @Test
    public void listPageLeavingMirrorAndRefusedOrder() throws Exception {
        // Show type 1 with pay types 301 and 401 gives a list page with two rows.
        server.gateway().setShowType("1");
        server.gateway().setPayTypes("301,401");
        listener.init(game, server.baseUrl());
        listener.results.remove(0);
        SDKActivity payment = pay();
        ViewGroup rows = rows(payment);
        assertEquals(2, rows.getChildCount());
        // The first type offered carries the HOT badge beside its row; the test channel never does.
        assertEquals(2, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        ViewGroup row = (ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
        // Icon, label, arrow: the icon, the widest, comes first.
        assertTrue(row.getChildAt(0).getLayoutParams().width > row.getChildAt(2).getLayoutParams().width);

        // Closing asks first; cancelling keeps the payment open.
        payment.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog leaving = dialog();
        // Cancel dismisses the dialog and must not finish the activity.
        leaving.findViewById(R.id.btn_cancel).performClick();
        assertFalse(leaving.isShowing());
        assertFalse(payment.isFinishing());

        // Clicking the first row, type 301, leads to the pay page for trade T1 in a WebView.
        rows.getChildAt(0).performClick();
        Wait.untilOnMain("the pay page", () -> PayFlowTest.findWebView(payment.getWindow().getDecorView()) != null);
        assertEquals(server.baseUrl() + "/pay/T1",
                shadowOf(PayFlowTest.findWebView(payment.getWindow().getDecorView())).getLastLoadedUrl());

        // Back on the unpaid page asks again; confirming leaves.
        payment.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirm on the leave dialog finishes the payment activity.
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(payment.isFinishing());

        // In Arabic the rows run the other way: arrow, label, icon.
        Locale.setDefault(new Locale("ar"));
        row = (ViewGroup) ((ViewGroup) rows(pay()).getChildAt(1)).getChildAt(0);
        // The same width test with its ends swapped: the wide icon is now the last child.
        assertTrue(row.getChildAt(2).getLayoutParams().width > row.getChildAt(0).getLayoutParams().width);

        // An order whose answer is signed wrongly is refused: the player is told, and the payment closes.
        server.gateway().setBreakSignatures(true);
        SDKActivity refused = pay();
        rows(refused).getChildAt(1).performClick();
        // Past the spinner shown while the order is made.
        Wait.untilOnMain("the failure dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_tips) != null);
        Dialog failed = dialog();
        // The shown text must equal the SDK's own failure string, looked up through ResourceLoader
        // by its key.
        assertEquals(ResourceLoader.getString("orderCreatintgFailTips"),
                ((TextView) failed.findViewById(R.id.tv_content_tips)).getText().toString());
        failed.findViewById(R.id.btn_confirm).performClick();
        // Idles so the finish triggered by confirm has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void fragmentPagesGoForwardShowTheirDialogAndPopBack() {
        // fragment_ui in the data extra makes SDKActivity show its fragment pages, with no order
        // or gateway involved.
        Bundle data = new Bundle();
        data.putBoolean("fragment_ui", true);
        SDKActivity host = Robolectric.buildActivity(SDKActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SDKActivity.class).putExtra("data", data)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every click is followed by an idle, so fragment transactions and dialogs posted to the
        // main looper have run before the next lookup.
        host.findViewById(R.id.btn_jump_fragment_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.btn_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        host.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_exit is expected on the first page; finding it shows the back click returned there.
        View exit = host.findViewById(R.id.btn_exit);
        assertNotNull("back on the first page", exit);
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
