/*
 * Listener for a confirmation dialog in settings: confirming does nothing, while declining removes
 * a fixed set of sixteen keys through the activity's shared preferences editor and then applies.
 * Because the editor belongs to the activity, any other edits already pending on it are applied
 * together with these removals.
 */
package app.callbacks;

import android.content.SharedPreferences;

import app.dialogs.ConfirmDialog;
import quavotro.autovolume.ui.activities.SettingsActivity;

import java.util.Objects;

public final class PreferenceResetCallback implements ConfirmDialog.ConfirmListener {
    public final SettingsActivity activity;

    public PreferenceResetCallback(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onDecline() {
        final SharedPreferences.Editor editor = this.activity.prefsEditor;
        // Throws if the activity's utils helper is null, before any key is removed.
        Objects.requireNonNull(this.activity.utils);
        // Clear the stored settings keys
        editor.remove("T89yYRCm1p");
        editor.remove("eqwzNoRhmW");
        editor.remove("2Uy7HYpaPq");
        editor.remove("fUFAFXmSBB");
        editor.remove("BCBCiqIcic");
        editor.remove("SnhrP7iKjP");
        editor.remove("2i5pklV1vp");
        editor.remove("OjHZNp2YuD");
        editor.remove("gdFlaQLETp");
        editor.remove("xDw36JiiUJ");
        editor.remove("j4zCETPTdO");
        editor.remove("ZK8BfoTmHq");
        editor.remove("KnUrCS3WXG");
        editor.remove("YfNDUhm6ID");
        editor.remove("75T8QcVxHq");
        editor.remove("E5mMeSjK5J");
        // apply writes asynchronously, and removing a key that is not stored has no effect.
        this.activity.prefsEditor.apply();
    }
}
