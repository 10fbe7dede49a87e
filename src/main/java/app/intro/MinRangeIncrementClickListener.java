/*
 * Click handler that steps one end of a range setting by one and reflects it on a label and a
 * RangeProgressBar. actionType 0 and 1 raise the lower end of a ShakeSettingsFragment or
 * SoundSettingsFragment range while it stays below the upper end. Any other code lowers the
 * SpeedSettingsFragment upper end while it stays above the lower end. Each click reads the current
 * values from the fragment's prefs afresh instead of caching them, so other listeners' changes are
 * seen.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.views.RangeProgressBar;

public final class MinRangeIncrementClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;
    public final RangeProgressBar bar;

    @Override
    public final void onClick(final View view) {
        switch (actionType) {
            case 0: {
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // Bounded by the upper end rather than a fixed cap. With the upper end at 15, its
                // unset value, 13 rises to 14, and 14 stays, so the two ends never coincide
                // through this branch.
                if (shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) < shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) - 1) {
                    final int value = shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) + 1;
                    this.valueText.setText(String.valueOf(value));
                    // The zero-based bar puts a stored 14 at min handle position 13.
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "gdFlaQLETp", value);
                    break;
                }
                break;
            }

            case 1: {
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                // Same bound as the shake branch, using the sound fragment's pair of keys.
                if (soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) < soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) - 1) {
                    final int value = soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) + 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "BCBCiqIcic", value);
                    return;
                }
                break;
            }

            default: {
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                // This branch lowers the upper end and moves the max handle. With the lower end at
                // 1, 3 drops to 2 and 2 stays, so a gap of at least one remains.
                if (speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) > speedSettingsFragment.prefs.getInt("75T8QcVxHq", 1) + 1) {
                    final int value = speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) - 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "E5mMeSjK5J", value);
                    break;
                }
                break;
            }
        }
    }

    public MinRangeIncrementClickListener(final Fragment fragment, final TextView valueText, final RangeProgressBar bar, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
        this.bar = bar;
    }
}
