/*
 * Opens MainActivity on one detector's tab and taps its plus and minus buttons, checking the shown
 * values, their bounds, the range bars and what is stored in shared preferences. open writes the
 * tab's mode before each start, so opening again also shows that the values outlive the activity.
 * The call switch's permission flow, the speed unit switch and a running ListenerService taking up
 * a new sensitivity are covered too.
 */
package app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavotro.autovolume.Clock.idle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.ShadowAmplitude;
import quavotro.autovolume.services.ListenerService;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.views.RangeProgressBar;

@RunWith(RobolectricTestRunner.class)
public class DetectorSettingsTest {
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    @Before
    public void setUp() {
        // While paused, the choreographer hands out animation frames only as idle moves the clock.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        // Each test starts with the service not marked as running; the call-switch test turns the
        // flag on itself.
        AppConfig.serviceRunning = false;
    }

    /** The main screen on the detector's tab. */
    private void open(int mode) {
        // The tests use 0 for the sound tab, 1 for shake and 2 for speed.
        prefs.edit().putInt("JQrdLcE2bx", mode).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second lets the screen's startup work settle before the first tap.
        idle(500);
    }

    private void tap(int button, int times) {
        for (int i = 0; i < times; i++) {
            main.findViewById(button).performClick();
        }
    }

    private String text(int view) {
        return ((TextView) main.findViewById(view)).getText().toString();
    }

    private RangeProgressBar bar(int view) {
        return main.findViewById(view);
    }

    @Test
    public void soundTabKeepsEachValueInItsBounds() {
        open(0);
        tap(R.id.btn_sound_interval_plus, 6);
        // Six taps up reach 10 and ten taps down stop at 1, so the interval never shows below 1.
        assertEquals("10", text(R.id.tv_sound_interval_second));
        tap(R.id.btn_sound_interval_minus, 10);
        assertEquals("1", text(R.id.tv_sound_interval_second));
        tap(R.id.btn_sound_sensitivity_plus, 10);
        // Ten taps from at least 1 would pass 10, so 10 is the sensitivity's ceiling; three taps
        // down then give 7.
        assertEquals("10", text(R.id.tv_sound_sensitivity_level));
        tap(R.id.btn_sound_sensitivity_minus, 3);
        assertEquals("7", text(R.id.tv_sound_sensitivity_level));

        // the minimum stays one below the maximum, and the maximum one above the minimum
        tap(R.id.btn_sound_minvolume_plus, 20);
        tap(R.id.btn_sound_maxvolume_minus, 5);
        assertEquals("14", text(R.id.tv_sound_minvolume));
        assertEquals("15", text(R.id.tv_sound_maxvolume));
        tap(R.id.btn_sound_minvolume_minus, 20);
        tap(R.id.btn_sound_maxvolume_minus, 20);
        // A minimum of 1 holds the maximum at 2, and three taps up take it to 5.
        tap(R.id.btn_sound_maxvolume_plus, 3);
        assertEquals("1", text(R.id.tv_sound_minvolume));
        assertEquals("5", text(R.id.tv_sound_maxvolume));
        // Each bar's progress is the value minus one: 1 gives 0 and 5 gives 4.
        assertEquals(0, bar(R.id.pb_volume_range_sound).minProgress);
        assertEquals(4, bar(R.id.pb_volume_range_sound).maxProgress);

        // The second open builds a new activity, which must show the values the first one left.
        open(0);
        assertEquals("1", text(R.id.tv_sound_interval_second));
        assertEquals("7", text(R.id.tv_sound_sensitivity_level));
        assertEquals("5", text(R.id.tv_sound_maxvolume));
        // The number stored under this key matches the sensitivity left at 7.
        assertEquals(7, prefs.getInt("fUFAFXmSBB", 0));
    }

