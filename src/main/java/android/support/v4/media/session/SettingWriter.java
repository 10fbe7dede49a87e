/*
 * Writes one int setting through the given editor and applies it at once. A null guard throws
 * NullPointerException before anything is written.
 */
package android.support.v4.media.session;

import android.content.SharedPreferences;

import util.Guard;

import java.util.Objects;

public final class SettingWriter {
    /**
     * Stores one setting of the detector pages.
     */
    public static void putInt(final Guard guard, final SharedPreferences.Editor editor, final String key, final int value) {
        Objects.requireNonNull(guard);
        editor.putInt(key, value).apply();
    }
}
