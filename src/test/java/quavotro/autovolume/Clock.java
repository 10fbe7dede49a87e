package quavotro.autovolume;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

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
}
