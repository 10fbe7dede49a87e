/*
 * Hosts a calibration screen. It reads an integer calibration type from the launching intent and
 * places a CalibrationStartFragment carrying that type in the layout's container. It also shows a
 * banner ad unless the license check reports the full version. The banner made in onCreate is
 * released in onDestroy, and the two callbacks share it through the adBanner field.
 */
package quavotro.autovolume.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ambient.BackgroundCache;

import app.intro.CalibrationStartFragment;

import ads.BannerAd;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.appbar.MaterialToolbar;

import timer.LicenseChecker;

import config.AppConfig;

import quavotro.autovolume.R;

public class CalibrationActivity extends AppCompatActivity {

    public final AppConfig calibrationArgs = new AppConfig();
    /**
     * This stays 0 when the intent has no extras, and Bundle.getInt also yields 0 when the key is
     * absent.
     */
    public int calibrationType;

    public BannerAd adBanner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calibration);     // should always be assigned before creating fragments

        // set background image
        ImageView img = findViewById(R.id.img_bk_calibration);
        BackgroundCache bkCache = new BackgroundCache();
        bkCache.applyBackground(img, this);

        // set toolbar
        MaterialToolbar toolbar = findViewById(R.id.toolbar_calibrate_mic);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            calibrationType = bundle.getInt("calibration_type");
        }

        // initiate activity fragments
        Fragment fragment;

        Bundle startArgs = new Bundle();
        // The type is reduced to two values: 0 stays 0, and any other value, for example 2, is
        // passed to the fragment as 1. Apart from that, both branches build the same fragment and
        // replace whatever is in the container.
        if (calibrationType == 0) {
            startArgs.putInt("calibration_type", 0);
            fragment = new CalibrationStartFragment();
            fragment.setArguments(startArgs);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.ly_calibration_container, fragment).commit();
        } else {

            startArgs.putInt("calibration_type", 1);
            fragment = new CalibrationStartFragment();
            fragment.setArguments(startArgs);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.ly_calibration_container, fragment).commit();

        }

        // ads
        LicenseChecker licenseChecker = new LicenseChecker(this);
        // When the full version is reported, no banner is made and adBanner stays null, which is
        // why onDestroy checks it.
        if (!licenseChecker.isFullVersion()) {
            // load ad banner
            FrameLayout adContainerView = findViewById(R.id.ly_ad_calibration);
            // The adaptive size is worked out from this activity before the banner is built, and
            // the ad goes into its own container layout.
            AdSize adSize = BannerAd.getAdaptiveBannerSize(this);
            adBanner = new BannerAd(this, adSize, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adContainerView);
            adBanner.load();
        }

    }

    @Override
    public final void onDestroy() {
        // The banner is released before the superclass tears the activity down.
        if (adBanner != null) {
            adBanner.destroy();         // destroy ad/s
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves as back, and the item is still handed on to the superclass.
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

}
