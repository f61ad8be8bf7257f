/*
 * Holds one shared, mutable JSON object of device facts that other classes fill and read.
 */
package app.device.collect;

import org.json.JSONObject;

/**
 * The device facts the security module reports, filled when its DataCollector starts.
 */
public final class DeviceReporter {

    public static final JSONObject deviceInfo = new JSONObject();

    private DeviceReporter() {
    }
}
