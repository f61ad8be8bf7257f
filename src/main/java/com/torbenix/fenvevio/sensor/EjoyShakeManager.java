/*
 * One shared listener fed by the accelerometer. startMotionShake reads the force threshold, drops
 * any earlier registration and registers at game rate; stopMotionShake unregisters. Each reading
 * becomes its magnitude minus gravity and is compared with the threshold. lastShake keeps accepted
 * shakes at least the time threshold apart.
 */
package com.torbenix.fenvevio.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * Shake detection on the accelerometer: a shake is an acceleration beyond {"threshold"} (m/s^2,
 * gravity removed); shakes closer together than the time threshold count once. Each reaches Lua
 * as a "SENSOR_SHAKE" action.
 */
public class EjoyShakeManager implements SensorEventListener {

    public static final String EVENT = "SENSOR_SHAKE";
    private static final EjoyShakeManager INSTANCE = new EjoyShakeManager();

    private SensorManager sensorManager;
    /**
     * Kept across calls: a start without "threshold" reuses the last value, 12 at first.
     */
    private float threshold = 12f;
    private long timeThresholdMillis = 1000;
    /**
     * Zero at first, so the first reading over the threshold always counts.
     */
    private long lastShake;

    public static EjoyShakeManager getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportShake(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Uses the given context, so support can be checked before any start.
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /** {"time"}: the least milliseconds between two shakes. */
    public void setTimeThreshold(JSONObject params) {
        // A negative value becomes 0, which lets every qualifying reading through. A missing
        // "time" keeps the current value.
        timeThresholdMillis = Math.max(0, params.optLong("time", timeThresholdMillis));
    }

    public synchronized void startMotionShake(Activity activity, JSONObject params) {
        // Unregistering first means repeated starts never leave two registrations.
        stopMotionShake();
        threshold = (float) params.optDouble("threshold", threshold);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and no shake ever fires. sensorManager
        // stays set, so a later stop still unregisters.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void stopMotionShake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: readings (0, 9.81, 15) have a magnitude of about 17.9, so force is about 8.1,
        // below the default 12. A phone at rest gives about 0.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (force > threshold && now - lastShake >= timeThresholdMillis) {
            lastShake = now;
            // Sent to Lua with code 0 and the body {"force": value}.
            FenveVio.getInstance().onLuaCallback(EVENT, 0, "{\"force\":" + force + "}", null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
