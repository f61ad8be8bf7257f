/*
 * Schedules a one-shot answer to Lua's callback id on the UIHandler after the requested delay. The
 * answer sends back the request's own params object.
 */
package com.torbenix.fenvevio;

import com.torbenix.fenvevio.utils.UIHandler;

import org.json.JSONObject;

/**
 * TIMER_ONCE: answers Lua once {"delay"} milliseconds have passed.
 */
public class EjoyTimer {

    public static void once(final int cbid, final JSONObject params, byte[] chunk) {
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LuaCall.onAsyncCallResponse(cbid, params, null);
            }
        }, Math.max(0, params.optLong("delay", 0)));
    }
}
