/*
 * Fragment for the shake settings screen. onCreate opens the app's private preference file, and
 * onCreateView inflates the layout, fills the interval, sensitivity and volume texts and the range
 * bar from stored values, and attaches a plus and a minus click handler to each setting. Each
 * handler gets this fragment, the view it updates and a type number: 1 for the interval buttons
 * and 0 for the sensitivity and volume buttons. The sound screen uses the same handler classes
 * with other numbers.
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

import androidx.fragment.app.Fragment;

import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.views.RangeProgressBar;

public class ShakeSettingsFragment extends Fragment {

    public final Guard guard = new Guard();
    /**
     * Set in onCreate; the handlers read from prefs and write through this one editor, so both
     * must be set before any click.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public final AppConfig sharedState = new AppConfig();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The speed and sound screens open the same file name, so all three screens share one
        // preference file and differ only in their keys.
        prefs = ContextManager.getContext().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shake_settings, container, false);

        ImageView incShakeInterval = root.findViewById(R.id.btn_shake_interval_plus);
        ImageView decShakeInterval = root.findViewById(R.id.btn_shake_interval_minus);

        ImageView incShakeSentivity = root.findViewById(R.id.btn_shake_sensitivity_plus);
        ImageView decShakeSentivity = root.findViewById(R.id.btn_shake_sensitivity_minus);


        ImageView incShakeMaxVolume = root.findViewById(R.id.btn_shake_maxvolume_plus);
        ImageView decShakeMaxVolume = root.findViewById(R.id.btn_shake_maxvolume_minus);

        ImageView incShakeMinVolume = root.findViewById(R.id.btn_shake_minvolume_plus);
        ImageView decShakeMinVolume = root.findViewById(R.id.btn_shake_minvolume_minus);


        TextView tvInterval = root.findViewById(R.id.tv_shake_interval_second);
        TextView tvSentivity = root.findViewById(R.id.tv_shake_sensitivity_level);

        TextView tvMinVolumeLevel = root.findViewById(R.id.tv_shake_minvolume);
        TextView tvMaxVolumeLevel = root.findViewById(R.id.tv_shake_maxvolume);

        RangeProgressBar progressBar = root.findViewById(R.id.pb_volume_range_shake);
        // Purple tints this screen's range bar; the sound and speed screens set their own colors.
        progressBar.setColor(getResources().getColor(R.color.colorPurple));


        // These defaults hold until a handler first saves a value: interval 5, sensitivity 1,
        // volume range 1 to 15.
        int interval = prefs.getInt("2i5pklV1vp", 5);
        int sentivity = prefs.getInt("OjHZNp2YuD", 1);
        int minVolume = prefs.getInt("gdFlaQLETp", 1);
        int maxVolume = prefs.getInt("xDw36JiiUJ", 15);

        tvInterval.setText(String.valueOf(interval));
        tvSentivity.setText(String.valueOf(sentivity));
        tvMinVolumeLevel.setText(String.valueOf(minVolume));
        tvMaxVolumeLevel.setText(String.valueOf(maxVolume));
        // Volume levels start at 1 but bar positions start at 0, so each stored level is shifted
        // down by one: a stored range of 1 to 15 fills positions 0 to 14.
        progressBar.setMinProgress(minVolume - 1);
        progressBar.setMaxProgress(maxVolume - 1);

        // The type number is how these handlers are told apart from the same classes on the sound
        // screen, which passes 2 for the interval and 1 for the rest.
        incShakeInterval.setOnClickListener(new IntroActionClickListener(this, tvInterval, 1));

        decShakeInterval.setOnClickListener(new FragmentClickListener(this, tvInterval, 1));

        incShakeSentivity.setOnClickListener(new CounterIncrementClickListener(this, tvSentivity, 0));

        decShakeSentivity.setOnClickListener(new CounterStepClickListener(this, tvSentivity, 0));

        incShakeMaxVolume.setOnClickListener(new MaxRangeIncrementClickListener(this, tvMaxVolumeLevel, progressBar, 0));

        decShakeMaxVolume.setOnClickListener(new MaxRangeDecrementClickListener(this, tvMaxVolumeLevel, progressBar, 0));

        incShakeMinVolume.setOnClickListener(new MinRangeIncrementClickListener(this, tvMinVolumeLevel, progressBar, 0));

        decShakeMinVolume.setOnClickListener(new MinRangeDecrementClickListener(this, tvMinVolumeLevel, progressBar, 0));


        return root;


    }


}
