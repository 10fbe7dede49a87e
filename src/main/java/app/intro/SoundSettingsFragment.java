/*
 * Fragment for the sound settings screen, built like the shake screen but with its own preference
 * keys, bar color and handler type numbers, plus a call switch. The interval, sensitivity and
 * volume buttons get click handlers that read and write through this fragment's prefs and editor.
 * The call switch and its row have their own handlers. When a permission request ends in a grant,
 * onRequestPermissionsResult turns the switch on and calls applyCallSetting. That method saves the
 * switch state and restarts the listener service if it is running.
 */
package app.intro;

import util.Guard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.services.ListenerService;
import quavotro.autovolume.ui.views.RangeProgressBar;

import app.callbacks.ButtonClickListener;
import app.callbacks.SettingsClickListener;

public class SoundSettingsFragment extends Fragment {

/**
 * Set in onCreateView and read by applyCallSetting and onRequestPermissionsResult, so those must
 * not run before the view exists.
 */
public SwitchMaterial disableCallSwitch;
    public final Guard guard = new Guard();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public final AppConfig sharedState=new AppConfig();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same file name as the shake and speed screens; this screen's settings are kept apart
        // only by their keys.
        prefs = ContextManager.getContext().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View root = inflater.inflate(R.layout.fragment_sound_settings, container, false);

        ImageView incSoundInterval = root.findViewById(R.id.btn_sound_interval_plus);
        ImageView decSoundInterval = root.findViewById(R.id.btn_sound_interval_minus);

        ImageView incSoundSentivity = root.findViewById(R.id.btn_sound_sensitivity_plus);
        ImageView decSoundSentivity = root.findViewById(R.id.btn_sound_sensitivity_minus);

        ImageView incSoundMaxVolume = root.findViewById(R.id.btn_sound_maxvolume_plus);
        ImageView decSoundMaxVolume = root.findViewById(R.id.btn_sound_maxvolume_minus);

        ImageView incSoundMinVolume = root.findViewById(R.id.btn_sound_minvolume_plus);
        ImageView decSoundMinVolume = root.findViewById(R.id.btn_sound_minvolume_minus);


        TextView tvInterval = root.findViewById(R.id.tv_sound_interval_second);
        TextView tvSensitivity = root.findViewById(R.id.tv_sound_sensitivity_level);

        TextView tvMinVolumeLevel = root.findViewById(R.id.tv_sound_minvolume);
        TextView tvMaxVolumeLevel = root.findViewById(R.id.tv_sound_maxvolume);

        RangeProgressBar progressBar = root.findViewById(R.id.pb_volume_range_sound);

        LinearLayout disableCallLayout = root.findViewById(R.id.ly_disable_when_call);
        disableCallSwitch = root.findViewById(R.id.switch_disable_when_call);


        progressBar.setColor(getResources().getColor(R.color.colorAccent));

        // Defaults until first saved: interval 5, sensitivity 1, volume range 1 to 15.
        int interval = prefs.getInt("2Uy7HYpaPq", 5);
        int sensitivity = prefs.getInt("fUFAFXmSBB", 1);
        int minVolume = prefs.getInt("BCBCiqIcic", 1);
        int maxVolume = prefs.getInt("SnhrP7iKjP", 15);


        tvInterval.setText(String.valueOf(interval));
        tvSensitivity.setText(String.valueOf(sensitivity));
        tvMinVolumeLevel.setText(String.valueOf(minVolume));
        tvMaxVolumeLevel.setText(String.valueOf(maxVolume));

        // Stored levels start at 1 and bar positions at 0, so a range of 1 to 15 fills positions 0
        // to 14.
        progressBar.setMinProgress(minVolume - 1);
        progressBar.setMaxProgress(maxVolume - 1);

        // The interval buttons pass type 2 and the sensitivity and volume buttons type 1, where
        // the shake screen passes 1 and 0 to the same classes.
        incSoundInterval.setOnClickListener(new IntroActionClickListener(this, tvInterval, 2));

        decSoundInterval.setOnClickListener(new FragmentClickListener(this,tvInterval, 2));

        incSoundSentivity.setOnClickListener(new CounterIncrementClickListener(this, tvSensitivity, 1));

        decSoundSentivity.setOnClickListener(new CounterStepClickListener(this, tvSensitivity, 1));

        incSoundMaxVolume.setOnClickListener(new MaxRangeIncrementClickListener(this, tvMaxVolumeLevel, progressBar, 1));

        decSoundMaxVolume.setOnClickListener(new MaxRangeDecrementClickListener(this, tvMaxVolumeLevel, progressBar, 1));

        incSoundMinVolume.setOnClickListener(new MinRangeIncrementClickListener(this, tvMinVolumeLevel, progressBar, 1));

        decSoundMinVolume.setOnClickListener(new MinRangeDecrementClickListener(this, tvMinVolumeLevel, progressBar, 1));

        // The row around the switch and the switch itself get separate handlers, with codes 4 and
        // 6.
        disableCallLayout.setOnClickListener(new ButtonClickListener(this, 4));

        // The switch is restored before its click handler is attached and defaults to off.
        disableCallSwitch.setChecked(prefs.getBoolean("zJ7sJpYMRi", false));
        disableCallSwitch.setOnClickListener(new SettingsClickListener(this, 6));

        return root;
    }

    public final void applyCallSetting() {
        // apply changes the in-memory preferences at once and writes the file in the background,
        // so the new value is already readable when the service is restarted below.
        prefsEditor.putBoolean("zJ7sJpYMRi", disableCallSwitch.isChecked()).apply();

        // A running listener service is restarted so it picks up the new setting
        if (AppConfig.serviceRunning) {

            // AppConfig's static flags are shared across the app. The stop flag is raised before
            // the stop call, so it is already set when the service is told to stop.
            AppConfig.stopRequested = true;
            ContextManager.getContext().stopService(new Intent(ContextManager.getContext(), ListenerService.class));
            // The service is started again right after the stop. ContextCompat uses
            // startForegroundService on platforms that have it and startService on older ones.
            ContextCompat.startForegroundService(ContextManager.getContext(), new Intent(ContextManager.getContext(), ListenerService.class));

        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. An empty array, as when the request is cancelled, or a
        // denial leaves the switch as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // setChecked does not fire the switch's click handler, so the setting is saved by the
            // direct call below.
            disableCallSwitch.setChecked(true);
            applyCallSetting();

        }


    }

}
