/*
 * Click handler that raises one integer setting by one, up to 10, and shows the new value in the
 * given TextView. actionType 0 works on a ShakeSettingsFragment key and any other code works on a
 * SoundSettingsFragment key. The fragment passed in must match that choice, or the cast throws
 * ClassCastException.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class CounterIncrementClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // The value only steps while it is below 10. A stored 9 becomes 10 and is shown;
                // at 10 the click does nothing. An unset key reads as 1, so the first click shows
                // 2.
                if (shakeSettingsFragment.prefs.getInt("OjHZNp2YuD", 1) < 10) {
                    final int value = shakeSettingsFragment.prefs.getInt("OjHZNp2YuD", 1) + 1;
                    this.valueText.setText(String.valueOf(value));
                    // The label is updated before the write, and both use the same computed value.
                    // The next click reads prefs again rather than trusting the label.
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "OjHZNp2YuD", value);
                    return;
                }
                break;
            default:
                // Any actionType other than 0 lands here, so an unexpected code still targets a
                // SoundSettingsFragment.
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                if (soundSettingsFragment.prefs.getInt("fUFAFXmSBB", 1) < 10) {
                    final int value = soundSettingsFragment.prefs.getInt("fUFAFXmSBB", 1) + 1;
                    this.valueText.setText(String.valueOf(value));
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "fUFAFXmSBB", value);
                    break;
                }
                break;
        }
    }

    public CounterIncrementClickListener(final Fragment fragment, final TextView valueText, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
    }
}
