/*
 * Has one method per gesture phase, matching DragEvent.Status, and each method gets the window
 * position reached in that phase.
 */
package com.torbenix.fenvevio.floater.interfaces.drag;

/**
 * Drag gesture callbacks of a DragableWindowView, with the window position the finger gives.
 */
public interface DragListener {

    void onStart(float x, float y);

    void onMoving(float x, float y);

    void onDrop(float x, float y);

    void onCancel(float x, float y);
}
