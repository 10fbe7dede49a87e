/*
 * Follows the splash screen from launch to the next screen: applying the stored language,
 * restarting the service, backup, billing, the logo pulse, the birthday picker that gates the
 * move, consent failures, verification of owned products and push topic subscription. Most tests
 * call onPurchasesUpdated to supply the billing answer that lets the splash go on. They then move
 * the clock to see when IntroActivity or MainActivity is started, and that it is started once.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.google.android.ump.FormError;
import com.google.firebase.messaging.FirebaseMessaging;

import static quavotro.autovolume.Clock.idle;
import static quavotro.autovolume.Clock.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import callbacks.ActivityHolder;
import config.AppConfig;
import listeners.InitFailCallback;
import quavotro.autovolume.R;
import quavotro.autovolume.services.ListenerService;
import timer.LicenseChecker;

import static quavotro.autovolume.Billing.purchase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        AppConfig.serviceRunning = false;
        // The topics set lives on a shared instance, so it is emptied for each test.
        FirebaseMessaging.getInstance().topics.clear();
    }

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Takes the next started activity from the application's queue, or null when none is left.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchSetsUpAsksTheBirthdayAndLeavesForTheIntro() throws Exception {
        // A stored language and the running flag that the main toggle sets make the splash apply
        // German and start ListenerService at launch.
        prefs.edit().putString("GLQ4stZTw1", "de").putBoolean("MnKyXNompJ", true).commit();
        SplashActivity splash = launch();
        long launched = SystemClock.uptimeMillis();

        assertEquals("de", splash.getResources().getConfiguration().locale.getLanguage());
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
        assertTrue(splash.billingManager != null && !new LicenseChecker(app).isFullVersion());

        // the logo pulses to 110 %
        float largest = 0;
        // Eight samples taken 50 ms apart cover 400 ms of the pulse; the largest scale seen must
        // be 1.1.
        for (int i = 0; i < 8; i++) {
            idle(50);
            largest = Math.max(largest, splash.speakerImage.getScaleX());
        }
        assertEquals(1.1f, largest, 0.01);
        // The background is decoded on its own thread. Play's stand-in answers that nothing is
        // owned: the birthday picker opens, and the splash waits on it past its timers
        View background = splash.findViewById(R.id.img_bk_splash);
        waitFor(() -> background.getBackground() != null && ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // This tops the elapsed time up to 6.1 s from launch, beyond the splash timers, and the
        // open picker still holds the move back. Accepting the default date then stores "False"
        // and starts the intro.
        idle(6100 - (SystemClock.uptimeMillis() - launched));
        assertNull(nextScreen());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("False", prefs.getString("f8mtQCXyht", null));
        assertEquals(IntroActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void finishedIntroLeadsToTheMainScreenOnceEvenWhenConsentComesFirst() {
        // With the intro done and an age status stored, no picker is shown. After 100 ms nothing
        // has started because the timer runs to 1.5 s; by 1.6 s the main screen has started, and 6
        // s more bring no second start.
        prefs.edit().putBoolean("eEXScNfniJ", true).putString("f8mtQCXyht", "False").commit();
        SplashActivity splash = launch();
        // Play answers before the 1.5 s timer: the consent and ads steps run, the move waits for it
        splash.onPurchasesUpdated(Collections.emptyList());
        idle(100);
        assertNull(nextScreen());
        idle(1500);
        assertEquals(MainActivity.class.getName(), nextScreen());
        idle(6000);
        assertNull(nextScreen());
    }

    @Test
    public void birthdayDecidesTheAgeStatus() {
        SplashActivity splash = launch();
        splash.onPurchasesUpdated(Collections.emptyList());
        // The picker opens at January 2000, with months counted from 0, and pendingRedirect holds
        // the move back while it is open.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2000, picker.getDatePicker().getYear());
        assertEquals(0, picker.getDatePicker().getMonth());
        assertTrue(splash.birthdayGate.pendingRedirect);

        LocalDate tenYearsAgo = LocalDate.now().minusYears(10);
        // Months passed in are zero-based, hence the minus 1. A birthday 10 years back stores
        // "True", and one 13 years back stores "False".
        picker.updateDate(tenYearsAgo.getYear(), tenYearsAgo.getMonthValue() - 1, tenYearsAgo.getDayOfMonth());
        picker.onClick(picker, DatePickerDialog.BUTTON_POSITIVE);
        assertEquals("True", prefs.getString("f8mtQCXyht", null));

        LocalDate adult = LocalDate.now().minusYears(13);
        new ads.AgeDateListener(splash.birthdayGate, new ActivityHolder(splash))
                .onDateSet(null, adult.getYear(), adult.getMonthValue() - 1, adult.getDayOfMonth());
        assertEquals("False", prefs.getString("f8mtQCXyht", null));
    }

    @Test
    public void refusingTheBirthdayCountsAndGoesOn() {
        SplashActivity splash = launch();
        splash.onPurchasesUpdated(Collections.emptyList());
        // Cancelling counts one refusal and releases the redirect, so the intro has started by 1.6
        // s.
        ShadowDialog.getLatestDialog().cancel();
        idle(100);
        assertEquals(1, prefs.getInt("DIPSVNuoie", 0));
        assertFalse(splash.birthdayGate.pendingRedirect);
        idle(1600);
        assertEquals(IntroActivity.class.getName(), nextScreen());

        // After four refusals the date is no longer asked for
        prefs.edit().putInt("DIPSVNuoie", 4).commit();
        // With 4 refusals stored, a fresh splash that gets the same billing answer shows no dialog
        // at all.
        ShadowDialog.reset();
        launch().onPurchasesUpdated(Collections.emptyList());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedConsentUpdateStillLetsTheSplashGoOn() {
        SplashActivity splash = launch();
        splash.onPurchasesUpdated(Collections.emptyList());
        splash.birthdayGate.pendingRedirect = true;
        // A consent failure must still clear pendingRedirect, so the splash moves on to the intro.
        new InitFailCallback(splash.birthdayGate, new ActivityHolder(splash), 8).onConsentInfoUpdateFailure(new FormError());
        assertFalse(splash.birthdayGate.pendingRedirect);
        idle(1600);
        assertEquals(IntroActivity.class.getName(), nextScreen());
    }

    @Test
    public void ownedProductsDecidePremiumAndUnverifiedOnesAreDropped() throws Exception {
        SplashActivity splash = launch();
        // Owning full_version_discount_4 licenses the app, and a later list holding only an
        // unrelated product takes the license away.
        splash.onPurchasesUpdated(List.of(purchase("full_version_discount_4")));
        assertTrue(new LicenseChecker(app).isFullVersion());
        splash.onPurchasesUpdated(List.of(purchase("another_product")));
        assertFalse(new LicenseChecker(app).isFullVersion());

        // Play's own answer goes through the signature check, which the stand-in key refuses
        splash.billingManager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                List.of(purchase("full_version_1")));
        // Code 0 is the billing OK response. idle(0) runs the posted work, after which the
        // purchase has been dropped and the app stays unlicensed.
        idle(0);
        assertTrue(splash.billingManager.purchases.isEmpty());
        assertFalse(new LicenseChecker(app).isFullVersion());
    }

    @Test
    public void pushTopicsAreSubscribedUntilStored() {
        // The first launch subscribes to all and googleplay and, once posted work runs, stores
        // true under a key in a separate preferences file. With that value set, a second launch
        // subscribes to nothing.
        launch();
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(List.of("all", "googleplay")));
        idle(0);
        assertTrue(app.getSharedPreferences("Y7uh4Fvgjk", Context.MODE_PRIVATE).getBoolean("3ZHPWLZtnZ", false));

        FirebaseMessaging.getInstance().topics.clear();
        launch();
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());
    }
}
