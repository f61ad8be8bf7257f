/*
 * Turns text into a QR code bitmap with ZXing and shows it in a dialog over the game activity,
 * which closes on a tap outside. Encoding and showing happen on the calling thread.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * SHOW_QRCODE: shows {"content"} as a QR code of {"size"} pixels in a dialog.
 */
public class QRCodeUtil {

    private static Bitmap encode(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        // One ARGB pixel per matrix cell, in row-major order: a size of 64 gives 4096 pixels, and
        // cell (x, y) lands at y*64+x.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    public static void showQRCode(JSONObject params) {
        Activity activity = FenveVio.getInstance().getCtx();
        try {
            // The size defaults to 512 and is raised to at least 64, so a request for 10 draws
            // 64x64. Empty content makes ZXing throw IllegalArgumentException, which is logged
            // below instead of shown.
            Bitmap bitmap = encode(params.optString("content"), Math.max(64, params.optInt("size", 512)));
            ImageView view = new ImageView(activity);
            view.setImageBitmap(bitmap);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e("QRCodeUtil", "cannot encode: " + e.getMessage());
        }
    }
}
