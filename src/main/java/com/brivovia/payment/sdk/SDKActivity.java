/*
 * In onCreate, the activity passes the intent's "data" bundle, with any saved state added under
 * "state", to CoreDispatcher as ActivityCallback together with itself. Whatever that call sets up
 * can call setListener. Every later lifecycle callback then goes through report(). For back
 * presses and key-down events, the listener's answer decides whether the platform default runs.
 * Events that arrive while no listener is set are dropped.
 */
package com.brivovia.payment.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.brivovia.payment.core.CoreDispatcher;
import com.brivovia.payment.face.Commands;
import com.brivovia.payment.face.IActivityControl;
import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.lib.constants.ActivityEvents;

/**
 * The payment SDK's activity. It shows what its intent's "data" bundle asks for (the dispatcher's
 * ActivityCallback) and reports its lifecycle and key events to the listener the pages set, with
 * the codes of ActivityEvents.
 */
public class SDKActivity extends FragmentActivity implements IActivityControl {

    /**
     * Only one listener at a time: setting a new one replaces the old, and setting null stops
     * reporting.
     */
    private CallbackListener<Boolean, Bundle> listener;

    @Override
    public void setListener(CallbackListener<Boolean, Bundle> listener) {
        this.listener = listener;
    }

    private boolean report(int event, Bundle data) {
        // A missing listener and a null answer both count as "not consumed", so the Boolean is
        // never unboxed from null.
        Boolean consumed = listener == null ? null : listener.callback(event, data);
        return consumed != null && consumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing extra becomes an empty bundle, so the dispatcher always receives non-null
        // params.
        if (data == null) {
            data = new Bundle();
        }
        if (savedInstanceState != null) {
            // Saved state goes under "state"; on a fresh start the key is simply absent.
            data.putBundle("state", savedInstanceState);
        }
        // This call must come before ON_CREATE is reported: the listener is set while it runs, and
        // otherwise report() would find no listener.
        CoreDispatcher.getInstance().invoke(Commands.ActivityCallback, data, this, null);
        // Passes the raw saved state, which is null on a fresh start.
        report(ActivityEvents.ON_CREATE, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        report(ActivityEvents.ON_START, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        report(ActivityEvents.ON_RESUME, null);
    }

    @Override
    protected void onPause() {
        // Teardown events are reported before super and setup events after it, so the listener
        // runs while the activity is still in the more complete of the two states.
        report(ActivityEvents.ON_PAUSE, null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        report(ActivityEvents.ON_STOP, null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        report(ActivityEvents.ON_DESTORY, null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent's extras, which can be null. getIntent() still returns the old
        // intent, because nothing here calls setIntent.
        report(ActivityEvents.ON_NEW_INTENET, intent.getExtras());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reported after super, so outState already holds the framework's saved state and the
        // listener can add its own keys.
        report(ActivityEvents.ON_SAVE_INSTANCE_STATE, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        report(ActivityEvents.ON_CONFIGURATION_CHANGED, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Bundle data = new Bundle();
        data.putInt("keyCode", keyCode);
        // The || short-circuits: when the listener consumes the key, super.onKeyDown is not called
        // at all.
        return report(ActivityEvents.ON_KEY_DOWN, data) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bundle data = new Bundle();
        data.putInt("requestCode", requestCode);
        data.putInt("resultCode", resultCode);
        // The whole result intent goes under "data" and can be null.
        data.putParcelable("data", intent);
        report(ActivityEvents.ON_ACTIVITY_RESULT, data);
    }

    @Override
    public void onBackPressed() {
        // When the listener does not consume the press, the default back handling runs.
        if (!report(ActivityEvents.ON_BACK_PRESSED, null)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are passed as they were received; grantResults lines up index by index with
        // permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Bundle data = new Bundle();
        data.putInt("requestCode", requestCode);
        data.putStringArray("permissions", permissions);
        data.putIntArray("grantResults", grantResults);
        report(ActivityEvents.ON_REQUEST_PERMISSION_RESULT, data);
    }
}
