/*
 * Every dispatch and transition runs on the machine's own HandlerThread, so the current state and
 * the deferred list are touched from that one thread once started. A subclass adds its states and
 * sets the initial state, then calls start, which enters that state on the thread. Messages
 * dispatched before start's runnable has run find no current state and are dropped.
 */
package com.torbenix.unisdk.jf.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on its own thread. Messages go to the current state one at a time; a state
 * may defer a message, which then waits until the next transition and is handled, in its original
 * order, before any newer message. A transition asked for while a message is processed happens
 * right after it: the old state exits, the new one enters.
 */
public class StateMachine {

    private final String name;
    private final Handler handler;
    private final List<State> states = new ArrayList<>();
    private final List<Message> deferred = new ArrayList<>();
    private State initialState;
    private State currentState;
    private State destState;

    /**
     * Starts its own thread immediately, and nothing in this class ever quits it.
     */
    protected StateMachine(String name) {
        this.name = name;
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    /**
     * Only added states can be targets of transitionTo. The list is not guarded, so states should
     * be added before start.
     */
    protected final void addState(State state) {
        states.add(state);
    }

    protected final void setInitialState(State state) {
        initialState = state;
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // setInitialState must have been called, or currentState is null here.
                currentState = initialState;
                currentState.enter();
                // Carries out any transitionTo that the initial state's enter asked for.
                performTransitions();
            }
        });
    }

    public final Message obtainMessage(int what) {
        return Message.obtain(handler, what);
    }

    public void sendMessage(int what) {
        handler.sendMessage(obtainMessage(what));
    }

    public void sendMessage(int what, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, obj));
    }

    public void sendMessage(Message msg) {
        // Points the message at this machine's handler, whatever handler it came from.
        msg.setTarget(handler);
        handler.sendMessage(msg);
    }

    protected final void deferMessage(Message msg) {
        // Keeps a copy because the Looper recycles the original once handleMessage returns.
        deferred.add(Message.obtain(msg));
    }

    /**
     * Only records the target, and the move happens after the current message or enter finishes. A
     * second call before then replaces the first. Throws for a state that was never added.
     */
    protected final void transitionTo(State state) {
        if (!states.contains(state)) {
            throw new IllegalArgumentException("state not added: " + state.getName());
        }
        destState = state;
    }

    protected void unhandledMessage(Message msg) {
        Log.d(name, "unhandled message " + msg.what + " in " + (currentState == null ? "no state" : currentState.getName()));
    }

    private void dispatch(Message msg) {
        if (currentState == null) {
            return;
        }
        // NOT_HANDLED only leads to unhandledMessage, which logs by default and can be overridden.
        if (!currentState.processMessage(msg)) {
            unhandledMessage(msg);
        }
        performTransitions();
    }

    private void performTransitions() {
        boolean moved = false;
        // Loops because enter may itself call transitionTo. For example, A to B where B.enter asks
        // for C runs A.exit, B.enter, B.exit, C.enter.
        while (destState != null) {
            State next = destState;
            destState = null;
            currentState.exit();
            currentState = next;
            currentState.enter();
            moved = true;
        }
        if (moved) {
            // Pushing each message to the front in reverse order leaves them in their original
            // order, ahead of everything queued. For example, deferred [m1, m2] pushes m2, then
            // m1, giving the queue m1, m2, then the rest.
            for (int i = deferred.size() - 1; i >= 0; i--) {
                handler.sendMessageAtFrontOfQueue(deferred.get(i));
            }
            // The list is cleared only after a move, so deferred messages wait through any number
            // of messages handled without a transition.
            deferred.clear();
        }
    }
}
