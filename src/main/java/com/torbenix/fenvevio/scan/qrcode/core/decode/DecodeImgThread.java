/*
 * Reads the bitmap into ARGB pixels, hands them to zxing with TRY_HARDER, and reports through the
 * callback. Both callback methods run on this thread, not on the UI thread, so callers must switch
 * threads before touching views.
 */
package com.torbenix.fenvevio.scan.qrcode.core.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torbenix.fenvevio.scan.qrcode.core.zxing.Result;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a code from a picture (the album path) off the UI thread.
 */
public class DecodeImgThread extends Thread {

    private final Bitmap bitmap;
    private final DecodeImgCallback callback;

    public DecodeImgThread(Bitmap bitmap, DecodeImgCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // With stride width and origin (0, 0), getPixels fills the array row by row.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search, which suits one still picture.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            com.google.zxing.Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            callback.onImageDecodeSuccess(new Result(result));
        } catch (Exception e) {
            callback.onImageDecodeFailed();
        }
    }
}
