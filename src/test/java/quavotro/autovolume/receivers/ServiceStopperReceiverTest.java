/*
 * Checks how the stop receiver answers each stop action for the stored mode and licence state.
 * setUp marks the service as switched on in preferences and running in AppConfig with no stop
 * requested; receive calls onReceive directly with a bare action intent, and stopped pops the next
 * stopped service from the shadow application, or null if there is none.
 */
package quavotro.autovolume.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.AppConfig;
import quavotro.autovolume.services.ListenerService;
import timer.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class ServiceStopperReceiverTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("MnKyXNompJ", true).commit();
        AppConfig.serviceRunning = true;
        AppConfig.stopRequested = false;
    }

    private void receive(String action) {
        new ServiceStopperReceiver().onReceive(app, new Intent(action));
    }

    private String stopped() {
        Intent intent = shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void shakeAndSpeedStopsEndTheirOwnModeWithoutTheFullVersion() {
        // Mode 2 is the speed mode, as ListenerServiceTest starts speed with it, so a shake stop
        // must leave the service running.
        prefs.edit().putInt("JQrdLcE2bx", 2).commit();
        receive("action_stop_shake");
        assertNull(stopped());

        // Stopping the active mode must stop ListenerService, set stopRequested so the restart
        // helper leaves it stopped, and switch the stored on flag off.
        receive("action_stop_speed");
        assertEquals(ListenerService.class.getName(), stopped());
        assertTrue(AppConfig.stopRequested);
        assertFalse(prefs.getBoolean("MnKyXNompJ", true));

        // In shake mode (1) a purchased licence makes a shake stop do nothing; once the purchase
        // is cleared the same stop goes through.
        prefs.edit().putInt("JQrdLcE2bx", 1).putBoolean("MnKyXNompJ", true).commit();
        new LicenseChecker(app).setPurchased(true);
        receive("action_stop_shake");
        assertNull(stopped());
        new LicenseChecker(app).setPurchased(false);
        receive("action_stop_shake");
        assertEquals(ListenerService.class.getName(), stopped());
    }

    @Test
    public void coinStopEndsTheCoinUnlock() {
        new LicenseChecker(app).setPurchased(true);
        // A coin stop must reset the stored date key to 0000-00-00 and the count to 0, after which
        // isFullVersion reports false even though purchased was set true above.
        prefs.edit().putString("Zu2xJro3yQ", "2026-12-31").putInt("ucPQ0BKBi1", 30).commit();
        receive("action_stop_coin");
        assertEquals("0000-00-00", prefs.getString("Zu2xJro3yQ", null));
        assertFalse(new LicenseChecker(app).isFullVersion());
        assertEquals(0, prefs.getInt("ucPQ0BKBi1", -1));
    }
}
