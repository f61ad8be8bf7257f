/*
 * Hears, in two calls made one after the other with one session id, whether a risk-control answer
 * needs a screen and then what it asks.
 */
package com.dranetro;

import java.util.HashMap;

/**
 * Told what a risk-control answer asks of the player: first whether it needs a screen, then the
 * action itself.
 */
public interface IFCProcessListener {

    /**
     * Called first, with the same session id as the action call that follows it.
     */
    void onFCProcessOrNotPreAction(long sessionId, boolean needShowUI);

    void onFCProcessOrNotOnAction(long sessionId, DataCollector.WUA_RESPONSE_FCMainAction mainAction, long subAction,
                                  HashMap actionInfo);
}
