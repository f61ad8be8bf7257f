/*
 * Polls a condition every 20 ms for at most 500 sleeps, about ten seconds, and fails the test with
 * an assertion naming what was awaited if it is still false; untilOnMain runs the main looper's
 * due work before each check.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work the code hands to its own threads. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Counted in sleeps, not read from the clock: Robolectric's clock stands in for
        // System.currentTimeMillis in instrumented packages and may jump.
        int rounds = 500;
        while (!condition.getAsBoolean() && rounds-- > 0) {
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that came true during the last sleep
        // still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** As until, running the main looper's due work between checks, as the app's main thread would. */
    public static void untilOnMain(String what, BooleanSupplier condition) throws InterruptedException {
        until(what, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }
}
