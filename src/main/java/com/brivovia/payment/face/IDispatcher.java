/*
 * The contract that SDKCore routes commands through, one dispatcher per command in a shared map.
 */
package com.brivovia.payment.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;
import com.brivovia.payment.sdk.SDKCallbackListener;

import java.util.HashMap;

/**
 * Runs the commands routed to it.
 */
public interface IDispatcher {

    Bundle invoke(Commands command, Bundle params, Activity activity, SDKCallbackListener listener);

    /**
     * SDKCore calls this on each dispatcher during its first invoke, passing the finished command
     * map, the shell version and one shared shell listener.
     */
    void register(Context context, String shellVersion, CallbackListener<Bundle, Bundle> listener,
                  HashMap<Commands, IDispatcher> dispatchers);
}
