/*
 * Runs one calibration pass in either microphone or shake mode. A tap on the start area first
 * makes sure microphone mode has RECORD_AUDIO. It then stops ListenerService if it is running and
 * the stored mode is 0 or 1, and fades in the progress bar. When the fade ends, a MediaRecorder or
 * a sensor listener is attached to the shared VolumeMeter, and a CalibrationTimer is posted to the
 * main-thread handler. The timer reads and writes this fragment's public views and elapsedMillis
 * and re-enables the controls after five seconds, so those fields are state shared by the two
 * classes.
 */
package app.intro;

import util.Guard;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ambient.AmplitudePoller;
import app.ambient.VolumeMeter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callbacks.ActionClickListener;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.services.ListenerService;
import reporting.ErrorReporter;

import java.util.Objects;

public class CalibrationFragment extends Fragment {
    /**
     * Editor and prefs are only set in onCreate, so both are null until then; the start handler
     * relies on them already existing.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;
    public TextView buttonText;
    public LinearProgressIndicator progressBar;
    public TextView resetMessage;
    public FrameLayout startLayout;
    public final AppConfig appConfig = new AppConfig();
    /**
     * 0, which is CalibrationStartFragment.DEFAULT_TYPE, selects microphone mode; any other value
     * selects shake mode. It stays 0 when the fragment has no arguments.
     */
    public int calibrationType;
    public FrameLayout doneButton;
    public final Guard guard = new Guard();
    /**
     * Milliseconds counted by CalibrationTimer in 100 ms steps from 0 to 5000; the timer sets it
     * back to 0 when a run ends, so a retry starts from the beginning.
     */
    public int elapsedMillis;
    public final VolumeMeter volumeMeter = new VolumeMeter();
    /**
     * Main-looper handler that drives CalibrationTimer; the timer removes all of this handler's
     * pending callbacks when a run ends.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Opens the private preferences file and keeps one editor for every later write from this
        // fragment.
        this.prefs = ContextManager.getContext().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.fragment_calibration2, container, false);
        if (getArguments() != null) {
            this.calibrationType = getArguments().getInt("calibration_type");
        }
        this.startLayout = root.findViewById(R.id.ly_calibration_start_calibration);
        this.progressBar = root.findViewById(R.id.pb_calibration_time);
        this.doneButton = root.findViewById(R.id.btn_calibration_done);
        this.buttonText = root.findViewById(R.id.tv_calibration_btn);
        TextView messageView = root.findViewById(R.id.tv_calibration_message);
        this.resetMessage = root.findViewById(R.id.tv_calibration_reset_message);
        messageView.setText(this.calibrationType == CalibrationStartFragment.DEFAULT_TYPE ? getResources().getString(R.string.start_calibration_mic_message) : getResources().getString(R.string.start_calibration_shake_message));
        // The bar starts invisible and is only faded in once a calibration starts, in the start
        // handler below.
        this.progressBar.setAlpha(0.0f);
        this.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Microphone mode needs RECORD_AUDIO. Without it, it is requested with code 1111
                // and nothing starts.
                if (CalibrationFragment.this.calibrationType == CalibrationStartFragment.DEFAULT_TYPE && ContextCompat.checkSelfPermission(CalibrationFragment.this.requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CalibrationFragment.this.requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1111);
                } else {
                    // A running ListenerService is stopped only when the stored mode is 0 or 1;
                    // with any other mode it keeps running during calibration. stopRequested is
                    // set before stopService is called, and the stored flag is then written as
                    // false.
                    if (AppConfig.serviceRunning) {
                        int mode = CalibrationFragment.this.prefs.getInt("JQrdLcE2bx", 0);
                        if (mode == 0 || mode == 1) {
                            AppConfig.stopRequested = true;
                            ContextManager.getContext().stopService(new Intent(ContextManager.getContext(), ListenerService.class));
                            CalibrationFragment.this.editor.putBoolean("MnKyXNompJ", false).apply();
                        }
                    }
                    // Both controls stay disabled until CalibrationTimer finishes, so a second tap
                    // cannot start an overlapping run.
                    CalibrationFragment.this.startLayout.setEnabled(false);
                    CalibrationFragment.this.doneButton.setEnabled(false);
                    // Recording and the timer only start in onAnimationEnd, about 500 ms after the
                    // tap, once the bar has faded in.
                    CalibrationFragment.this.progressBar.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            setup:
                            {
                                if (CalibrationFragment.this.calibrationType == CalibrationStartFragment.DEFAULT_TYPE) {
                                    VolumeMeter meter = CalibrationFragment.this.volumeMeter;
                                    Context context = CalibrationFragment.this.getContext();
                                    // When the meter already holds a recorder, no new one is
                                    // configured or started and no poller is posted; only the
                                    // timer runs.
                                    if (meter.recorder == null) {
                                        meter.recorder = new MediaRecorder();
                                        // Three audio sources are tried in order: 5, then 0, then
                                        // 1. Each failure is reported before the next attempt is
                                        // made.
                                        try {
                                            meter.recorder.setAudioSource(5);
                                        } catch (Exception e) {
                                            ErrorReporter.getInstance().report(e);
                                            try {
                                                meter.recorder.setAudioSource(0);
                                            } catch (Exception e2) {
                                                ErrorReporter.getInstance().report(e2);
                                                try {
                                                    meter.recorder.setAudioSource(1);
                                                } catch (Exception e3) {
                                                    ErrorReporter.getInstance().report(e3);
                                                    // No usable audio source: skip recording, still run the timer.
                                                    break setup;
                                                }
                                            }
                                        }
                                        try {
                                            meter.recorder.setOutputFormat(0);
                                            meter.recorder.setAudioEncoder(0);
                                            // From API 29 the output goes to a path supplied by
                                            // the meter's pathBuilder; older versions write to
                                            // /dev/null.
                                            meter.recorder.setOutputFile(Build.VERSION.SDK_INT >= 29 ? meter.pathBuilder.getFilePath(context) : "/dev/null");
                                            meter.recorder.prepare();
                                            meter.recorder.start();
                                        } catch (Exception e) {
                                            // A failed prepare or start is reported and the
                                            // recorder released, so no poller reads it and a
                                            // retry sets up a new one.
                                            ErrorReporter.getInstance().report(e);
                                            meter.recorder.release();
                                            meter.recorder = null;
                                            break setup;
                                        }
                                        // The poller is posted on the meter's own handler after 1
                                        // ms, and only when recording actually started.
                                        meter.handler.postDelayed(new AmplitudePoller(meter), 1);
                                    }
                                } else {
                                    VolumeMeter meter = CalibrationFragment.this.volumeMeter;
                                    Objects.requireNonNull(meter);
                                    // A null result skips registration.
                                    meter.sensorManager = (SensorManager) ContextManager.getContext().getSystemService(Context.SENSOR_SERVICE);
                                    SensorManager sensorManager = meter.sensorManager;
                                    if (sensorManager != null) {
                                        // The VolumeMeter itself receives the sensor events, for
                                        // the default sensor of type 1 at delay value 1.
                                        sensorManager.registerListener(meter, sensorManager.getDefaultSensor(1), 1);
                                    }
                                }
                            }
                            // The timer is posted on every path through the setup block, including
                            // failed recorder or sensor setup, so the countdown and the
                            // re-enabling of the controls still happen.
                            CalibrationFragment.this.handler.post(new CalibrationTimer(CalibrationFragment.this));
                        }

                        @Override
                        public final void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            // The bar is made visible here because its alpha rises from 0 during
                            // the fade. The done button shrinks and the reset message fades out
                            // over the same 500 ms, and CalibrationTimer reverses both when it
                            // finishes.
                            CalibrationFragment.this.progressBar.setVisibility(View.VISIBLE);
                            CalibrationFragment.this.doneButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(500);
                            CalibrationFragment.this.resetMessage.animate().alpha(0.0f).setDuration(500);
                        }
                    });
                }
            }
        });
        this.doneButton.setOnClickListener(new ActionClickListener(this, 5));
        return root;
    }
}
