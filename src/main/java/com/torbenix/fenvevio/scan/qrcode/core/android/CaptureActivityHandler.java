/*
 * Runs a decode loop between the main thread and a private decode thread. Construction starts that
 * thread and the camera preview, then asks for one frame. Each frame reaches decodeHandler and is
 * decoded off the main thread, and the outcome comes back here as MSG_SUCCEEDED or MSG_FAILED. A
 * failure asks for another frame, so frames arrive one at a time until a code is found. Success
 * clears running, which ends the loop. The thread only ends through quitSynchronously.
 */
package com.torbenix.fenvevio.scan.qrcode.core.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;
import com.torbenix.fenvevio.scan.qrcode.core.zxing.Result;

/**
 * Runs the preview scan: frames from the camera are decoded on a decode thread, a found code goes
 * to the activity, and a frame without one asks for the next frame.
 */
public class CaptureActivityHandler extends Handler {

    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("fenvevio-decode");
    private final Handler decodeHandler;
    /**
     * Cleared on the first success or on quit; once false, handleMessage ignores every message.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        // Bound to the main looper, so results and handleDecode run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The thread must be started first, because getLooper returns null for a thread that has
        // not started.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame as the crop (0, 0, width, height), not mirrored; only the
            // luminance plane at the start of the NV21 bytes is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            com.google.zxing.Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            obtainMessage(MSG_SUCCEEDED, new Result(result)).sendToTarget();
        } catch (Exception e) {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    private void restartPreviewAndDecode() {
        // Requests are one-shot, so each delivers a single frame and the loop must ask again after
        // every failure.
        cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == MSG_SUCCEEDED) {
            // Cleared before handleDecode, so no further frame is requested and the first code
            // found ends the loop.
            running = false;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == MSG_FAILED) {
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    public void quitSynchronously() {
        // Cleared first, so nothing handled after this point requests a frame or reaches the
        // activity.
        running = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Waits at most half a second for the decode thread to finish the frame it is on.
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        // Drops results that a last decode already posted; any result posted later meets running
        // == false.
        removeMessages(MSG_SUCCEEDED);
        removeMessages(MSG_FAILED);
    }
}
