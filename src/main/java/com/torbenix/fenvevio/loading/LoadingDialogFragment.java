/*
 * Shows a centred, untitled dialog holding an indeterminate progress spinner, set up from a
 * LoadingOption built from the "option" string argument. A static field holds the instance most
 * recently shown, which other code reads through getShowingInstance; show sets it and onDismiss
 * clears it. When recreated from saved state, the fragment dismisses itself instead of showing its
 * dialog again.
 */
package com.torbenix.fenvevio.loading;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torbenix.fenvevio.utils.LogUtil;

public class LoadingDialogFragment extends DialogFragment {
    private static final String TAG = "LoadingDialogFragment";
    /**
     * Only one instance is tracked. Showing a second replaces the reference, and the identity
     * check in onDismiss means dismissing the first leaves the second tracked.
     */
    private static LoadingDialogFragment showingInstance = null;

    private LoadingOption option = null;

    private ProgressBar progressBar = null;

    public static LoadingDialogFragment getShowingInstance() {
        return showingInstance;
    }

    /**
     * Arguments with an "option" entry must be set before onCreate; with no arguments,
     * getArguments returns null and this throws.
     */
    private void initArguments() {
        Bundle args = getArguments();
        option = new LoadingOption(args.getString("option"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        // setStyle takes effect only when called before the dialog is created, which is why it
        // sits in onCreate; style 0 is STYLE_NORMAL.
        setStyle(0, android.R.style.Theme_Material_Light_Panel);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Log.d(TAG, "LoadingDialogFragment onCreateDialog savedInstanceState:" + savedInstanceState);
        // After recreation from saved state, the fragment turns off dialog mode and dismisses
        // itself, returning null since no dialog is built.
        if (savedInstanceState != null) {
            LogUtil.d(TAG, "onCreateDialog restore from saveInstance, dismiss first");
            setShowsDialog(false);
            dismiss();
            return null;
        }
        Window window = dialog.getWindow();
        // requestFeature has to run before the window gets its content, which is why it is done
        // here before the view is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A modal option makes the dialog non-cancelable, so Back and touches outside it do not
        // dismiss it.
        setCancelable(!option.modal);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spinner is centred through FrameLayout gravity parameters, inside a frame that is
        // created here instead of inflated from a layout.
        final Activity activity = getActivity();
        progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout frameContainer = new FrameLayout(getActivity());
        frameContainer.addView(progressBar);
        return frameContainer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the superclass call, only when this is still the tracked instance.
        if (showingInstance == this) {
            showingInstance = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showingInstance = this;
        super.show(manager, tag);
    }
}
