/*
 * Checks the settings screen and the about screen: each row is clicked and the result is read from
 * dialogs, stored preferences, the app's locale and the intents started. setUp builds a new
 * settings activity for every test and clears the static recreate flag that a language change
 * sets.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavotro.autovolume.Clock.idle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import app.dialogs.ConfirmDialog;
import app.dialogs.LanguageDialog;
import quavotro.autovolume.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        // The flag is static, so a value left by an earlier test would make the language
        // assertions meaningless.
        MainActivity.recreateNeeded = false;
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
    }

    /**
     * Returns the resource id the image's drawable was made from, which tells the check mark apart
     * from the transparent placeholder.
     */
    private int checkOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void upGoesBackAndAFreeUserGetsABanner() {
        assertTrue(settings.bannerAd != null);
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languageIsCheckedChosenStoredAndApplied() {
        // The stored code "de" preselects German. Choosing Traditional Chinese moves the check,
        // and OK stores "zh-TW", sets the app locale, flags the main screen for recreation and
        // recreates this screen, so the controller now holds a different instance.
        prefs.edit().putString("GLQ4stZTw1", "de").commit();
        settings.findViewById(R.id.ly_settings_language).performClick();
        LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.check, checkOf(dialog.imageGerman));

        dialog.findViewById(R.id.ly_language_chinese_traditional).performClick();
        assertEquals(R.drawable.check, checkOf(dialog.imageChineseTraditional));
        assertEquals(android.R.color.transparent, checkOf(dialog.imageGerman));
        dialog.findViewById(R.id.btn_dialoglanguage_ok).performClick();
        idle(100);
        assertEquals("zh-TW", prefs.getString("GLQ4stZTw1", null));
        assertEquals(Locale.TRADITIONAL_CHINESE, app.getResources().getConfiguration().locale);
        assertTrue(MainActivity.recreateNeeded);
        assertNotSame(settings, controller.get());
    }

    @Test
    public void cancelledLanguageChangesNothing() {
        // A language selected and then cancelled leaves no stored language, no recreate flag and
        // the same activity.
        settings.findViewById(R.id.ly_settings_language).performClick();
        LanguageDialog dialog = (LanguageDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ly_language_korean).performClick();
        dialog.findViewById(R.id.btn_dialoglanguage_cancel).performClick();
        idle(100);
        assertEquals(null, prefs.getString("GLQ4stZTw1", null));
        assertEquals(false, MainActivity.recreateNeeded);
        assertEquals(settings, controller.get());
    }

    @Test
    public void resetRemovesTheDetectorSettingsOnlyWhenConfirmed() {
        // "No" leaves the stored values in place; confirming empties the whole preferences file,
        // not only the three keys written here.
        prefs.edit().putInt("2Uy7HYpaPq", 8).putInt("T89yYRCm1p", 3000).putBoolean("j4zCETPTdO", false).commit();
        settings.findViewById(R.id.ly_settings_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_alert_no).performClick();
        idle(100);
        assertEquals(8, prefs.getInt("2Uy7HYpaPq", 0));

        settings.findViewById(R.id.ly_settings_reset).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_alert_ok).performClick();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void calibrationRowsOpenTheirCalibration() {
        // The extra calibration_type is 0 for the noise row and 1 for the shake row.
        settings.findViewById(R.id.ly_settings_calibrate_noise).performClick();
        assertEquals(0, shadowOf(settings).getNextStartedActivity().getIntExtra("calibration_type", -1));
        settings.findViewById(R.id.ly_settings_calibrate_shake).performClick();
        assertEquals(1, shadowOf(settings).getNextStartedActivity().getIntExtra("calibration_type", -1));
    }

    @Test
    public void aboutRowsReachTheContactsAndUpGoesBack() {
        // The mail row starts an ACTION_SENDTO intent with a mailto address, and the two other
        // rows open the links compared below.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ly_gmail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        about.findViewById(R.id.ly_facebook).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/example"), shadowOf(about).getNextStartedActivity().getData());
        about.findViewById(R.id.ly_telegram).performClick();
        assertEquals(Uri.parse("https://t.me/example"), shadowOf(about).getNextStartedActivity().getData());

        MenuItem up = new RoboMenuItem(android.R.id.home);
        about.onOptionsItemSelected(up);
        assertTrue(about.isFinishing());
    }
}
