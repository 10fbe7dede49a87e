/*
 * Click handler that steps the lower end of a range setting by one and shows it on a label and on
 * a RangeProgressBar's min handle. actionType 0 and 1 lower the ShakeSettingsFragment or
 * SoundSettingsFragment lower end toward 1. Any other code raises the SpeedSettingsFragment lower
 * end while keeping it below that fragment's upper end. Lower ends read as 1 and upper ends as 15
 * when unset.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.views.RangeProgressBar;

public final class MinRangeDecrementClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;
    public final RangeProgressBar bar;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0: {
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // The floor is 1. 2 becomes 1, with the min handle at 0, while 1 stays.
                if (shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) > 1) {
                    final int value = shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) - 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "gdFlaQLETp", value);
                    break;
                }
                break;
            }

            case 1: {
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                // Same floor as the shake branch, applied to the sound fragment's lower end.
                if (soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) > 1) {
                    final int value = soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) - 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "BCBCiqIcic", value);
                    return;
                }
                break;
            }

            default: {
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                // The lower end only rises while it sits below the upper end minus 1. With the
                // upper end at 15, 13 becomes 14, but 14 stays, so this branch never lifts the
                // lower end to meet the upper end.
                if (speedSettingsFragment.prefs.getInt("75T8QcVxHq", 1) < speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) - 1) {
                    final int value = speedSettingsFragment.prefs.getInt("75T8QcVxHq", 1) + 1;
                    this.valueText.setText(String.valueOf(value));
                    // The zero-based bar puts a stored 14 at handle position 13.
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "75T8QcVxHq", value);
                    break;
                }
                break;
            }
        }
    }

    public MinRangeDecrementClickListener(final Fragment fragment, final TextView valueText, final RangeProgressBar bar, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
        this.bar = bar;
    }
}
