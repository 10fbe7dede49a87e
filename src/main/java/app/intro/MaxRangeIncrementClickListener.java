/*
 * Click handler that steps one end of a range setting by one and mirrors the change on a label and
 * a RangeProgressBar. actionType 0 and 1 raise the upper end of a ShakeSettingsFragment or
 * SoundSettingsFragment range toward a ceiling of 15. Any other code lowers a
 * SpeedSettingsFragment lower end toward 1. The fragment must be of the type its branch casts to.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.views.RangeProgressBar;

public final class MaxRangeIncrementClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;
    public final RangeProgressBar bar;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // Only the ceiling is checked, because raising the upper end can only widen the
                // gap to the lower end. 14 goes to 15, and 15 stays.
                if (shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) < 15) {
                    final int value = shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) + 1;
                    this.valueText.setText(String.valueOf(value));
                    // The bar is zero-based, so a stored 15 puts the upper handle at 14.
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "xDw36JiiUJ", value);
                    return;
                }
                break;
            case 1:
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                if (soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) < 15) {
                    final int value = soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) + 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "SnhrP7iKjP", value);
                    return;
                }
                break;
            default:
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                // This branch moves the lower end down and sets the bar's min handle, not the max.
                // 2 becomes 1 and 1 stays. Only the floor is checked, since lowering can only
                // widen the gap to the upper end.
                if (speedSettingsFragment.prefs.getInt("75T8QcVxHq", 1) > 1) {
                    final int value = speedSettingsFragment.prefs.getInt("75T8QcVxHq", 1) - 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMinProgress(value - 1);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "75T8QcVxHq", value);
                    break;
                }
                break;
        }
    }

    public MaxRangeIncrementClickListener(final Fragment fragment, final TextView valueText, final RangeProgressBar bar, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
        this.bar = bar;
    }
}
