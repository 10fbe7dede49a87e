/*
 * Drives the main screen through Robolectric and checks what each user action leaves behind: the
 * fragment and colors chosen by the bottom tabs, the permission requests and dialogs that gate the
 * on/off toggle, the services started or stopped, the upgrade card and its countdown, the drawer,
 * the prompts shown on back, and recreation after a language change. Each test starts from setUp,
 * which pauses frame callbacks and clears the static flags, then calls open() to build a fully
 * set-up activity. The only state carried from one screen to the next lives in the shared
 * preferences file read here.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import static quavotro.autovolume.Clock.idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.ConfirmDialog;
import app.dialogs.CountdownDialog;
import app.dialogs.DonateDialog;
import app.dialogs.HeadsetDialog;
import app.dialogs.RateDialog;
import app.dialogs.TrialDialog;
import app.intro.ShakeSettingsFragment;
import config.AppConfig;
import quavotro.autovolume.R;
import quavotro.autovolume.services.ListenerService;
import receivers.HeadsetReceiver;
import timer.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks and animations run only as the clock is
        // moved, so each idle(...) call decides how far they get; this is why settle() has to
        // drive the drawer by hand.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        // These are static fields, so they outlive any one activity; clearing them keeps one
        // test's service or recreate state from leaking into the next.
        AppConfig.serviceRunning = false;
        AppConfig.stopRequested = false;
        MainActivity.recreateNeeded = false;
    }

    /**
     * Each call builds a new activity through create, start, resume and visible, and replaces main
     * and controller. A second call in the same test is how a restart that reads back stored
     * preferences is checked. The idle(100) lets work posted during setup run before the test
     * looks.
     */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(100);
    }

    /**
     * Marks the app as premium before the screen is opened, so the checks the screen makes while
     * it is being built already see a full version.
     */
    private void licensed() {
        new LicenseChecker(app).setPremium(true);
    }

    /**
     * Returns null when nothing was started, which lets tests assert that no service or screen
     * followed.
     */
    private String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextService() {
        return started(shadowOf(app).getNextStartedService());
    }

    /**
     * Selecting the shake tab swaps the fragment, turns the bar purple, updates the state label
     * and stores index 1. The second open() builds a fresh activity that must read that index back
     * and select the same tab.
     */
    @Test
    public void tabsChooseTheDetectorAndTheChoiceIsRestored() {
        open();
        main.bottomNav.setSelectedItemId(R.id.action_shakeDtector);
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ly_main_fragment_container) instanceof ShakeSettingsFragment);
        assertEquals(app.getColor(R.color.colorPurple), ((ColorDrawable) main.bottomNav.getBackground()).getColor());
        assertEquals("With shake", main.stateText.getText().toString());
        assertEquals(1, prefs.getInt("JQrdLcE2bx", 0));

        open();
        assertEquals(R.id.action_shakeDtector, main.bottomNav.getSelectedItemId());
        assertEquals("With shake", main.stateText.getText().toString());
    }

    /**
     * A free user with no trial state gets the trial dialog and nothing else: the toggle stays
     * off, the running flag stays false, no permission is requested and no service starts.
     */
    @Test
    public void gateRefusesAFreeUserBeforeAnyPermission() {
        open();
        main.toggle.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TrialDialog);
        assertFalse(main.toggle.isChecked());
        assertFalse(prefs.getBoolean("MnKyXNompJ", false));
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertNull(nextService());

        // a trial that has run out offers the purchase screen
        app.getSharedPreferences("5ZVeqxMlhV", Context.MODE_PRIVATE).edit().putLong("dDG2tXKAU6", 1000L).commit();
        // The second click meets the expired trial. Pressing OK on the confirm dialog opens the
        // purchase screen, and still no service is started.
        main.toggle.performClick();
        ConfirmDialog over = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("Buy the full version", ((TextView) over.findViewById(R.id.tv_dialog_alert_title)).getText().toString());
        over.findViewById(R.id.btn_dialog_alert_ok).performClick();
        assertEquals(PurchaseActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        assertNull(nextService());
    }

    /**
     * Robolectric never answers a permission request by itself, so the test grants both
     * permissions and calls onRequestPermissionsResult with the same request code and array. Until
     * then the toggle must remain unchecked.
     */
    @Test
    public void soundModeAsksForTheMicrophoneThenTheHeadsetUntilToldNotTo() {
        licensed();
        open();
        main.toggle.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.MAIN_REQUEST_MIC, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[1]);
        assertFalse(main.toggle.isChecked());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        main.onRequestPermissionsResult(MainActivity.MAIN_REQUEST_MIC, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        HeadsetDialog headset = (HeadsetDialog) ShadowDialog.getLatestDialog();
        // Ticking the checkbox before OK is what stores the choice that is checked later. OK then
        // switches the toggle on, sets the running flag and starts ListenerService.
        headset.findViewById(R.id.checkBox_dialog_headset).performClick();
        headset.findViewById(R.id.btn_headsetdialog_ok).performClick();
        idle(100);
        assertTrue(main.toggle.isChecked());
        assertTrue(prefs.getBoolean("MnKyXNompJ", false));
        assertEquals(ListenerService.class.getName(), nextService());

        // "don't show again" is stored: the next start skips the dialog
        main.toggle.performClick();
        // The first of the two clicks switches off and the second switches on again. Because the
        // latest dialog is still the same instance, no new headset dialog was made.
        main.toggle.performClick();
        assertTrue(main.toggle.isChecked());
        assertEquals(ListenerService.class.getName(), nextService());
        assertEquals(headset, ShadowDialog.getLatestDialog());
    }

    /**
     * With stored index 1 (shake) no permission is needed, so the first click starts the service
     * directly. The second click stops it, raises AppConfig.stopRequested and clears the running
     * flag.
     */
    @Test
    public void shakeModeStartsTheServiceAndOffStopsIt() {
        licensed();
        prefs.edit().putInt("JQrdLcE2bx", 1).commit();
        open();
        main.toggle.performClick();
        assertEquals(ListenerService.class.getName(), nextService());
        assertTrue(prefs.getBoolean("MnKyXNompJ", false));

        main.toggle.performClick();
        assertEquals(ListenerService.class.getName(), started(shadowOf(app).getNextStoppedService()));
        assertTrue(AppConfig.stopRequested);
        assertFalse(prefs.getBoolean("MnKyXNompJ", false));
    }

    /**
     * Index 2 takes the location path. Granting permission while GPS is off leads to a dialog
     * whose OK opens the system location settings for a result. Only when that result arrives with
     * GPS enabled does the toggle turn on and the service start.
     */
    @Test
    public void speedModeAsksForLocationThenForGps() {
        licensed();
        prefs.edit().putInt("JQrdLcE2bx", 2).commit();
        open();
        main.toggle.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.MAIN_REQUEST_LOC, request.requestCode);
        assertFalse(main.toggle.isChecked());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(MainActivity.MAIN_REQUEST_LOC, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_alert_ok).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings.intent, 0, null);
        assertTrue(main.toggle.isChecked());
        assertEquals(ListenerService.class.getName(), nextService());
    }

    /**
     * The gauge shows the level times ten: music volume 6 gives progress 60 and the label "6", and
     * an update_pb broadcast with extra_level 9 gives 90 and "9". The idle(300) after each step
     * covers the animation, whose delay for the broadcast is 100 ms.
     */
    @Test
    public void gaugeStartsAtTheMusicVolumeAndFollowsTheService() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        open();
        idle(300);
        assertEquals(60, main.volumeBar.getProgress());
        assertEquals("6", main.volumeText.getText().toString());

        app.sendBroadcast(new Intent("update_pb").putExtra("extra_level", 9).putExtra("anim_delay", 100));
        idle(300);
        assertEquals(90, main.volumeBar.getProgress());
        assertEquals("9", main.volumeText.getText().toString());
    }

    @Test
    public void freeUserGetsTheUpgradeCardWithTheDiscountCountdown() {
        // With the current time stored under this key before opening, the countdown starts full
        // and reads 11:59:xx, and the card shows the discount icon and text.
        prefs.edit().putLong("YqOrpy3lKX", System.currentTimeMillis()).commit();
        open();
        assertEquals("Free version", main.versionText.getText().toString());
        assertEquals(View.VISIBLE, main.upgradeLayout.getVisibility());
        assertEquals(R.drawable.discount_white, shadowOf(main.discountIcon.getDrawable()).getCreatedFromResId());
        assertEquals("Get the discount", main.upgradeText.getText().toString());
        assertTrue(main.discountTimerText.getText().toString().startsWith("11:59:"));

        // at zero the card goes back to the plain upgrade
        main.discountTimer.startTime -= 43200000L;
        idle(1000);
        assertEquals(View.GONE, main.discountTimerText.getVisibility());
        assertEquals("Upgrade for free", main.upgradeText.getText().toString());
        assertEquals(R.drawable.shopping, shadowOf(main.discountIcon.getDrawable()).getCreatedFromResId());

        main.upgradeLayout.performClick();
        assertEquals(PurchaseActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        // the ads are set up, and none is served
        assertTrue(main.bannerAd != null && main.interstitialHolder.interstitial == null);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ly_ad_main)).getChildCount());
    }

    /**
     * Premium hides the card and skips the banner entirely, so bannerAd stays null.
     */
    @Test
    public void fullVersionHidesTheUpgradeCard() {
        licensed();
        open();
        assertEquals("Full version", main.versionText.getText().toString());
        assertEquals(View.GONE, main.upgradeLayout.getVisibility());
        assertNull(main.bannerAd);
    }

    /**
     * Each menu item is fired with the drawer open. After the slide settles, the matching screen
     * must have been started and the drawer closed. The last step shows back closing an open
     * drawer without finishing the activity.
     */
    @Test
    public void drawerOpensTheOtherScreensAndBackClosesItFirst() {
        open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_settings, R.id.nav_upgrade, R.id.nav_about};
        Class<?>[] screens = {SettingsActivity.class, PurchaseActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation puts the drawer fully open at once, so only the close
            // needs settle().
            drawer.openDrawer(GravityCompat.START, false);
            navigation.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertEquals(screens[i].getName(), started(shadowOf(main).getNextStartedActivity()));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    /** Runs the drawer's slide to its end, as drawing the frames would. */
    private void settle(DrawerLayout drawer) {
        // 100 rounds of computeScroll with 10 ms idles give the drawer's scroller a second of
        // time.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            idle(10);
        }
    }

    /** Presses back on fresh main screens until one answers with a dialog of that kind. */
    private Dialog backUntil(Class<? extends Dialog> kind) {
        // One press may answer with another dialog or with none, so each round clears the dialog
        // record and uses a fresh screen. Stored counters carry over between rounds through
        // preferences. After 300 rounds without a match the test fails.
        for (int i = 0; i < 300; i++) {
            ShadowDialog.reset();
            open();
            main.onBackPressed();
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (kind.isInstance(dialog)) {
                return dialog;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    @Test
    public void backOffersDonationOrTheDiscountAndCountsRefusals() {
        // Cancelling the donation dialog counts one refusal and finishes the screen. Storing the
        // current time then lets the countdown dialog appear instead, and cancelling it raises the
        // same count to 2.
        Dialog donate = backUntil(DonateDialog.class);
        donate.cancel();
        idle(100);
        assertEquals(1, prefs.getInt("2sJMUJKqlH", 0));
        assertTrue(main.isFinishing());

        prefs.edit().putLong("YqOrpy3lKX", System.currentTimeMillis()).commit();
        backUntil(CountdownDialog.class).cancel();
        idle(100);
        assertEquals(2, prefs.getInt("2sJMUJKqlH", 0));
    }

    @Test
    public void backAsksForAReviewWhichFallsBackToTheRatingDialog() {
        // The rating dialog's "no" counts under its own key and still finishes the screen.
        Dialog rate = backUntil(RateDialog.class);
        rate.findViewById(R.id.btn_ratedialog_no).performClick();
        idle(100);
        assertEquals(1, prefs.getInt("FlqCY74t4j", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutAPromptLeaves() {
        // A licensed user with that counter at 5 gets no prompt: back finishes at once and no
        // dialog was ever shown.
        licensed();
        prefs.edit().putInt("FlqCY74t4j", 5).commit();
        open();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The main screen, noting its recreation instead of doing it. */
    public static class RecreatedMain extends MainActivity {
        /**
         * Overriding recreate() only records the call, so the controller keeps this same instance
         * and the flag can be read afterwards.
         */
        boolean recreated;

        @Override
        public void recreate() {
            recreated = true;
        }
    }

    @Test
    public void languageChangeRecreatesTheScreenOnReturn() {
        ActivityController<RecreatedMain> screen = Robolectric.buildActivity(RecreatedMain.class).setup();
        // The first return, made with the flag clear, must not recreate.
        screen.pause().stop().restart();
        assertFalse(screen.get().recreated);

        MainActivity.recreateNeeded = true;
        // With the flag set, the return recreates once and clears the flag, so later returns don't
        // recreate again.
        screen.start().resume().pause().stop().restart();
        assertTrue(screen.get().recreated);
        assertFalse(MainActivity.recreateNeeded);
    }

    @Test
    public void headerFadesOnScrollAndHeadsetListenersFollowTheScreen() {
        // Collapsing the bar fades the button container to alpha 0 and expanding it brings it back
        // to 1. A headset plug broadcast with state 1 marks the receiver plugged, and pause plus
        // stop must leave no HeadsetReceiver registered.
        open();
        AppBarLayout bar = main.findViewById(R.id.appBarLayout_main);
        bar.setExpanded(false, false);
        idle(200);
        assertEquals(0f, main.buttonContainer.getAlpha(), 0.01);
        bar.setExpanded(true, false);
        idle(200);
        assertEquals(1f, main.buttonContainer.getAlpha(), 0.01);

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(0);
        assertTrue(main.headsetReceiver.plugged);
        controller.pause().stop();
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver instanceof HeadsetReceiver));
    }
}
