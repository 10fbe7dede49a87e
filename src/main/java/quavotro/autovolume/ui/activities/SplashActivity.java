/*
 * Runs the splash screen. onCreate applies the saved language, starts the logo pulse, and creates
 * the license checker and billing manager. It also schedules two delayed main-looper tasks. The
 * billing manager reports back through onPurchasesUpdated, which sets the premium flag and, on its
 * first call, either sends a non-premium user through the birth-date and consent step or calls
 * tryProceed. tryProceed and navigateToNext share the readyToProceed, proceedPending and navigated
 * flags, so the jump to the intro or main screen happens at most once.
 */
package quavotro.autovolume.ui.activities;

import util.Guard;

import quavotro.autovolume.inappbilling.BillingManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.DatePickerDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.emoji2.text.UiTask;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import timer.LicenseChecker;
import timer.PurchaseState;

import quavotro.autovolume.R;
import quavotro.autovolume.services.ListenerService;

import app.callbacks.AdInitListener;
import app.ambient.BackgroundCache;
import app.notification.PreferencesHolder;

import ads.AgeDateListener;
import ads.CancelListener;
import ads.ConsentManager;
import ads.InterstitialContentCallback;
import ads.InterstitialHolder;

import config.AppConfig;

import listeners.MainActivityCallback;

import callbacks.ActivityHolder;

import java.util.List;
import java.util.Locale;

/**
 * Splash screen that waits for the billing result before it leaves for the intro or main screen.
 * It implements the billing PurchaseListener so that onPurchasesUpdated decides the premium
 * state and starts the next step.
 */
public class SplashActivity extends AppCompatActivity implements BillingManager.PurchaseListener {
    public final Guard guard = new Guard();
    public final AppConfig config = new AppConfig();
    public SharedPreferences preferences;
    public SharedPreferences.Editor prefsEditor;
    public Handler handler;
    public BillingManager billingManager;
    /**
     * Set after the first onPurchasesUpdated, so later billing updates change only the premium
     * flag and do not restart the consent or navigation flow.
     */
    public boolean purchasesHandled;
    /**
     * Its pendingRedirect flag makes navigateToNext return without navigating while the birth-date
     * dialog is showing.
     */
    public ConsentManager birthdayGate;
    public ImageView speakerImage;
    public boolean proceedPending = false;
    public boolean readyToProceed = false;
    public InterstitialHolder interstitialHolder;
    public LicenseChecker licenseChecker;
    /**
     * Set at the end of navigateToNext so that a second call returns at once.
     */
    public boolean navigated = false;
    public final PurchaseState purchaseState = new PurchaseState();
    public boolean destroyed = false;

