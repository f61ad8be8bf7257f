/*
 * Fetches the advertising id through Play Services and wraps it in a small Info holder, so callers
 * depend on this interface rather than on the Play Services type.
 */
package cn.melbenex.sdk.xdata.deviceid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

/**
 * The Google advertising id comes from Play Services' advertising id service: without Play Services
 * asking for it fails with an IOException, which the caller logs, and the id stays empty.
 */
public class AdvertisingIdProvider {

    public interface Info {
        String getId();
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // The id is read once here and captured, so later getId calls return this value without
        // asking Play Services again.
        final String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        return new Info() {
            @Override
            public String getId() {
                return id;
            }
        };
    }
}
