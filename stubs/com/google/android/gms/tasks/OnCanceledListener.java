/*
 * Stand-in for Play Services tasks (com.google.android.gms.tasks), which this build can't have:
 * tasks that are already complete; their listeners run on the main thread.
 */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
