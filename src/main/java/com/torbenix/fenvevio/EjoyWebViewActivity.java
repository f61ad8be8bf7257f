/*
 * Full-screen activity that hosts the browser fragment. start passes an open request's Bundle as
 * extras. onCreate then either adds a new fragment built from those extras, or re-attaches the
 * cached fragment named by "webview_id" after handing it the pending "call_js_script". Back
 * presses go to the fragment's history first and close the browser once it has none. Configuration
 * changes are forwarded as a local broadcast.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.BrowserDialogFragment;
import com.torbenix.fenvevio.browser.BrowserOpener;

/**
 * Hosts the browser fragment when it is not opened as a dialog: a new one for an open, or the
 * hidden one for the "show" action. Rotation is told to the floating window as the configChanged
 * broadcast.
 */
public class EjoyWebViewActivity extends Activity {

    public static void start(Activity activity, Bundle data) {
        Intent intent = new Intent(activity, EjoyWebViewActivity.class);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        // After recreation the fragment manager restores the fragment itself, so adding one again
        // would show two. Without extras there is nothing to show.
        if (savedInstanceState != null || data == null) {
            return;
        }
        BrowserDialogFragment fragment;
        if ("show".equals(data.getString("action_type"))) {
            DialogFragment cached = BrowserDialogFragment.getMultiBrowserFragmentCache().get(data.getString("webview_id"));
            // instanceof is false for null too, so a missing or foreign cache entry finishes the
            // activity at once.
            if (!(cached instanceof BrowserDialogFragment)) {
                finish();
                return;
            }
            fragment = (BrowserDialogFragment) cached;
            fragment.setPendingScript(data.getString("call_js_script"));
        } else {
            fragment = new BrowserDialogFragment();
            fragment.setArguments(data);
        }
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        BrowserDialogFragment fragment = BrowserDialogFragment.getShowingInstance();
        // With disableBackKeyPress set on the showing web view, the back key does nothing at all.
        if (fragment != null && fragment.getWebView() != null && fragment.getWebView().getOption().disableBackKeyPress) {
            return;
        }
        // super is never called, so the activity only goes away through BrowserOpener.close(),
        // after the fragment's goBack returns false or when no fragment is showing.
        if (fragment == null || !fragment.goBack()) {
            BrowserOpener.close();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("com.torbenix.fenvevio.broadcast.configChanged");
        // Carries the Configuration.ORIENTATION_* value for receivers of the broadcast.
        intent.putExtra("orientation", newConfig.orientation);
        EjoyLocalBroadcastCompat.sendBroadcast(this, intent);
    }
}
