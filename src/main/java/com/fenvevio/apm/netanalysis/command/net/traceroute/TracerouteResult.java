/*
 * Holds the hops towards one address and whether the last hop reached it, and gives them as JSON.
 */
package com.fenvevio.apm.netanalysis.command.net.traceroute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The hops towards one address: each hop's address, or "*" for a hop that did not answer, up to
 * the destination when it was reached.
 */
public class TracerouteResult {

    private final String ip;
    private final List<String> hops;
    private final boolean reached;

    public TracerouteResult(String ip, List<String> hops, boolean reached) {
        this.ip = ip;
        this.hops = hops;
        this.reached = reached;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("ip", ip);
            // Hops keep TTL order, the first entry being TTL 1. When reached is false, the list
            // ends at the last TTL tried with "*".
            json.put("hops", new JSONArray(hops));
            json.put("reached", reached);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
