package timer;

import android.content.SharedPreferences;

import util.Guard;

import java.util.Objects;

/**
 * Counts the rewarded videos watched; each is worth 100 coins on the purchase screen.
 */
public final class CoinCounter {
    public final int count(SharedPreferences prefs, Guard guard) {
        Objects.requireNonNull(guard);
        return prefs.getInt("ucPQ0BKBi1", 0);
    }
}
