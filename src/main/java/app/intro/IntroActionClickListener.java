/*
 * Click handler whose target object changes meaning with actionType. For 0 the target is a
 * SharedPreferences editor: the click opens MainActivity, sets a boolean flag and finishes the
 * hosting activity. For 1 and any other code the target is a TextView showing a
 * ShakeSettingsFragment or SoundSettingsFragment value. That value is raised by one up to 10,
 * starting from 5 when unset. Each code fixes one fragment type and one target type, so a mismatch
 * throws ClassCastException.
 */
package app.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.session.SettingWriter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.ui.activities.MainActivity;

public final class IntroActionClickListener implements View.OnClickListener {

    public final int actionType;
    public final Fragment fragment;
    /**
     * Typed as Object because its real type depends on actionType, as the casts in onClick show.
     */
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (this.actionType) {
            case 0:
                final IntroFragment introFragment = (IntroFragment) this.fragment;
                final SharedPreferences.Editor editor = (SharedPreferences.Editor) this.target;
                // MainActivity is started first, then the flag is saved with apply(), which writes
                // asynchronously, and the current activity is finished last.
                introFragment.startActivity(new Intent(introFragment.getActivity(), MainActivity.class));
                editor.putBoolean("eEXScNfniJ", true).apply();
                // getActivity() returns null once the fragment is detached, and in that case
                // finish is skipped.
                if (introFragment.getActivity() != null) {
                    introFragment.getActivity().finish();
                    return;
                }
                break;
            case 1:
                final ShakeSettingsFragment shakeSettingsFragment = (ShakeSettingsFragment) this.fragment;
                final TextView textView = (TextView) this.target;
                // Because the default is 5, the first click on an unset key shows 6. At 10 nothing
                // changes.
                if (shakeSettingsFragment.prefs.getInt("2i5pklV1vp", 5) < 10) {
                    final int value = shakeSettingsFragment.prefs.getInt("2i5pklV1vp", 5) + 1;
                    textView.setText(String.valueOf(value));
                    SettingWriter.putInt(shakeSettingsFragment.guard, shakeSettingsFragment.prefsEditor, "2i5pklV1vp", value);
                    return;
                }
                break;
            default: {
                final SoundSettingsFragment soundSettingsFragment = (SoundSettingsFragment) this.fragment;
                final TextView textView2 = (TextView) this.target;
                if (soundSettingsFragment.prefs.getInt("2Uy7HYpaPq", 5) < 10) {
                    final int value = soundSettingsFragment.prefs.getInt("2Uy7HYpaPq", 5) + 1;
                    textView2.setText(String.valueOf(value));
                    SettingWriter.putInt(soundSettingsFragment.guard, soundSettingsFragment.prefsEditor, "2Uy7HYpaPq", value);
                    break;
                }
                break;
            }
        }
    }

    public IntroActionClickListener(final Fragment fragment, final Object target, final int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.target = target;
    }
}
