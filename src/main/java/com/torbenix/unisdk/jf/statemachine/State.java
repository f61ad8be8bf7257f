/*
 * The base class for states. Subclasses override enter and exit for work done on transitions, and
 * processMessage to claim messages. The defaults do nothing and claim nothing, so a bare State
 * leaves every message to unhandledMessage.
 */
package com.torbenix.unisdk.jf.statemachine;

import android.os.Message;

/**
 * One state of a StateMachine: entered and exited on transitions, and asked to process each
 * message while it is the current state.
 */
public class State {

    public static final boolean HANDLED = true;
    public static final boolean NOT_HANDLED = false;

    public void enter() {
    }

    public void exit() {
    }

    /** HANDLED when the message was dealt with, NOT_HANDLED otherwise. */
    public boolean processMessage(Message msg) {
        return NOT_HANDLED;
    }

    /**
     * Uses the simple class name, so an anonymous subclass gives "" in logs and in the
     * transitionTo error.
     */
    public String getName() {
        return getClass().getSimpleName();
    }
}
