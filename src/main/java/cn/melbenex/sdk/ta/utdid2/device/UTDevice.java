/*
 * Gives each install a stable id. The first call stores a Base64 encoding of a random UUID's 16
 * bytes, and every later call reads that value back.
 */
package cn.melbenex.sdk.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * A per-install device id: 24 Base64 characters made once from a random UUID and kept in
 * SharedPreferences.
 */
public class UTDevice {

    private static final String PREFS = "cn.melbenex.sdk.utdid";
    private static final String KEY = "utdid";

    public static synchronized String getUtdid(Context context) {
        // A null context gets an empty string, and nothing is stored.
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY, null);
        if (utdid == null) {
            UUID uuid = UUID.randomUUID();
            // The 16 bytes encode to 24 characters: five full 3-byte groups give 20 characters,
            // and the last byte gives 4 with padding.
            byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                    .putLong(uuid.getLeastSignificantBits()).array();
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply writes to disk in the background. The method is synchronized and the
            // preferences object sees the new value in memory, so a second call reads the same id.
            prefs.edit().putString(KEY, utdid).apply();
        }
        return utdid;
    }
}
