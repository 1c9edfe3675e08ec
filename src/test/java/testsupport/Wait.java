/*
 * Polls the condition for up to 10 seconds, running the Robolectric main looper and sleeping 10 ms
 * between checks, and throws AssertionError on timeout.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (work that a background thread posts back). */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // An interrupt restores the thread's flag and returns at once, with no error even
                // though the condition may be unmet.
                return;
            }
        }
        // Runs whatever was posted in the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