    @Test
    public void callSwitchAsksForThePhoneStateAndRestartsTheService() {
        open(0);
        // Turning the switch on first asks for READ_PHONE_STATE and leaves the switch off until
        // the answer comes.
        main.findViewById(R.id.switch_disable_when_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertFalse(main.soundFragment.disableCallSwitch.isChecked());

        // With the service marked as running, the grant is expected to stop and start
        // ListenerService again, as the asserts below check.
        AppConfig.serviceRunning = true;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant goes straight into the activity's result callback, with the request's own code
        // and permissions.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(main.soundFragment.disableCallSwitch.isChecked());
        assertTrue(prefs.getBoolean("zJ7sJpYMRi", false));
        assertTrue(AppConfig.stopRequested);
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the row flips the switch too; off needs no permission
        main.findViewById(R.id.ly_disable_when_call).performClick();
        assertFalse(main.soundFragment.disableCallSwitch.isChecked());
        assertFalse(prefs.getBoolean("zJ7sJpYMRi", true));
    }

    @Test
    public void shakeTabKeepsEachValueInItsBounds() {
        open(1);
        tap(R.id.btn_shake_interval_plus, 2);
        tap(R.id.btn_shake_interval_minus, 1);
        assertEquals("6", text(R.id.tv_shake_interval_second));
        tap(R.id.btn_shake_sensitivity_plus, 12);
        tap(R.id.btn_shake_sensitivity_minus, 12);
        assertEquals("1", text(R.id.tv_shake_sensitivity_level));
        tap(R.id.btn_shake_minvolume_plus, 3);
        tap(R.id.btn_shake_maxvolume_minus, 20);
        tap(R.id.btn_shake_maxvolume_plus, 1);
        tap(R.id.btn_shake_minvolume_minus, 1);
        // The minimum goes from 1 to 4, which pushes the maximum down to 5; the maximum is raised
        // to 6, then the minimum drops back to 3. The bars again show each value minus one.
        assertEquals("3", text(R.id.tv_shake_minvolume));
        assertEquals("6", text(R.id.tv_shake_maxvolume));
        assertEquals(2, bar(R.id.pb_volume_range_shake).minProgress);
        assertEquals(5, bar(R.id.pb_volume_range_shake).maxProgress);
        // Both stored values are 6, matching the interval and the maximum shown.
        assertEquals(6, prefs.getInt("xDw36JiiUJ", 0));
        assertEquals(6, prefs.getInt("2i5pklV1vp", 0));
    }

    @Test
    public void speedTabStepsSpeedsByTenAndSwitchesTheUnit() {
        open(2);
        assertEquals("100 km/h", text(R.id.tv_max_speed));
        tap(R.id.btn_maxspeed_plus, 1);
        assertEquals("110 km/h", text(R.id.tv_max_speed));
        tap(R.id.btn_minspeed_plus, 20);
        // Twenty taps up stop the minimum at 100, ten below the 110 maximum.
        assertEquals("100 km/h", text(R.id.tv_min_speed));
        tap(R.id.btn_maxspeed_minus, 5);
        // Five taps down cannot take the maximum below the minimum plus 10.
        assertEquals("110 km/h", text(R.id.tv_max_speed));
        tap(R.id.btn_minspeed_minus, 11);
        // Eleven taps down from 100 stop at 0.
        assertEquals("0 km/h", text(R.id.tv_min_speed));

        tap(R.id.btn_speed_interval_minus, 2);
        tap(R.id.btn_speed_interval_plus, 1);
        assertEquals("4", text(R.id.tv_speed_interval_second));
        tap(R.id.btn_speed_minvolume_plus, 2);
        tap(R.id.btn_speed_maxvolume_minus, 20);
        tap(R.id.btn_speed_maxvolume_plus, 2);
        tap(R.id.btn_speed_minvolume_minus, 1);
        // From a minimum of 1, the minimum rises to 3 and pushes the maximum down to 4; the
        // maximum then rises to 6 and the minimum falls to 2.
        assertEquals("2", text(R.id.tv_speed_minvolume));
        assertEquals("6", text(R.id.tv_speed_maxvolume));
        assertEquals(1, bar(R.id.pb_volume_range_speed).minProgress);
        assertEquals(5, bar(R.id.pb_volume_range_speed).maxProgress);

        main.findViewById(R.id.switch_speed).performClick();
        // The switch changes only the unit label; the numbers 110 and 0 stay as they were.
        assertEquals("110 mph", text(R.id.tv_max_speed));
        assertEquals("0 mph", text(R.id.tv_min_speed));
        assertFalse(prefs.getBoolean("j4zCETPTdO", true));

        // the stored mph unit shows on a new start too
        open(2);
        assertEquals("110 mph", text(R.id.tv_max_speed));
        assertEquals("0 mph", text(R.id.tv_min_speed));
    }

    @Test
    public void runningServiceTakesTheNewSensitivityAtItsNextEvaluation() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        prefs.edit().putInt("2Uy7HYpaPq", 1).commit();
        ShadowAmplitude.amplitude = 120;
        open(0);
        // The service is created directly rather than started from the screen, and two seconds
        // cover its first evaluation.
        Robolectric.buildService(ListenerService.class).create();
        idle(2000);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // One tap raises the sensitivity while the service keeps running, and its next cycle gives
        // level 2 instead of 3.
        tap(R.id.btn_sound_sensitivity_plus, 1);
        idle(2000);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
