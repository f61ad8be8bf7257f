/*
 * Receives the end of one ping command.
 */
package com.fenvevio.apm.netanalysis.command.net.ping;

import com.fenvevio.apm.netanalysis.command.bean.UCommandStatus;

public interface PingCallback {

    /** Called once per host, off the main thread; res is null when the host is unknown. */
    void onPingFinish(PingResult res, UCommandStatus status);
}
