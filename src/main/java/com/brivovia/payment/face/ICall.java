/*
 * Handler for a single command: it takes the command, its bundle, the activity and the game's
 * listener, and returns a result bundle.
 */
package com.brivovia.payment.face;

import android.app.Activity;
import android.os.Bundle;

import com.brivovia.payment.sdk.SDKCallbackListener;

/**
 * The handler of one command.
 */
public interface ICall {
    Bundle call(Commands command, Bundle params, Activity activity, SDKCallbackListener listener);
}
