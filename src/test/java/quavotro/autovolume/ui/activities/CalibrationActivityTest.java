/*
 * Walks CalibrationActivity for noise (type 0) and shake (type 1) through its intro message, its
 * measuring page and a countdown, then checks the base value stored when Done is tapped.
 * measuringPage builds the activity with the type extra, checks that type's message, presses start
 * and returns the fragment in the container; the tests then press the start-calibration layout and
 * let time pass. ShadowAmplitude supplies the microphone level, and a busy microphone or a missing
 * permission must not leave the screen stuck.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavotro.autovolume.Clock.idle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

import app.intro.CalibrationFragment;
import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.ShadowAmplitude;
import quavotro.autovolume.services.ListenerService;

@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private CalibrationActivity calibration;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks wait for the test to advance time instead
        // of running at once, so animated view state changes only during the idle calls.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        AppConfig.serviceRunning = false;
        // busy is static and one test turns it on, so it is reset before each test.
        ShadowAmplitude.busy = false;
    }

    /** The calibration screen of that type, moved on to its measuring page. */
    private CalibrationFragment measuringPage(int type) {
        Intent intent = new Intent(app, CalibrationActivity.class).putExtra("calibration_type", type);
        calibration = Robolectric.buildActivity(CalibrationActivity.class, intent).setup().get();
        idle(100);
        assertEquals(app.getString(type == 0 ? R.string.calibration_mic_message : R.string.calibration_shake_message), message());
        calibration.findViewById(R.id.btn_calibration_start).performClick();
        idle(100);
        return (CalibrationFragment) calibration.getSupportFragmentManager().findFragmentById(R.id.ly_calibration_container);
    }

    private String message() {
        return ((TextView) calibration.findViewById(R.id.tv_calibration_message)).getText().toString();
    }

    private String button() {
        return ((TextView) calibration.findViewById(R.id.tv_calibration_btn)).getText().toString();
    }

    @Test
    public void noiseCalibrationMeasuresCountsDownAndStoresTheBase() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The service is marked on and running so the test can see calibration stop it and switch
        // the on flag off before measuring.
        prefs.edit().putBoolean("MnKyXNompJ", true).commit();
        AppConfig.serviceRunning = true;
        ShadowAmplitude.amplitude = 3000;
        CalibrationFragment page = measuringPage(0);
        assertEquals(app.getString(R.string.start_calibration_mic_message), message());

        calibration.findViewById(R.id.ly_calibration_start_calibration).performClick();
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("MnKyXNompJ", true));
        // The countdown runs 6 seconds: 1 s in the button shows 6 − 1 = 5, 3 s in it shows 3, and
        // at 6 s it reads Retry and Done appears.
        idle(1000);
        assertEquals("5", button());
        idle(2000);
        assertEquals("3", button());
        idle(3000);
        assertEquals("Retry", button());
        assertEquals(View.VISIBLE, page.doneButton.getVisibility());

        calibration.findViewById(R.id.btn_calibration_done).performClick();
        // A steady 3000 input must come back as a stored base of exactly 3000.
        assertEquals(3000, prefs.getInt("T89yYRCm1p", 0));
        assertTrue(calibration.isFinishing());
    }

    @Test
    public void noiseCalibrationWithABusyMicrophoneStillCountsDown() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAmplitude.busy = true;
        CalibrationFragment page = measuringPage(0);
        calibration.findViewById(R.id.ly_calibration_start_calibration).performClick();
        idle(6000);
        assertEquals("Retry", button());
        // The recorder failed to start, so the meter holds none, yet the countdown must still end
        // at Retry.
        assertNull(page.volumeMeter.recorder);
    }

    @Test
    public void noiseCalibrationAsksForTheMicrophoneFirst() {
        measuringPage(0);
        calibration.findViewById(R.id.ly_calibration_start_calibration).performClick();
        // Without RECORD_AUDIO granted, pressing start asks for it and no countdown runs, so the
        // button still reads Start 6 seconds later.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(calibration).getLastRequestedPermission().requestedPermissions[0]);
        idle(6000);
        assertEquals("Start", button());
    }

    @Test
    public void shakeCalibrationAveragesTheMovement() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        CalibrationFragment page = measuringPage(1);
        assertEquals(app.getString(R.string.start_calibration_shake_message), message());
        calibration.findViewById(R.id.ly_calibration_start_calibration).performClick();
        // Lets the measuring page register with the accelerometer before samples arrive.
        idle(600);

        // 50 samples 200 ms apart whose axis sum swings by 2: about 100 each
        for (int i = 0; i <= 50; i++) {
            // Backdated by 200 ms before each event so every sample counts as 200 ms after the
            // previous one.
            page.volumeMeter.lastSensorTimeMillis = System.currentTimeMillis() - 200;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i % 2 == 0 ? 0f : 2f, 0f, 0f}).build());
        }
        // After these samples the meter must already have unregistered itself, before the
        // countdown has run.
        assertFalse(shadowOf(sensors).hasListener(page.volumeMeter));
        idle(5000);
        calibration.findViewById(R.id.btn_calibration_done).performClick();
        int base = prefs.getInt("eqwzNoRhmW", 0);
        // The message holds the actual base so a failure shows the value.
        assertTrue(String.valueOf(base), base >= 95 && base <= 100);
        // A shake calibration must store only its own base and leave the noise key unset.
        assertNull(prefs.getAll().get("T89yYRCm1p"));
    }
}
