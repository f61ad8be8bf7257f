/*
 * Full-screen scanning screen that decodes QR codes either from the live camera preview or from an
 * image picked from the gallery, and reports the outcome to a static OnResultCallback. start
 * stores the callback and launches the activity. onResume builds a CameraManager and opens the
 * camera once the preview surface exists, and a CaptureActivityHandler is created against it. The
 * decode, close-button, album-failure and camera-error paths call the callback and then
 * finishActivity, which clears it. An orientation change relaunches a fresh instance with the same
 * callback instead of rebuilding this one.
 */
package com.torbenix.fenvevio.scan.qrcode.core.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.cutout.utils.ScreenUtil;
import com.torbenix.fenvevio.scan.base.ScanQrCodeEngine;
import com.torbenix.fenvevio.scan.qrcode.core.bean.ZxingConfig;
import com.torbenix.fenvevio.scan.qrcode.core.camera.CameraManager;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgCallback;
import com.torbenix.fenvevio.scan.qrcode.core.decode.DecodeImgThread;
import com.torbenix.fenvevio.scan.qrcode.core.view.ViewfinderView;
import com.torbenix.fenvevio.scan.qrcode.core.zxing.Result;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.ScreenOrientatedMonitor;

import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "CaptureActivity";

    private CameraManager cameraManager;
    /**
     * Created in initCamera after the driver opens, and set to null in onResume and onPause, so
     * getHandler returns null while the camera is not running.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. onResume uses it to choose between
     * opening the camera at once or waiting for surfaceCreated.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;

    public ZxingConfig config;
    /**
     * Static so the instance relaunched by onConfigurationChanged keeps the same callback; each
     * call to start replaces it.
     */
    private static ScanQrCodeEngine.OnResultCallback sOnResultCallback;

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    private ScreenOrientatedMonitor orientatedMonitor;

    public static void start(Activity ac, ScanQrCodeEngine.OnResultCallback callback) {
        sOnResultCallback = callback;

        Intent intent = new Intent();
        // NO_ANIMATION also hides the transition when onConfigurationChanged relaunches this
        // screen through start.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        intent.setFlags(flags);
        intent.setClassName(ac, CaptureActivity.class.getName());
        ac.startActivity(intent);
    }

    /**
     * Screen orientation recorded in onResume from the current Configuration;
     * onConfigurationChanged compares against it to detect a real rotation.
     */
    private int currentOrientation;
    /**
     * Angle at which the album button ended its last rotation. Each new RotateAnimation starts
     * here so the button does not jump back to 0.
     */
    private int fromDegress = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        Log.i(TAG, "onConfigurationChanged newConfig.orientation:"+newConfig.orientation +", currentOrientation:"+ currentOrientation +", "+ CaptureActivity.this.hashCode()+", w"+width+", h:"+height+", finishing:"+isFinishing());
        // 方向变化时重新启动本页面
        if (!isFinishing() && newConfig.orientation != currentOrientation) {
            currentOrientation = newConfig.orientation;
            Log.i(TAG, "restart capture activity");
            // The relaunch reuses the static callback. finish() is called directly rather than
            // finishActivity, which would clear that callback before the new instance could use
            // it.
            start(CaptureActivity.this, sOnResultCallback);
            finish();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //1、状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
            window.setStatusBarColor(Color.BLACK); //设置状态栏颜色

        }

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if(Build.VERSION.SDK_INT >= 28){
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.layoutInDisplayCutoutMode = 1;

            window.setAttributes(attributes);
        }

        // Falls back to a default ZxingConfig when none is set. initView passes it to the
        // viewfinder and onResume passes it to the CameraManager, so it must be non-null before
        // either runs.
        if (config == null) {
            config = new ZxingConfig();
        }

        setContentView(R.layout.fenvevio_activity_capture);
        initView();
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        ScreenOrientatedMonitor.Callback callback = new ScreenOrientatedMonitor.Callback() {
            @Override
            public void orientationChange(int orientation) {
                // Orientation values 0 and 8 put the viewfinder in mode 0, and 1 and 9 put it in
                // mode 1. Any other value leaves the mode unchanged but still rotates the album
                // button.
                switch (orientation) {
                    case 0:
                    case 8:
                        viewfinderView.setMode(0);
                        break;
                    case 1:
                    case 9:
                        viewfinderView.setMode(1);
                        break;
                }
                rotateImageView(orientation);
            }
        };

        orientatedMonitor = new ScreenOrientatedMonitor(this, callback);
        // Called directly once so the viewfinder mode and the button angle match the orientation
        // at creation without waiting for the monitor.
        callback.orientationChange(ScreenUtil.getOrientation(this));

    }

    private void initView() {
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        previewView.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setZxingConfig(config);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.albumLayout).setOnClickListener(this);
    }

    private void rotateImageView(int orientation) {
        ViewGroup view = (ViewGroup)findViewById(R.id.albumLayout);
        view.clearAnimation();
        int toDegrees = 0;
        // Maps 9 to 180, 8 to 90 and 0 to -90 degrees; any other value, such as 1, returns the
        // button to 0. For example, a change from 8 to 9 animates from 90 to 180 about the view
        // centre.
        switch (orientation) {
            case 9:
                toDegrees = 180;
                break;
            case 8:
                toDegrees = 90;
                break;
            case 0:
                toDegrees = -90;
                break;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fromDegress = toDegrees;
        rotateAnimation.setDuration(200);
        // FillAfter keeps the final angle after the 200 ms animation ends, so what is shown
        // matches fromDegress for the next run.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(rotateAnimation);
        view.startAnimation(rotateAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientatedMonitor.enable();

        // A new CameraManager is built on every resume, after onPause closed the previous one's
        // driver, and the viewfinder is pointed at it.
        cameraManager = new CameraManager(getApplication(), config);
        viewfinderView.setCameraManager(cameraManager);
        handler = null;
        surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.onResume();
        currentOrientation = getResources().getConfiguration().orientation;
        LogUtil.i(TAG, "onResume currentOrientation:"+ currentOrientation +", this："+ CaptureActivity.this.hashCode());

    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause");
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        orientatedMonitor.disable();
        // The callback is removed only when the surface never appeared. If the surface exists, the
        // callback stays registered so surfaceDestroyed can still clear hasSurface.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        orientatedMonitor.disable();
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returns early when the camera is already open, so the calls from onResume and
        // surfaceCreated cannot open it twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit(ioe);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit(e);
        }
    }
    public void finishActivity() {
        // Clearing the static callback before finish turns later paths, such as a back press or a
        // late decode, into no-ops for the caller.
        sOnResultCallback = null;
        finish();
    }

    private void exitAndCallbackFail(int errCode, String errMsg) {
        // DecodeImgThread can call onImageDecodeFailed off the main thread, so the callback and
        // finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sOnResultCallback != null) {
                    sOnResultCallback.onScanFail(errCode, errMsg);
                }

                finishActivity();
            }
        });
    }

    /**
     * Returns a power-of-two sample factor, doubling it only while both halved dimensions stay at
     * or above the targets. For example, 2000x1500 with 400x400 gives 1000x750, which passes
     * (factor 2). Width 500 then passes but height 375 fails, so the result is 2 and the decoded
     * size is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // 每次减半，直到宽或高小于目标值
        while (true) {
            // Width is halved and checked before height, so a failed width check leaves height
            // unhalved; only the returned factor is used.
            width >>= 1;
            if (width < reqWidth) {
                break;
            }
            height >>= 1;
            if (height < reqHeight) {
                break;
            }
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    /**
     * 压缩大图,需要在子线程中调用
     */
    public Bitmap getSmallerBitmap(Uri uri,int targetSize)
            throws Exception {
        // The first pass reads only the image bounds into options. That consumes the stream, so it
        // is reopened for the second, sampled decode.
        InputStream stream = getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();

        int width = targetSize;
        int height = targetSize;
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        stream = getContentResolver().openInputStream(uri);
        // decodeStream returns null when the data cannot be decoded, and onActivityResult reports
        // that as a bitmap failure.
        Bitmap smallerBitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        return smallerBitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity; the callback is then told of the cancel once
        // and cleared.
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanCancel();
        }

        sOnResultCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one onClick uses for the album pick. Other results and cancelled
        // picks are ignored, and the screen stays open.
        if (requestCode != 10 || resultCode != RESULT_OK) {
            return;
        }

        Uri uri = data.getData();
        if (uri == null) {
            return;
        }

        Bitmap bitmap = null;
        try {
            // The picked image is shrunk toward 400 px per side before decoding. A failure here
            // falls through with a null bitmap and is reported below.
            bitmap = getSmallerBitmap(uri, 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            exitAndCallbackFail(-1, getString(R.string.ejoy_scan_get_bitmap_fail));
            return;
        }

        // 扫描二维码/条形码
        new DecodeImgThread(bitmap, new DecodeImgCallback() {
            @Override
            public void onImageDecodeSuccess(final Result result) {
                // Success is moved to the UI thread so handleDecode reports and finishes the
                // activity there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleDecode(result);
                    }
                });
            }

            @Override
            public void onImageDecodeFailed() {
                exitAndCallbackFail(-1, getString(R.string.ejoy_scan_unrecognize_picture));
            }
        }).start();

    }

    /**
     * Resets the inactivity timer, passes the decoded text to the callback, and closes the screen
     * via finishActivity.
     */
    public void handleDecode(Result rawResult) {
        inactivityTimer.onActivity();
        String txtResult = rawResult.getText();
        LogUtil.i(TAG, "zxing code result >> " +txtResult);
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanResult(txtResult);
        }
        // 不管是扫码还是相册选择都会回调到本方法中
        finishActivity();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button reports a cancel, which the engine turns into code 2006, before
        // closing.
        if (id == R.id.iv_close) {
            if (sOnResultCallback != null) {
                sOnResultCallback.onScanCancel();
            }
            finishActivity();
        } else if (id == R.id.albumLayout) {
            // 打开手机中的相册
            try {
                Intent innerIntent = new Intent();
                innerIntent.setAction(Intent.ACTION_PICK);
                innerIntent.setType("image/*");
                // The picked image comes back through onActivityResult under request code 10.
                startActivityForResult(innerIntent, 10);
            } catch (Exception e) {
                LogUtil.e("ScanQrCodeActivity" + ".startActivityForResult error=" + e.getMessage());
                sOnResultCallback.onScanError(e);
            }
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    private void displayFrameworkBugMessageAndExit(Exception e) {
        if (sOnResultCallback != null) {
            sOnResultCallback.onScanError(e);
        }
        finishActivity();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard ignores a repeated surfaceCreated while a surface is already recorded.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the camera driver is closed in onPause.
        hasSurface = false;
    }

}
