/*
 * Fragment for the speed settings screen. onCreate opens the shared preference file, and
 * onCreateView sets up the interval, speed limit and volume controls and restores a unit switch
 * whose UnitSwitchListener redraws both speed limits. The speed handlers and the unit listener all
 * format speeds through setSpeedText, so every speed text carries the unit the switch shows at
 * that moment. The interval buttons and both speed minus buttons use this package's Increase and
 * Decrease listeners; the other buttons use handler classes also used by the shake and sound
 * screens.
 */
package app.intro;

import util.Guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.views.RangeProgressBar;

public class SpeedSettingsFragment extends Fragment {

/**
 * Read by setSpeedText on every speed redraw, so it must be assigned in onCreateView before any
 * speed text is written.
 */
public SwitchCompat speedSwitch;
    public final Guard guard = new Guard();
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public final AppConfig sharedState = new AppConfig();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same file name as the shake and sound screens, so the speed keys share one file with
        // theirs.
        prefs = ContextManager.getContext().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_speed_settings, container, false);

        ImageView incSpeedInterval = root.findViewById(R.id.btn_speed_interval_plus);
        ImageView decSpeedInterval = root.findViewById(R.id.btn_speed_interval_minus);

        speedSwitch = root.findViewById(R.id.switch_speed);

        ImageView incMaxSpeed = root.findViewById(R.id.btn_maxspeed_plus);
        ImageView decMaxSpeed = root.findViewById(R.id.btn_maxspeed_minus);

        ImageView incMinSpeed = root.findViewById(R.id.btn_minspeed_plus);
        ImageView decMinSpeed = root.findViewById(R.id.btn_minspeed_minus);

        ImageView incSpeedMaxVolume = root.findViewById(R.id.btn_speed_maxvolume_plus);
        ImageView decSpeedMaxVolume = root.findViewById(R.id.btn_speed_maxvolume_minus);

        ImageView incSpeedMinVolume = root.findViewById(R.id.btn_speed_minvolume_plus);
        ImageView decSpeedMinVolume = root.findViewById(R.id.btn_speed_minvolume_minus);

        TextView tvInterval = root.findViewById(R.id.tv_speed_interval_second);
        TextView tvMaxSpeed = root.findViewById(R.id.tv_max_speed);
        TextView tvMinSpeed = root.findViewById(R.id.tv_min_speed);
        TextView tvMinVolumeLevel = root.findViewById(R.id.tv_speed_minvolume);
        TextView tvMaxVolumeLevel = root.findViewById(R.id.tv_speed_maxvolume);

        RangeProgressBar progressBar = root.findViewById(R.id.pb_volume_range_speed);

        progressBar.setColor(getResources().getColor(R.color.colorGreen));

        //getSettingsValues
        int interval = prefs.getInt("ZK8BfoTmHq", 5);
        // Speeds are not loaded here. UnitSwitchListener writes their texts below.
        int minVolume = prefs.getInt("75T8QcVxHq", 1);
        // Volume defaults are 1 to 15, as on the other screens, but stored under this screen's own
        // keys.
        int maxVolume = prefs.getInt("E5mMeSjK5J", 15);

        tvInterval.setText(String.valueOf(interval));
        tvMinVolumeLevel.setText(String.valueOf(minVolume));
        tvMaxVolumeLevel.setText(String.valueOf(maxVolume));

        // Stored levels start at 1 and bar positions at 0, hence the shift down by one.
        progressBar.setMinProgress(minVolume - 1);
        progressBar.setMaxProgress(maxVolume - 1);

        // With the Increase and Decrease listeners, type 0 means the interval, which stays between
        // 1 and 10, and type 1 means the speeds.
        incSpeedInterval.setOnClickListener(new IncreaseClickListener(this, tvInterval, 0));

        decSpeedInterval.setOnClickListener(new DecreaseClickListener(this, tvInterval, 0));

        incMaxSpeed.setOnClickListener(new FragmentClickListener(this, tvMaxSpeed, 3));

        // The type 1 branch of IncreaseClickListener takes 10 off the maximum while keeping it
        // more than 10 above the stored minimum.
        decMaxSpeed.setOnClickListener(new IncreaseClickListener(this, tvMaxSpeed, 1));

        incMinSpeed.setOnClickListener(new CounterStepClickListener(this, tvMinSpeed, 2));

        // The type 1 branch of DecreaseClickListener takes 10 off the minimum, stopping at 0.
        decMinSpeed.setOnClickListener(new DecreaseClickListener(this, tvMinSpeed, 1));

        // The volume handlers get type 2 here, against 0 on the shake screen and 1 on the sound
        // screen.
        incSpeedMaxVolume.setOnClickListener(new MaxRangeDecrementClickListener(this, tvMaxVolumeLevel, progressBar, 2));

        decSpeedMaxVolume.setOnClickListener(new MinRangeIncrementClickListener(this, tvMaxVolumeLevel, progressBar, 2));

        incSpeedMinVolume.setOnClickListener(new MinRangeDecrementClickListener(this, tvMinVolumeLevel, progressBar, 2));

        decSpeedMinVolume.setOnClickListener(new MaxRangeIncrementClickListener(this, tvMinVolumeLevel, progressBar, 2));

        // Defaults to checked, so speeds show with the kmh string until the user flips the switch.
        speedSwitch.setChecked(prefs.getBoolean("j4zCETPTdO", true));

        // The listener is run once after the stored unit is restored, so both speed texts show
        // whichever unit is stored, and it redraws them again on each flip.
        UnitSwitchListener unitListener = new UnitSwitchListener(this, tvMinSpeed, tvMaxSpeed);
        speedSwitch.setOnCheckedChangeListener(unitListener);
        unitListener.onCheckedChanged(speedSwitch, speedSwitch.isChecked());


        return root;
    }


    // Shows the speed with km/h when the switch is on, mph otherwise
    public final void setSpeedText(TextView textView, int speed) {
        // Reads the switch at call time, so inside onCheckedChanged it already shows the new
        // state. A speed of 40 shows as 40, a space and the unit string.
        textView.setText(speedSwitch.isChecked() ? speed + " " + ContextManager.getContext().getResources()
                .getString(R.string.kmh) : speed + " " + ContextManager.getContext().getResources()
                .getString(R.string.mph));
    }


}
