/*
 * Builds the settings screen. It applies the cached background image, enables the up arrow, loads
 * a banner ad only for non-premium users, and routes the language, reset, noise calibration and
 * shake calibration rows to click listeners that each receive this activity. onDestroy destroys
 * the banner, and the up arrow acts as back.
 */
package quavotro.autovolume.ui.activities;

import util.Guard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ambient.BackgroundCache;

import com.google.android.material.appbar.MaterialToolbar;

import timer.LicenseChecker;

import quavotro.autovolume.R;

import app.callbacks.ActionClickListener;
import app.callbacks.ButtonClickListener;
import app.callbacks.MainClickListener;
import app.callbacks.SettingsClickListener;

import config.AppConfig;

import ads.BannerAd;

/* this activity holds preferences and settings */
public class SettingsActivity extends AppCompatActivity{
    
    /**
     * Editor on the same preferences file that PurchaseActivity opens; nothing in this class
     * writes to it or commits it.
     */
    public SharedPreferences.Editor prefsEditor;
    public BannerAd bannerAd;
    public final AppConfig skuCatalog = new AppConfig();
    public final Guard utils = new Guard();
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // BackgroundCache fills the background image view before the rest of the UI is set up.
        ImageView backgroundImg             = findViewById(R.id.img_bk_settings);
        new BackgroundCache().applyBackground(backgroundImg, this);
        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar_settings));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        LinearLayout languageLayout         = findViewById(R.id.ly_settings_language);
        LinearLayout resetLayout            = findViewById(R.id.ly_settings_reset);
        LinearLayout calibrateNoiseLayout   = findViewById(R.id.ly_settings_calibrate_noise);
        LinearLayout calibrateShakeLayout   = findViewById(R.id.ly_settings_calibrate_shake);
        // get shared preference and enable editor
        prefsEditor = getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE).edit();
        LicenseChecker premiumState = new LicenseChecker(this);
        // show ad if premium state is off
        if(!premiumState.isFullVersion()) {
            FrameLayout adContainer = findViewById(R.id.ly_ad_settings);
            bannerAd                = new BannerAd(this, BannerAd.getAdaptiveBannerSize(this), "YOUR_SETTINGS_BANNER_AD_UNIT_ID", adContainer);
            bannerAd.load();
        }
        // Each listener gets this activity and a code: 1 for language, 2 for reset, 3 for noise
        // calibration and 1 for shake calibration.
        languageLayout.setOnClickListener(new ButtonClickListener(this, 1));
        resetLayout.setOnClickListener(new SettingsClickListener(this, 2));
        calibrateNoiseLayout.setOnClickListener(new MainClickListener(this, 3));
        calibrateShakeLayout.setOnClickListener(new ActionClickListener(this, 1));
    }
    
    @Override
    public final void onDestroy(){
        // bannerAd is null for premium users, because no banner was created for them.
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }
    
    /* back button listener */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The up arrow acts as back; the result of the super call is still returned.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    
}
