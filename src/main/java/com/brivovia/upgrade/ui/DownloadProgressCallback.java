/*
 * Shows a modal horizontal progress dialog for a download and scales byte counts to kilobytes. The
 * constructor builds the dialog on the UI thread. onStart, onProgress and onEnd also do their work
 * on that thread and rely on the constructor's runnable having already created mDialog. onStart
 * shows the dialog, onProgress moves the bar, and onEnd dismisses it unless the activity is
 * finishing.
 */
package com.brivovia.upgrade.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.brivovia.upgrade.download.Downloader;
import com.brivovia.upgrade.utils.UpgradeLog;

public class DownloadProgressCallback implements Downloader.Callback {

    private static final String TAG = "DownloadProgressDialog";
    private static final float KB = 1024.0F;
    private final Activity mActivity;
    private ProgressDialog mDialog;

    public DownloadProgressCallback(final Activity activity, final int max) {
        mActivity = activity;

        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new ProgressDialog(activity);

                mDialog.setTitle("正在下载更新包...");
                mDialog.setCancelable(false);
                mDialog.setIndeterminate(false);

                // Max and progress are both divided by 1024 and truncated, so the bar counts whole
                // kilobytes; for example, a max of 5000 bytes becomes 4.
                int intMax = (int) ((float) max / KB);

                mDialog.setMax(intMax);
                mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                UpgradeLog.d(TAG, "max:" + max);
            }
        });
    }

    @Override
    public void onStart() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDialog.show();

                UpgradeLog.d(TAG, "onStart");
            }
        });
    }

    @Override
    public void onProgress(final int progress) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int intProgress = (int) ((float) progress / KB);

                mDialog.setProgress(intProgress);

                UpgradeLog.d(TAG, "progress:" + progress);
            }
        });
    }

    @Override
    public void onEnd() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Dismissing is skipped for a finishing activity, and anything dismiss throws
                    // is caught and printed so that onEnd still logs.
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mDialog.dismiss();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                UpgradeLog.d(TAG, "onEnd");
            }
        });
    }
}
