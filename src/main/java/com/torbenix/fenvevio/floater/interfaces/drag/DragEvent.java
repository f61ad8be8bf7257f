/*
 * Holds the drag states a floating window goes through, from IDLE to DROP or CANCEL.
 */
package com.torbenix.fenvevio.floater.interfaces.drag;

public class DragEvent {

    /**
     * Where a floating window's drag gesture stands.
     */
    public enum Status {
        IDLE, START, MOVING, DROP, CANCEL
    }
}
