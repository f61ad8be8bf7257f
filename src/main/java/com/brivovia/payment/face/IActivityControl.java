/*
 * Lets an activity take one listener, which then hears its lifecycle and key events.
 */
package com.brivovia.payment.face;

import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;

/**
 * An activity that reports its lifecycle and key events (lib/constants/ActivityEvents) to a
 * listener.
 */
public interface IActivityControl {
    /**
     * SDKActivity keeps only the latest listener and treats a true answer as "event consumed".
     */
    void setListener(CallbackListener<Boolean, Bundle> listener);
}
