/*
 * Click handler that moves one of three integer settings by a fixed step inside bounds and
 * refreshes the label showing it. actionType 0 and 1 lower a ShakeSettingsFragment or
 * SoundSettingsFragment value by one, stopping at 1. Any other code raises a SpeedSettingsFragment
 * value by 10 while keeping it under a second, limit setting. Each branch casts the fragment, so
 * the code and fragment type must agree.
 */
package app.intro;

import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class CounterStepClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    public final TextView valueText;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                // The check is strictly above 1, so 2 steps down to 1 and 1 stays put. An unset
                // key reads as 1 and never moves.
                if (shakeSettingsFragment.prefs.getInt("OjHZNp2YuD", 1) > 1) {
                    final int value = shakeSettingsFragment.prefs.getInt("OjHZNp2YuD", 1) - 1;
                    this.valueText.setText(String.valueOf(value));
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "OjHZNp2YuD", value);
                    break;
                }
                break;
            case 1:
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                if (soundSettingsFragment.prefs.getInt("fUFAFXmSBB", 1) > 1) {
                    final int value = soundSettingsFragment.prefs.getInt("fUFAFXmSBB", 1) - 1;
                    this.valueText.setText(String.valueOf(value));
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "fUFAFXmSBB", value);
                    break;
                }
                break;
            default:
                final SpeedSettingsFragment speedSettingsFragment = (SpeedSettingsFragment) this.fragment;
                // The value only rises while it is below the limit minus 10. With the defaults 0
                // and 100, 80 becomes 90, but 90 stays, so the result never passes the limit.
                if (speedSettingsFragment.prefs.getInt("KnUrCS3WXG", 0) < speedSettingsFragment.prefs.getInt("YfNDUhm6ID", 100) - 10) {
                    final int value = speedSettingsFragment.prefs.getInt("KnUrCS3WXG", 0) + 10;
                    // Unlike the other branches, the label here is set through the fragment's
                    // setSpeedText rather than plain String.valueOf.
                    speedSettingsFragment.setSpeedText(this.valueText, value);
                    SettingWriter.putInt(speedSettingsFragment.guard, speedSettingsFragment.prefsEditor, "KnUrCS3WXG", value);
                    break;
                }
                break;
        }
    }

    public CounterStepClickListener(final Fragment fragment, final TextView valueText, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.valueText = valueText;
    }
}
