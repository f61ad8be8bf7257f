/*
 * Shows a loading dialog while a WebView page loads and lets the page's file inputs pick an image
 * through the system chooser. The constructor shows the dialog, and onProgressChanged dismisses it
 * once progress passes 95. Both the older openFileChooser overloads and onShowFileChooser store
 * the page's callback in a field and start an image chooser on the host activity with request code
 * 10000. The host activity must forward its onActivityResult here, which hands the picked URI or
 * URIs to whichever callback is pending and then clears it.
 */
package com.brivovia.payment.biz.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivovia.payment.core.controls.SdkViewCtrl;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.ui.page.ProgressUtil;

public class FileUploadChromeClient extends WebChromeClient {
    public static final String CLASS_NAME = "BridgeChromeClient";
    private Activity mActivity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private ProgressDialog dialog = null;


    public FileUploadChromeClient(Context context) {
        // The cast throws ClassCastException unless the context is an Activity; the activity is
        // needed later to start the chooser for a result.
        mActivity = (Activity) context;
        int width = (SdkViewCtrl.getInstance().getScreenWidth());
        // The dialog is shown as soon as the client is built and is sized to the screen width;
        // onProgressChanged is the only place that dismisses it.
        dialog = new ProgressUtil().show(context, ResourceLoader.getString("loadWeb"), width, false);
        dialog.show();
    }

    public void onProgressChanged(final WebView view, int newProgress) {
        // Only a dialog that is still showing is dismissed and nulled; after that, later progress
        // callbacks skip this block.
        if (newProgress > 95) {
            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onProgressChanged(view, newProgress);
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openImageChooserActivity();


    }

    @Override
    public boolean onShowFileChooser(final WebView mWebView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        // Returning true tells WebView that this client will answer filePathCallback;
        // onActivityResultAboveL delivers the answer, including null on cancel.
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();

        return true;
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The request code is the only link between this chooser and onActivityResult, which
        // ignores results carrying any other code.
        mActivity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == this.uploadMessage && null == uploadMessageAboveL) return;
            // Null when the user cancels or the chooser returns no intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            // If both callbacks are pending, only the array callback is answered and the
            // single-URI callback stays set.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null on cancel or a missing intent, so the page callback receives null in those
        // cases.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip data result: a chooser that returns three clip
                // items plus a data URI yields a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later result is not delivered to the same callback twice.
        uploadMessageAboveL = null;
    }


}