    /**
     * Picks the next screen from two inputs: the stored eEXScNfniJ flag (missing counts as false,
     * which sends the user to the intro) and the premium state from licenseChecker.
     */
    public final void navigateToNext() {
        // Wait while the birthday dialog is still open
        if (birthdayGate != null && birthdayGate.pendingRedirect) return;
        if (navigated) return;
        if (!preferences.getBoolean("eEXScNfniJ", false)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            // Clears everything posted on handler, which holds the 6000 ms task; the 1500 ms task
            // was posted on a separate Handler and is not removed here.
            handler.removeCallbacksAndMessages(null);
        } else if (!licenseChecker.isFullVersion()) {
            try {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                handler.removeCallbacksAndMessages(null);
                // For a non-premium user, an interstitial is shown over the new screen only if one
                // was loaded; an exception anywhere in this branch is swallowed, and navigated is
                // still set below.
                if (interstitialHolder != null && interstitialHolder.interstitial != null) {
                    interstitialHolder.interstitial.setFullScreenContentCallback(new InterstitialContentCallback(interstitialHolder));
                    interstitialHolder.interstitial.show(interstitialHolder.activity);
                }
            } catch (Exception ignored) {
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            handler.removeCallbacksAndMessages(null);
        }
        navigated = true;
    }

    @Override
    public final void onPurchasesUpdated(final List<Purchase> purchases) {
        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getSkus()) {
                    if (sku.equals(config.regularSkus[0]) ||
                            sku.equals(config.regularSkus[1]) ||
                            sku.equals(config.regularSkus[2]) ||
                            sku.equals(config.regularSkus[3]) ||
                            sku.equals(config.regularSkus[4]) ||
                            sku.equals(config.discountSkus[0]) ||
                            sku.equals(config.discountSkus[1]) ||
                            sku.equals(config.discountSkus[2]) ||
                            sku.equals(config.discountSkus[3]) ||
                            sku.equals(config.discountSkus[4])) {
                        licenseChecker.setPremium(true);
                        break;
                    }
                    licenseChecker.setPremium(false);
                }
            }
        } else {
            licenseChecker.setPremium(false);
        }

        if (!purchasesHandled) {
            if (!licenseChecker.isFullVersion()) {
                // Non-premium path: the consent gate receives the ad-init listener and a holder
                // for this activity before it decides whether to ask for the birth date.
                final ConsentManager gate = new ConsentManager(this);
                birthdayGate = gate;
                AdInitListener initListener = new AdInitListener(this);
                ActivityHolder holder = new ActivityHolder(this);
                gate.initListener = initListener;
                // Ask for the birth date while it is still unknown
                gate.consentStatus = gate.prefs.getString("f8mtQCXyht", "Unspecified");
                // The dialog appears only while the stored status is still "Unspecified" and the
                // stored DIPSVNuoie count is below 4; otherwise the gate proceeds at once.
                if (gate.consentStatus.equals("Unspecified") && gate.prefs.getInt("DIPSVNuoie", 0) < 4) {
                    DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                            new AgeDateListener(gate, holder), 2000, 0, 1);
                    dialog.setTitle(R.string.enter_birthday);
                    dialog.setMessage(getString(R.string.enter_birthday_message));
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setOnCancelListener(new CancelListener(gate, holder, 0));
                    // A finishing activity is not given a dialog, so the gate proceeds directly;
                    // pendingRedirect is set only after a real show.
                    if (!isFinishing()) {
                        dialog.show();
                        gate.pendingRedirect = true;
                    } else {
                        gate.proceed(holder);
                    }
                } else {
                    gate.proceed(holder);
                }
            } else {
                // Premium users skip the consent step entirely.
                tryProceed();
            }
            purchasesHandled = true;
        }
    }

    @Override
    public final void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
    }

    @Override
    public final void queryPrices() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE);
        String lang = preferences.getString("GLQ4stZTw1", "language_default");
        Locale locale;
        // The default keeps only the system language code and drops the country; a stored code
        // such as "de" becomes new Locale("de").
        if ("language_default".equals(lang)) {
            locale = new Locale(Locale.getDefault().getLanguage());
        } else {
            locale = new Locale(lang);
        }
        Configuration config = new Configuration();
        config.locale = locale;
        // The configuration is updated before setContentView, so the inflated layout resolves its
        // strings in the chosen locale.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash);
        ImageView imgBackground = findViewById(R.id.img_bk_splash);
        new BackgroundCache().applyBackground(imgBackground, this);
        // speakerImage must be found before pulseLogo, which animates it.
        speakerImage = findViewById(R.id.img_speacker_center);
        pulseLogo();
        licenseChecker = new LicenseChecker(this);
        prefsEditor = preferences.edit();
        // This activity is the purchase listener; licenseChecker and preferences are created first
        // because onPurchasesUpdated and navigateToNext read them.
        billingManager = new BillingManager(this, this);
        final PreferencesHolder prefsHolder = new PreferencesHolder(this);
        // The flag defaults to true, so the Play services prompt runs only after a stored false;
        // the flag is then put back to true.
        if (!prefsHolder.preferences.getBoolean("a5TYuj8nMv", true)) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
            prefsHolder.editor.putBoolean("a5TYuj8nMv", true).apply();
        }
        if (!prefsHolder.preferences.getBoolean("3ZHPWLZtnZ", false)) {
            // Both topics are subscribed until the 3ZHPWLZtnZ flag reads true; only the "all"
            // subscription passes the preferences holder to its completion callback.
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                    .addOnCompleteListener(new MainActivityCallback(prefsHolder, 11));
            FirebaseMessaging.getInstance().subscribeToTopic("googleplay");
        }
        BackupManager backupManager = new BackupManager(getApplicationContext());
        backupManager.dataChanged();
        Context context = getApplicationContext();

        // Restarts the foreground listener service when the saved MnKyXNompJ flag is on and
        // AppConfig reports that the service is not running.
        if (context.getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE).getBoolean("MnKyXNompJ", false) && !AppConfig.serviceRunning) {
            Intent intent = new Intent(context, ListenerService.class);
            ContextCompat.startForegroundService(context, intent);
        }
        // Stop the listener service for users who are not premium
        if (!licenseChecker.isFullVersion() && purchaseState.isPurchased() && !purchaseState.isExpired()) {
            if (AppConfig.serviceRunning) {
                // stopRequested is set before stopService, and the saved flag is cleared, so the
                // start check above will not relaunch the service on the next run.
                AppConfig.stopRequested = true;
                stopService(new Intent(this, ListenerService.class));
                prefsEditor.putBoolean("MnKyXNompJ", false).apply();
            }
        }
        // Two delayed tasks run on the main looper: one at 1500 ms on its own Handler, and one at
        // 6000 ms on handler, the only one that navigateToNext and onDestroy cancel.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.ScreenTask(this, 5), 1500);
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new UiTask(this, 14), 6000);
    }

    @Override
    public final void onDestroy() {
        // Removing handler's posts and disconnecting billing stops the scheduled task and billing
        // results from reaching this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (billingManager != null) {
            billingManager.disconnect();
        }
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Navigates now if readyToProceed is set; otherwise it only records the request in
     * proceedPending and returns.
     */
    public final void tryProceed() {
        if (readyToProceed) {
            navigateToNext();
        } else {
            proceedPending = true;
        }
    }

    /**
     * Grows the logo to 110% in 100 ms, then shrinks it back to 100% in 300 ms; the second end
     * callback calls pulseLogo again, so the pulse repeats every 400 ms or so.
     */
    public final void pulseLogo() {
        speakerImage.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        speakerImage.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        pulseLogo();
                                    }
                                });
                    }
                });
    }
}
