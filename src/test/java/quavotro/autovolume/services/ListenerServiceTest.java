/*
 * Runs ListenerService in its three modes, sound (0), shake (1) and speed (2), picked by an int
 * stored in preferences before the service is built, and checks the music volume it sets from
 * microphone amplitude, accelerometer events and GPS fixes. setUp resets static state that
 * outlives a single test: the AppConfig flags, PhoneStateReceiver.inCall, and ShadowAmplitude's
 * amplitude and busy switch. Further tests cover the foreground notification and its progress bar,
 * holding the volume during a call, the boot receiver and the restart helper.
 */
package quavotro.autovolume.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import static quavotro.autovolume.Clock.idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import config.AppConfig;
import listeners.PhoneStateReceiver;
import listeners.ServiceHelper;
import quavotro.autovolume.R;
import quavotro.autovolume.ShadowAmplitude;
import quavotro.autovolume.receivers.BootCompletedReceiver;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music starts at 8 in every test, so a case that must not touch the volume is recognised
        // by still reading 8, while loud input is expected to reach 15 and silence 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        // These are statics, so without resetting them a busy microphone or a call in progress
        // from one test would carry into the next.
        AppConfig.serviceRunning = false;
        AppConfig.stopRequested = false;
        PhoneStateReceiver.inCall = false;
        ShadowAmplitude.amplitude = 0;
        ShadowAmplitude.busy = false;
    }

    private ServiceController<ListenerService> start(int mode) {
        // The mode is stored before the service is built so that it starts in that mode.
        prefs.edit().putInt("JQrdLcE2bx", mode).commit();
        return Robolectric.buildService(ListenerService.class).create().startCommand(0, 1);
    }

    private void phoneState(String state) {
        // Sent as a real broadcast so whatever phone-state receiver is registered gets it;
        // delivery waits for the looper, which the idle calls that follow let run.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    private int musicVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void startGoesToTheForegroundAndStopEndsTheDetector() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before start so the shake detector has a sensor to register
        // with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ServiceController<ListenerService> controller = start(1);
        ListenerService service = controller.get();
        assertTrue(shadowOf(sensors).hasListener(service.shakeDetector));

        assertTrue(AppConfig.serviceRunning);
        // 6969 is the foreground notification's id; notificationBarFollowsTheLevel reads the same
        // id back from the notification manager.
        assertEquals(6969, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.shake, notification.getSmallIcon().getResId());
        assertEquals(R.layout.custom_notification_layout, notification.contentView.getLayoutId());

        // Destroying must clear serviceRunning and unregister the detector; the boot test shows a
        // stale true flag would stop the service from being started again.
        controller.destroy();
        assertFalse(AppConfig.serviceRunning);
        assertFalse(shadowOf(sensors).hasListener(service.shakeDetector));
    }

    @Test
    public void soundModeFollowsTheNoise() {
        // An amplitude of 30000 must raise the volume to 15 within 9 seconds, and 0 must lower it
        // to 1 within the next 9.
        ShadowAmplitude.amplitude = 30000;
        start(0);
        idle(9000);
        assertEquals(15, musicVolume());

        ShadowAmplitude.amplitude = 0;
        idle(9000);
        assertEquals(1, musicVolume());
    }

    @Test
    public void soundModeWithABusyMicrophoneLeavesTheVolume() {
        // With start() throwing, the recorder also gives no amplitude, and the service must keep
        // running and leave the volume at 8.
        ShadowAmplitude.busy = true;
        ShadowAmplitude.amplitude = 30000;
        start(0);
        idle(9000);
        assertEquals(8, musicVolume());
    }

    @Test
    public void callInProgressHoldsTheVolume() {
        // With this option on, an off-hook call must keep the volume at 8 despite loud input, and
        // returning to idle lets it rise to 15.
        prefs.edit().putBoolean("zJ7sJpYMRi", true).commit();
        ShadowAmplitude.amplitude = 30000;
        start(0);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        idle(9000);
        assertEquals(8, musicVolume());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        idle(9000);
        assertEquals(15, musicVolume());
    }

    @Test
    public void callOptionTurnedOffDuringACallNoLongerHoldsTheVolume() {
        prefs.edit().putBoolean("zJ7sJpYMRi", true).commit();
        ShadowAmplitude.amplitude = 30000;
        ServiceController<ListenerService> controller = start(0);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // idle(0) delivers the off-hook broadcast while the option is on; the option is then
        // switched off and the service rebuilt, and the new instance must let the volume follow
        // the noise to 15 regardless of the earlier call.
        idle(0);
        prefs.edit().putBoolean("zJ7sJpYMRi", false).commit();
        controller.destroy();
        start(0);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        idle(9000);
        assertEquals(15, musicVolume());
    }

    @Test
    public void shakeModeFollowsTheMovement() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ListenerService service = start(1).get();

        // 50 samples 200 ms apart whose axis sum swings by 60: a rate far above the top bound
        for (int i = 0; i <= 50; i++) {
            // Backdating lastEventTime by 200 ms before each event makes every sample count as 200
            // ms after the one before, with no real waiting.
            service.shakeDetector.lastEventTime = System.currentTimeMillis() - 200;
            float x = i % 2 == 0 ? 0f : 60f;
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0f, 0f}).build());
        }
        idle(5000);
        assertEquals(15, musicVolume());
    }

    @Test
    public void speedModeFollowsTheSpeed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(2);

        // 180 km/h, a second apart: the first fix counts 0, the average stays above the top bound of 99
        for (int i = 0; i < 4; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // setSpeed takes metres per second: 50 × 3.6 = 180 km/h.
            fix.setSpeed(50f);
            // Each fix is stamped with the current elapsed time, so after each idle(1000)
            // consecutive fixes lie a second apart.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            idle(1000);
        }
        idle(5000);
        assertEquals(15, musicVolume());
    }

    @Test
    public void speedModeWithoutLocationPermissionAsksForNoUpdates() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        start(2);
        // Without the fine-location grant given in the test above, speed mode must register no
        // location listener.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void notificationBarFollowsTheLevel() {
        ListenerService service = start(0).get();
        // The level arrives in extra_level; once the broadcast is delivered, the service must
        // redraw its notification's bar and keep the level in lastLevel.
        app.sendBroadcast(new Intent("update_pb").putExtra("extra_level", 7));
        idle(0);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(6969);
        FrameLayout parent = new FrameLayout(app);
        // RemoteViews cannot be read directly, so they are applied into a throwaway parent to
        // inflate real views whose progress can be checked.
        ProgressBar bar = notification.contentView.apply(app, parent).findViewById(R.id.pb_notification);
        assertEquals(7, bar.getProgress());
        assertEquals(7, service.lastLevel);
    }

    @Test
    public void bootStartsTheServiceOnlyWhenSwitchedOnAndNotRunning() {
        // Boot starts the service only when the on flag is set and serviceRunning is false: off
        // gives nothing, on but running gives nothing, on and not running starts ListenerService.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        new BootCompletedReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().putBoolean("MnKyXNompJ", true).commit();
        AppConfig.serviceRunning = true;
        new BootCompletedReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        AppConfig.serviceRunning = false;
        new BootCompletedReceiver().onReceive(app, boot);
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void helperRestartsOnlyAServiceThatWasNotStoppedOnPurpose() {
        ListenerService service = start(1).get();
        prefs.edit().putBoolean("MnKyXNompJ", true).commit();
        // Starts made so far, including this service's own, are cleared so only a restart by the
        // helper is seen.
        shadowOf(app).clearStartedServices();

        // A requested stop must consume the flag, resetting it to false, and start nothing, so the
        // next destruction without a request restarts the service.
        AppConfig.stopRequested = true;
        new ServiceHelper().onServiceDestroyed(service);
        assertFalse(AppConfig.stopRequested);
        assertNull(shadowOf(app).getNextStartedService());

        new ServiceHelper().onServiceDestroyed(service);
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
