package quavotro.autovolume;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the main looper's clock run. Animation frames only come while the clock moves in small
 * steps, so it moves 10 ms at a time.
 */
public final class Clock {
    private Clock() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - t)));
        }
    }

    /**
     * Lets the clock run until the condition holds, giving work on other threads (billing, image
     * decoding) real time to post back between steps, for two seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
