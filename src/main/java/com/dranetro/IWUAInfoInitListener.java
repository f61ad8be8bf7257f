/*
 * Receives the device's security info map once, on a worker thread.
 */
package com.dranetro;

import java.util.HashMap;

/**
 * Told the device's security info once it is ready.
 */
public interface IWUAInfoInitListener {

    void onWUAInfoInitFinished(HashMap<String, String> info);
}
