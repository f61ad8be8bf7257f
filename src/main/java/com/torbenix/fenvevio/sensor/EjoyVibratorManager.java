/*
 * Looks up the vibrator service from the app context on every call. support reports whether the
 * device has one, and vibrate plays one one-shot effect with its values clamped.
 */
package com.torbenix.fenvevio.sensor;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * VIBRATE: {"duration"} milliseconds at {"amplitude"} (1-255, or the default).
 */
public class EjoyVibratorManager {

    private static final EjoyVibratorManager INSTANCE = new EjoyVibratorManager();

    public static EjoyVibratorManager getInstance() {
        return INSTANCE;
    }

    private Vibrator vibrator() {
        return (Vibrator) FenveVio.getInstance().getAppCtx().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean support() {
        Vibrator v = vibrator();
        return v != null && v.hasVibrator();
    }

    public void vibrate(JSONObject params) {
        Vibrator v = vibrator();
        if (v == null) {
            return;
        }
        // A missing duration means 200 ms. Zero or a negative value becomes 1, because
        // createOneShot rejects a length that is not positive.
        long duration = Math.max(1, params.optLong("duration", 200));
        int amplitude = params.optInt("amplitude", VibrationEffect.DEFAULT_AMPLITUDE);
        // Only explicit amplitudes are clamped: 300 becomes 255, 0 or -5 becomes 1, and the
        // default passes unchanged.
        if (amplitude != VibrationEffect.DEFAULT_AMPLITUDE) {
            amplitude = Math.max(1, Math.min(255, amplitude));
        }
        v.vibrate(VibrationEffect.createOneShot(duration, amplitude));
    }
}
