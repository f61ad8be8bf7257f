/*
 * Shows one loading dialog over the game's current activity and dismisses it.
 * LoadingDialogFragment's showing instance is the shared state that keeps a second dialog from
 * opening.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.os.Bundle;

import com.torbenix.fenvevio.loading.LoadingDialogFragment;

import org.json.JSONObject;

/**
 * The loading indicator over the game (LOADING_SHOW / LOADING_DISMISS); one at a time.
 */
public class EjoyLoading {

    static final String TAG = "fenvevio_loading";

    public static void show(JSONObject params) {
        Activity activity = FenveVio.getInstance().getCtx();
        // Does nothing when there is no activity or a dialog is already showing, so repeated show
        // calls keep the first dialog and its options.
        if (activity == null || LoadingDialogFragment.getShowingInstance() != null) {
            return;
        }
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        // The options reach the fragment as JSON text; no params gives "{}".
        args.putString("option", params == null ? "{}" : params.toString());
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), TAG);
    }

    public static void dismiss() {
        LoadingDialogFragment fragment = LoadingDialogFragment.getShowingInstance();
        if (fragment != null) {
            // Dismissing with state loss allowed avoids a failure if the activity has already
            // saved its state.
            fragment.dismissAllowingStateLoss();
        }
    }
}
