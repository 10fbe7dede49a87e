package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.views.RangeProgressBar;

/**
 * actionType 0 and 1 lower the shake and sound upper bounds by one. Any other number raises the
 * speed upper bound "E5mMeSjK5J" by one, up to 15.
 */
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
                final TextView textView = this.valueText;
                final RangeProgressBar rangeProgressBar = this.bar;
                // The upper bound stays at least one above the lower bound "gdFlaQLETp". Example:
                // with a lower bound of 3, clicks stop at 4.
                if (shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) > shakeSettingsFragment.prefs.getInt("gdFlaQLETp", 1) + 1) {
                    final int n = shakeSettingsFragment.prefs.getInt("xDw36JiiUJ", 15) - 1;
                    textView.setText((CharSequence) String.valueOf(n));
                    // Zero-based bar: a stored value n puts the handle at n - 1.
                    rangeProgressBar.setMaxProgress(n - 1);
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "xDw36JiiUJ", n);
                    return;
                }
                break;
            case 1:
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                final TextView textView2 = this.valueText;
                final RangeProgressBar rangeProgressBar2 = this.bar;
                // Same rule against "BCBCiqIcic": with the default lower of 1 it stops at 2.
                if (soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) > soundSettingsFragment.prefs.getInt("BCBCiqIcic", 1) + 1) {
                    final int n2 = soundSettingsFragment.prefs.getInt("SnhrP7iKjP", 15) - 1;
                    textView2.setText((CharSequence) String.valueOf(n2));
                    rangeProgressBar2.setMaxProgress(n2 - 1);
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "SnhrP7iKjP", n2);
                    return;
                }
                break;
            default:
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                final TextView textView3 = this.valueText;
                final RangeProgressBar rangeProgressBar3 = this.bar;
                // Ceiling of 15, which is also the default, so an unset value does not move.
                if (speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) < 15) {
                    final int n3 = speedSettingsFragment.prefs.getInt("E5mMeSjK5J", 15) + 1;
                    textView3.setText((CharSequence) String.valueOf(n3));
                    rangeProgressBar3.setMaxProgress(n3 - 1);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "E5mMeSjK5J", n3);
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
