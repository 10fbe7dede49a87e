/*
 * Mirrors the main switch into a stored boolean each time its checked state changes.
 */
package app.callbacks;

import android.widget.CompoundButton;

import quavotro.autovolume.ui.activities.MainActivity;

/**
 * Keeps the stored on/off flag in step with the main switch.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;

    public CheckedChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // This also runs on programmatic setChecked calls that change the state, so when
        // MainClickListener turns the switch back off, off is stored too.
        this.activity.prefsEditor.putBoolean("MnKyXNompJ", isChecked).apply();
    }
}
