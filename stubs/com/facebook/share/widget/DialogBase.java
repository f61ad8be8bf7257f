/*
 * Stand-in for Facebook's SDK dialogs (com.facebook.share.widget): a dialog asks for Facebook's
 * screen of its kind (its action, for a result; nothing on this machine answers it); whoever plays
 * Facebook's part hands the activity the result, which the activity passes to the CallbackManager
 * the dialog registered with. RESULT_CANCELED is a cancel, an "error" extra an error.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

abstract class DialogBase<CONTENT, RESULT> {

    private final Activity activity;
    private final String action;
    private final int requestCode;

    DialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public abstract boolean canShow(CONTENT content);

    /** The result a successful screen returned. */
    abstract RESULT result(Intent data);

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.register(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(result(data == null ? new Intent() : data));
                }
            }
        });
    }

    public void show(CONTENT content) {
        // show never consults canShow here, while the SDK checks whether the content can be shown
        // in some mode before it launches anything.
        activity.startActivityForResult(new Intent(action).putExtra("content", String.valueOf(content)), requestCode);
    }

    boolean installed(String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
