/*
 * Receives the end of one traceroute command.
 */
package com.fenvevio.apm.netanalysis.command.net.traceroute;

import com.fenvevio.apm.netanalysis.command.bean.UCommandStatus;

public interface TracerouteCallback {

    /** Called once per host, off the main thread; res is null when the host is unknown. */
    void onTracerouteFinish(TracerouteResult res, UCommandStatus status);
}
