/*
 * Holds the address and per-probe times of one ping, derives the loss from them, and gives all
 * three as JSON.
 */
package com.fenvevio.apm.netanalysis.command.net.ping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The probes of one ping: the address tried, each answered probe's time in ms (-1 when it got no
 * answer), and the share of probes lost in percent.
 */
public class PingResult {

    private final String ip;
    private final List<Long> delays;

    public PingResult(String ip, List<Long> delays) {
        this.ip = ip;
        this.delays = delays;
    }

    /**
     * Counts every negative delay as a lost probe.
     */
    public int getLoss() {
        int lost = 0;
        for (long delay : delays) {
            if (delay < 0) {
                lost++;
            }
        }
        // Integer percent, rounded down: [12, -1, 30] gives 1*100/3 = 33. An empty list counts as
        // 100, a total loss.
        return delays.isEmpty() ? 100 : lost * 100 / delays.size();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("ip", ip);
            // The delays go out in probe order with -1 kept, so the JSON shows which probe was
            // lost.
            json.put("delays", new JSONArray(delays));
            json.put("loss", getLoss());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
