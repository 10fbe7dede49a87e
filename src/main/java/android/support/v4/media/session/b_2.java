package android.support.v4.media.session;

import android.content.SharedPreferences;

import util.Guard;

import java.util.Objects;

public final class b_2 {
    /**
     * Stores one setting of the detector pages.
     */
    public static void k(final Guard guard, final SharedPreferences.Editor editor, final String key, final int value) {
        Objects.requireNonNull(guard);
        editor.putInt(key, value).apply();
    }
}
