package testing;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Waits for work on background threads and delayed tasks: runs the main looper until the condition
 * holds.
 */
public final class Wait {

    private Wait() {
    }

    public static void until(BooleanSupplier condition) {
        // Wall-clock cap of 15 s. On timeout the final assert fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The main looper's clock moves on with the wait, so delayed tasks come due.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                // The sleep gives background threads time to run between looper turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
        // Runs tasks already due, even when the condition held on the first check.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
