package cn.melbenex.sdk.xdata.deviceid;

import android.content.Context;

import java.io.IOException;

/**
 * The Google advertising id comes from Play Services, which this build does not carry: asking for
 * it fails with an IOException, which the caller logs, and the id stays empty.
 */
public class AdvertisingIdProvider {

    public interface Info {
        String getId();
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }
}
