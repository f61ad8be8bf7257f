/*
 * Lets threads hand off numbered signals through one shared map that is also the lock: postSignal
 * stores a value and wakes every waiter, waitForSignal blocks until the key appears or its
 * deadline passes, and getSignal reads the stored value. A posted signal stays in the map, so a
 * later wait on it returns at once.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbered signals between the security module's threads: one thread posts a signal with a value,
 * another waits for it (in seconds) and reads its value.
 */
public final class SignalWaiter {

    private static final Map<Integer, Integer> SIGNALS = new HashMap<>();

    private SignalWaiter() {
    }

    public static void postSignal(int signal, int value) {
        synchronized (SIGNALS) {
            SIGNALS.put(signal, value);
            SIGNALS.notifyAll();
        }
    }

    /** True when the signal was posted within timeoutSeconds. */
    public static boolean waitForSignal(int signal, long timeoutSeconds) {
        // The deadline uses nanoTime, so changes to the wall clock don't move it; for example, 5 s
        // becomes now + 5,000,000,000 ns.
        long deadline = System.nanoTime() + timeoutSeconds * 1000000000L;
        synchronized (SIGNALS) {
            while (!SIGNALS.containsKey(signal)) {
                // The loop covers spurious wakeups and wakeups for other signals. Less than one
                // millisecond left rounds down to 0 and ends the wait, because wait(0) would block
                // forever.
                long leftMillis = (deadline - System.nanoTime()) / 1000000L;
                if (leftMillis <= 0) {
                    return false;
                }
                try {
                    SIGNALS.wait(leftMillis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller and reports the signal as not
                    // posted.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }

    /** The value posted with the signal, or -1 when it was not posted. */
    public static int getSignal(int signal) {
        synchronized (SIGNALS) {
            Integer value = SIGNALS.get(signal);
            return value == null ? -1 : value;
        }
    }
}
