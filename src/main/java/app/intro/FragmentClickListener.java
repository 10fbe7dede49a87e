/*
 * Serves several fragments through one listener class, chosen by kind. Kind 0 finishes the intro,
 * kinds 1 and 2 lower a stored count on the shake and sound settings screens, and any other kind
 * raises the stored speed. Target and data are cast according to kind. For kind 0 the caller must
 * pass an IntroFragment with a SharedPreferences.Editor; for the other kinds it must pass the
 * matching settings fragment with the TextView that shows the value. A mismatch throws
 * ClassCastException on click.
 */
package app.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;

import java.util.Objects;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;
    public final Object data;

    public FragmentClickListener(Fragment fragment, Object data, int kind) {
        this.kind = kind;
        this.target = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Fragment fragment = this.target;
        Object data = this.data;
        switch (kind) {
            case 0: {
                IntroFragment introFragment = (IntroFragment) fragment;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) data;
                Objects.requireNonNull(introFragment);
                // MainActivity is started first and PurchaseActivity second. The flag is then
                // stored and the host activity finished, a step skipped when the fragment has no
                // activity.
                introFragment.startActivity(new Intent(introFragment.getActivity(), MainActivity.class));
                introFragment.startActivity(new Intent(introFragment.getActivity(), PurchaseActivity.class));
                editor.putBoolean("eEXScNfniJ", true).apply();
                if (introFragment.getActivity() != null) {
                    introFragment.getActivity().finish();
                }
                return;
            }
            case 1: {
                ShakeSettingsFragment shakeFragment = (ShakeSettingsFragment) fragment;
                TextView valueView = (TextView) data;
                SharedPreferences prefs = shakeFragment.prefs;
                // Defaults to 5 and only drops while above 1, so 1 is the floor; a click at 1
                // changes neither the view nor the preference.
                int intensity = prefs.getInt("2i5pklV1vp", 5);
                if (intensity > 1) {
                    int newIntensity = intensity - 1;
                    valueView.setText(String.valueOf(newIntensity));
                    SharedPreferences.Editor editor = shakeFragment.prefsEditor;
                    android.support.v4.media.session.SettingWriter.putInt(shakeFragment.guard, editor, "2i5pklV1vp", newIntensity);
                }
                return;
            }
            case 2: {
                SoundSettingsFragment soundFragment = (SoundSettingsFragment) fragment;
                TextView valueView = (TextView) data;
                SharedPreferences prefs = soundFragment.prefs;
                // Same default of 5 and floor of 1 as the shake value.
                int count = prefs.getInt("2Uy7HYpaPq", 5);
                if (count > 1) {
                    int newCount = count - 1;
                    valueView.setText(String.valueOf(newCount));
                    SharedPreferences.Editor editor = soundFragment.prefsEditor;
                    android.support.v4.media.session.SettingWriter.putInt(soundFragment.guard, editor, "2Uy7HYpaPq", newCount);
                }
                return;
            }
            default: {
                SpeedSettingsFragment speedFragment = (SpeedSettingsFragment) fragment;
                TextView valueView = (TextView) data;
                SharedPreferences prefs = speedFragment.prefs;
                // Defaults to 100 and rises in steps of 10 while below 1000; for example 990
                // becomes 1000, and later clicks change nothing. setSpeedText fills the view with
                // the new value.
                int speed = prefs.getInt("YfNDUhm6ID", 100);
                if (speed < 1000) {
                    speed += 10;
                    speedFragment.setSpeedText(valueView, speed);
                    SharedPreferences.Editor editor = speedFragment.prefsEditor;
                    android.support.v4.media.session.SettingWriter.putInt(speedFragment.guard, editor, "YfNDUhm6ID", speed);
                }
                return;
            }
        }
    }
}
