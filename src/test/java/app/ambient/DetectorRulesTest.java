/*
 * Drives the sound, shake and speed detectors and the volume fade under Robolectric, checking the
 * music stream volume each one ends at. Every test starts at volume 8, writes its settings
 * straight into the shared preferences and feeds the detector made-up input: a shadowed amplitude,
 * hand-built accelerometer events or Location fixes. It then runs the main looper's clock with
 * idle so the scheduled fade can finish.
 */
package app.ambient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.location.Location;
import android.media.AudioManager;

import static quavotro.autovolume.Clock.idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import quavotro.autovolume.ShadowAmplitude;

@RunWith(RobolectricTestRunner.class)
public class DetectorRulesTest {
    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 8 makes each expected level a visible move, and lets the no-samples test
        // check that nothing changed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
    }

    private int musicVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** One 1-second sound cycle at the amplitude, then the fade. */
    private int soundLevel(int amplitude) {
        ShadowAmplitude.amplitude = amplitude;
        // Each call builds a new recorder, so the assertions after each prefs write see that
        // write.
        AmplitudeRecorder recorder = new AmplitudeRecorder(app);
        recorder.startRecording();
        // Two seconds cover the one-second cycle and the fade that follows it.
        idle(2000);
        recorder.stopRecording();
        return musicVolume();
    }

    @Test
    public void soundLevelsFollowTheThresholdsSensitivityAndRange() {
        prefs.edit().putInt("2Uy7HYpaPq", 1).commit();
        // base 25000 / 500 = 50: 120 lies between 2 x 50 and 3 x 50
        assertEquals(3, soundLevel(120));

        // This is the key the settings test reads back as the sound sensitivity; raising it from 1
        // to 2 drops amplitude 120 from level 3 to 2.
        prefs.edit().putInt("fUFAFXmSBB", 2).commit();
        assertEquals(2, soundLevel(120));

        prefs.edit().putInt("fUFAFXmSBB", 1).putInt("BCBCiqIcic", 5).putInt("SnhrP7iKjP", 7).commit();
        assertEquals(6, soundLevel(90));
        assertEquals(7, soundLevel(101));
    }

    @Test
    public void shakeRateOfAHundredAndFiftyGivesTheSecondLevel() {
        prefs.edit().putInt("2i5pklV1vp", 1).commit();
        StepCounter counter = new StepCounter(app);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // ten samples 200 ms apart whose axis sum swings by 3: a rate of about 150
        for (int i = 0; i <= 10; i++) {
            // Backdating the last event by 200 ms makes every sample count as 200 ms after the one
            // before, though the clock does not move between these calls.
            counter.lastEventTime = System.currentTimeMillis() - 200;
            counter.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 0f : 3f, 0f, 0f}).build());
        }
        idle(1000);
        assertEquals(2, musicVolume());
    }

    @Test
    public void speedLevelsUseTheUnitAndTheMinimumSpeed() {
        SpeedTracker tracker = new SpeedTracker(app);
        Location fix = new Location("gps");
        fix.setSpeed(4.4f);
        // 4.4 m/s x 3.6 = 15.84 km/h.
        tracker.onLocationChanged(fix);
        tracker.onLocationChanged(fix);
        // 0 and 15.84 km/h average 7.92: above 4, below 8
        assertEquals(7.92, tracker.speedSum / tracker.sampleCount, 0.01);
        new SpeedVolumeTask(tracker, 1).run();
        idle(1000);
        assertEquals(2, musicVolume());

        // Clearing this flag is what the speed switch does in the settings test when it shows mph;
        // 4.4 m/s then counts as about 9.84 mph, and the sum holds only this fix because the
        // task's run left it at zero.
        prefs.edit().putBoolean("j4zCETPTdO", false).putInt("KnUrCS3WXG", 50).commit();
        tracker.onLocationChanged(fix);
        assertEquals(9.84, tracker.speedSum, 0.01);
        // with a minimum speed of 50 every cut-off but the first moves up by 50
        tracker.speedSum = 57;
        tracker.sampleCount = 1;
        new SpeedVolumeTask(tracker, 1).run();
        idle(1000);
        assertEquals(2, musicVolume());
    }

    @Test
    public void speedTaskWithoutSamplesKeepsTheVolumeAndRunsAgain() {
        SpeedTracker tracker = new SpeedTracker(app);
        // With no samples the task leaves the volume at 8; the sum is filled only after the run,
        // so the run it schedules next finds a sample and raises the volume to 15.
        new SpeedVolumeTask(tracker, 1).run();
        tracker.speedSum = 200;
        tracker.sampleCount = 1;
        assertEquals(8, musicVolume());
        idle(2000);
        assertEquals(15, musicVolume());
    }

    @Test
    public void fadeMovesOneStepAtATimeAndBroadcastsEachStep() {
        new VolumeController(app).fadeVolumeTo(11, 3000);
        idle(0);
        // The first step runs at once, taking 8 to 9, and the other two follow, with one broadcast
        // per step.
        assertEquals(9, musicVolume());
        idle(2000);
        assertEquals(11, musicVolume());
        List<Intent> steps = shadowOf(app).getBroadcastIntents();
        assertEquals(3, steps.size());
        assertEquals(10, steps.get(1).getIntExtra("extra_level", 0));
        // (3000 / 2) / 3 = 500 ms a step, announced as 450
        assertEquals(450, steps.get(1).getIntExtra("anim_delay", 0));
    }
}
