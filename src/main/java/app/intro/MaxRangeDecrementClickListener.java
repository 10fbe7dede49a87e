/*
 * Click handler that moves one end of a two-ended range by one, updating the label, the
 * RangeProgressBar and the setting with the same new value. actionType 0 and 1 lower the upper end
 * of a ShakeSettingsFragment or SoundSettingsFragment range, keeping it at least one above the
 * lower end. Any other code raises a SpeedSettingsFragment upper end, up to 15. Upper ends read as
 * 15 and lower ends as 1 when unset.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.views.RangeProgressBar;

public final class MaxRangeDecrementClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;
    public final RangeProgressBar bar;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // The upper end must stay above lower plus one before it drops. With a lower end
                // of 4, an upper end of 6 drops to 5, but 5 is not above 5, so it stays; the two
                // ends never meet.
                if (shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) > shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) + 1) {
                    final int value = shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) - 1;
                    this.valueText.setText(String.valueOf(value));
                    // Zero-based bar: a stored value puts the handle at value - 1.
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "xDw36JiiUJ", value);
                    return;
                }
                break;
            case 1:
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                // Same rule as the shake branch, applied to the sound fragment's pair of keys.
                if (soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) > soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) + 1) {
                    final int value = soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) - 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "SnhrP7iKjP", value);
                    return;
                }
                break;
            default:
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                // This branch raises the upper end instead of lowering it, stopping at 15. 14
                // becomes 15, with the max handle at 14, and 15 stays.
                if (speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) < 15) {
                    final int value = speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) + 1;
                    this.valueText.setText(String.valueOf(value));
                    this.bar.setMaxProgress(value - 1);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "E5mMeSjK5J", value);
                    break;
                }
                break;
        }
    }

    public MaxRangeDecrementClickListener(final Fragment fragment, final TextView valueText, final RangeProgressBar bar, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
        this.bar = bar;
    }
}
