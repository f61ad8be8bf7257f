/*
 * Keeps Lua's answer once it is given and lets it override the fallback check for the rest of the
 * process.
 */
package com.torbenix.fenvevio.utils;

import org.json.JSONObject;

/**
 * Whether the game runs on an emulator. The native check of the game's engine is not part of this
 * SDK: the engine (Lua) sets its answer with SET_SIMULATOR_FLAG; until then the build's
 * fingerprint, model and hardware tell.
 */
public class SimulatorUtil {

    /**
     * null means Lua has not answered yet.
     */
    private static Boolean flagFromLua;

    public static void setSimulatorFlagByLua(JSONObject params) {
        // A request without the key keeps any earlier answer. A value that is neither a boolean
        // nor "true"/"false" text reads as false.
        if (params.has("is_simulator")) {
            flagFromLua = params.optBoolean("is_simulator");
        }
    }

    public static boolean isSimulatorByCNative() {
        return flagFromLua != null ? flagFromLua : cn.melbenex.sdk.utils.SimulatorUtil.isSimulator();
    }
}
