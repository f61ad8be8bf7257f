/*
 * Stand-in for Google Play Services' advertising id service (com.google.android.gms.ads.identifier),
 * which is not served here. Like GoogleApiAvailability's stand-in, Play Services count as present only
 * when their package is installed on the device; then the id is one made once per install and kept on
 * the device.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    /**
     * Unlike Play Services, which throw IllegalStateException when called on the main thread, this
     * runs on any thread, and Info lacks isLimitAdTrackingEnabled.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        try {
            context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services are not available");
        }
        synchronized (AdvertisingIdClient.class) {
            SharedPreferences prefs = context.getSharedPreferences("gms_adid", Context.MODE_PRIVATE);
            String id = prefs.getString("adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("adid", id).commit();
            }
            return new Info(id);
        }
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
