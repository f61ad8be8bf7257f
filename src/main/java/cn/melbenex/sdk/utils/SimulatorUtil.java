/*
 * Flags emulators by looking for known substrings in three build properties.
 */
package cn.melbenex.sdk.utils;

import android.os.Build;

/**
 * Whether the device looks like an emulator, from the build's fingerprint, model and hardware.
 */
public class SimulatorUtil {

    public static boolean isSimulator() {
        // String.valueOf turns a null field into "null", so the checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        // Any one match is enough. Matching is case-sensitive, so "emulator" in the fingerprint
        // and "Emulator" in the model are separate tests.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
