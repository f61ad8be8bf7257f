/*
 * Runs camera QR scanning behind a permission check and turns the scanner's four outcomes into
 * success or numbered-failure calls on a ScanQrCode.OnScanCallback. scanQrCode checks the CAMERA
 * permission, and only a grant lets startScanQRCode launch CaptureActivity with an
 * OnResultCallback adapter. Results reach the caller only through publishSuccess and publishErr,
 * and both ignore a null callback.
 */
package com.torbenix.fenvevio.scan.base;

import android.Manifest;
import android.app.Activity;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.scan.qrcode.core.android.CaptureActivity;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.Map;

public class ScanQrCodeEngine {

    public static final String METHOD_SCAN = "scanQrCode";

    private static final String TAG = "scan#ScanQrCodeEngine";

    /**
     * Callback from CaptureActivity to this engine. Each scan session ends in one of these calls,
     * which startScanQRCode maps onto the caller's callback.
     */
    public interface OnResultCallback {

        void onScanResult(String result);

        void onScanCancel();

        void onScanError(Exception e);

        void onScanFail(int errorCode, String description);
    }

    /**
     * When the first check grants, the caller is told at once. On either kind of denial nothing is
     * reported here; instead requestPermissions is called with the caller's own callback, so the
     * caller's answer comes from that request.
     */
    private static void checkPermission(final Activity activity, final String[] permission, final GrantCallback grantCallback) {
        GrantManager.checkPermissions(activity, permission, new GrantCallback() {
            @Override
            public void onGranted(String msg) {
                LogUtil.i("onGranted: " + msg);
                grantCallback.onGranted(msg);
            }

            @Override
            public void onDeny(String msg) {
                LogUtil.i("onDeny: " + msg);
                GrantManager.requestPermissions(activity, permission, grantCallback);
            }

            @Override
            public void onDenyNeverAsk(String msg) {
                LogUtil.i("onDenyNeverAsk: " + msg);
                GrantManager.requestPermissions(activity, permission, grantCallback);
            }
        });
    }

    public static void publishErr(ScanQrCode.OnScanCallback callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.onScanFailed(errCode, errMsg);
        }
    }

    private static void publishSuccess(ScanQrCode.OnScanCallback callback, String scanResult) {
        if (callback != null) {
            callback.onScanSuccess(scanResult);
        }
    }

    public static void scanQrCode(final Activity activity, final Map<String, Object> args, final ScanQrCode.OnScanCallback callback) {
        String[] MY_PERMISSION = new String[]{Manifest.permission.CAMERA};

        LogUtil.i(TAG, "scanQrCode, start check permission");
        checkPermission(activity, MY_PERMISSION, new GrantCallback() {
            @Override
            public void onGranted(String msg) {
                startScanQRCode(activity, args, callback);
            }

            @Override
            public void onDeny(String msg) {
                // Both denial branches report code 2002, so the caller cannot tell a plain denial
                // from a never-ask one.
                publishErr(callback, 2002,"has no camera permission!");
            }

            @Override
            public void onDenyNeverAsk(String msg) {
                publishErr(callback, 2002,"has no camera permission!");
            }
        });
    }


    private static void startScanQRCode(final Activity activity, Map<String, Object> args, final ScanQrCode.OnScanCallback callback) {

        // Codes used: 2006 for a user cancel and 2000 for a camera or album launch error, each
        // with a localized message. onScanFail passes the activity's own code and text through
        // unchanged.
        CaptureActivity.start(activity, new OnResultCallback() {
            @Override
            public void onScanResult(String result) {
                publishSuccess(callback, result);
            }

            @Override
            public void onScanCancel() {
                LogUtil.e(TAG, "scanQrCodeonScanCancelled");
                // activity here is the one that started the scan, not CaptureActivity, so its
                // resources supply the message.
                publishErr(callback, 2006, activity.getString(R.string.ejoy_scan_cancel));
            }

            @Override
            public void onScanError(Exception e) {
                LogUtil.e(TAG, "scanQrCodeonScanError:" + e.getMessage());
                publishErr(callback, 2000, activity.getString(R.string.ejoy_open_camera_fail));
            }

            @Override
            public void onScanFail(int errorCode, String description) {
                publishErr(callback, errorCode, description);
            }

        });
    }
}
