/*
 * Shows the first calibration screen. It reads the calibration type from the arguments, shows
 * either the microphone or the shake explanation, and hands the start button to a
 * MainClickListener with code 9.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.MainClickListener;
import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;

public class CalibrationStartFragment extends Fragment {
    /**
     * Type value for microphone calibration; CalibrationFragment compares against it, and any
     * other value means shake.
     */
    public static final int DEFAULT_TYPE = 0;
    public int calibrationType;
    public final AppConfig appConfig = new AppConfig();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calibration1, container, false);
        if (getArguments() != null) {
            this.calibrationType = getArguments().getInt("calibration_type");
        }
        TextView messageView = root.findViewById(R.id.tv_calibration_message);
        FrameLayout startButton = root.findViewById(R.id.btn_calibration_start);
        // The literal 0 here is the same value as DEFAULT_TYPE, so a fragment created without
        // arguments shows the microphone text.
        messageView.setText(this.calibrationType == 0 ? ContextManager.getContext().getResources().getString(R.string.calibration_mic_message) : ContextManager.getContext().getResources().getString(R.string.calibration_shake_message));
        startButton.setOnClickListener(new MainClickListener(this, 9));
        return root;
    }
}
