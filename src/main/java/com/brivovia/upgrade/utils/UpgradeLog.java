/*
 * Forwards debug, warning and error logs to the shared Logger under the module name "Upgrade".
 * Only errors pass on the numeric id and the current game id; warnings drop the id.
 */
package com.brivovia.upgrade.utils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.Logger;

public class UpgradeLog {

    private static final String MODULE = "Upgrade";

    public static void d(String tag, String info) {
        Logger.d(tag, MODULE, info);
    }

    public static void w(String tag, int id, String info) {
        Logger.w(tag, MODULE, info);
    }

    public static void e(String tag, int id, String info) {
        Logger.e(tag, MODULE, id, info, CommonVars.GAME_ID);
    }

}
