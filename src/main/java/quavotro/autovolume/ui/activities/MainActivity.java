/*
 * Runs the main screen of the app. It restores a stored detector index (0, 1 or 2), which picks
 * one of three settings fragments, the bottom bar colour and the state text, and it shows a stored
 * on/off flag on the toggle. Turning detection on goes through onDetectorChosen, which checks the
 * license and trial state and then the location permission and GPS, before the foreground
 * ListenerService is started; onRequestPermissionsResult and onActivityResult pick that path up
 * again once the user answers. "update_pb" broadcasts reach ProgressReceiver, which animates the
 * volume bar. Without a full license the screen loads ads and shows an upgrade card with a
 * discount countdown, and a back press may open a donate, countdown or review prompt.
 */
package quavotro.autovolume.ui.activities;

import util.Guard;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ScrollToTopTask;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import timer.DiscountTimer;
import timer.LicenseChecker;
import timer.PurchaseState;

import quavotro.autovolume.R;
import quavotro.autovolume.services.ListenerService;
import quavotro.autovolume.ui.views.SemicircularProgressBar;

import app.callbacks.AppBarOffsetListener;
import app.callbacks.BackgroundColorAnimator;
import app.callbacks.ButtonClickListener;
import app.callbacks.CheckedChangeListener;
import app.callbacks.CountdownTask;
import app.callbacks.MainClickListener;
import app.callbacks.MainInterstitialTask;
import app.callbacks.ProgressAnimatorListener;

import app.dialogs.ActivityPrefs;
import app.dialogs.ConfirmDialog;
import app.dialogs.CountdownDialog;
import app.dialogs.DonateDialog;
import app.dialogs.HeadsetDialog;
import app.dialogs.TrialDialog;

import app.intro.ShakeSettingsFragment;
import app.intro.SoundSettingsFragment;
import app.intro.SpeedSettingsFragment;

import listeners.InitFailCallback;
import reporting.ErrorReporter;

import ads.BannerAd;
import ads.CancelListener;
import ads.InterstitialHolder;
import ads.InterstitialLoadCallback;

import app.ambient.BackgroundCache;

import receivers.BluetoothProfileListener;
import receivers.HeadsetReceiver;

import config.AppConfig;

import listeners.MainActivityCallback;

import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public final Guard guard = new Guard();
    public final AppConfig config =new AppConfig();
    /**
     * Holds the trial state that onDetectorChosen reads to decide whether a free-version user may
     * start detection.
     */
    public final PurchaseState purchaseState=new PurchaseState();

    /**
     * Both are set in onCreate on the same private preferences file. The shared editor is reused
     * by navListener to save the selected tab.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ToggleButton toggle;

    public InterstitialHolder interstitialHolder;
    public BannerAd bannerAd;

    public DiscountTimer discountTimer;

    public LinearLayout upgradeLayout;
    public LinearLayout buttonContainer;
    public TextView upgradeText;
    public ImageView discountIcon;
    public TextView discountTimerText;

    public BottomNavigationView bottomNav;

    /**
     * Stays null until onResume finds an active discount. Being non-null keeps later resumes from
     * posting a second CountdownTask, and onDestroy clears its queue.
     */
    public Handler handler;

    public SemicircularProgressBar volumeBar;
    public TextView volumeText;
    public TextView stateText;
    public TextView versionText;
    /**
     * A value of 0 means no background colour has been applied yet, so animateBackground sets the
     * next colour at once instead of blending to it.
     */
    public int currentColor=0;

    /**
     * Static so it can be set while this activity is stopped. onRestart reads it, clears it and
     * then recreates the activity.
     */
    public static boolean recreateNeeded;

    public ActivityPrefs activityPrefs;
    public LicenseChecker licenseChecker;

    /**
     * Created once per activity instance. progressReceiver is registered from onCreate to
     * onDestroy, and headsetReceiver from onResume to onStop.
     */
    public final ProgressReceiver progressReceiver =new ProgressReceiver();
    public final HeadsetReceiver headsetReceiver =new HeadsetReceiver();
    public final BluetoothProfileListener profileListener =new BluetoothProfileListener();

    /**
     * Held for the life of the activity, so switching tabs reuses the same fragment instances
     * instead of building new ones.
     */
    public final SoundSettingsFragment soundFragment = new SoundSettingsFragment();
    public final ShakeSettingsFragment shakeFragment = new ShakeSettingsFragment();
    public final SpeedSettingsFragment speedFragment = new SpeedSettingsFragment();

    /**
     * Swaps the container's content with a fade in and fade out. The transaction is kept off the
     * back stack, so Back never returns to the previous tab.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                .replace(R.id.ly_main_fragment_container, fragment)
                .disallowAddToBackStack()
                .commit();

    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes priority: the press only closes it and never reaches the prompts or
        // the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            boolean onBackPressed=false;

            ActivityPrefs comment=activityPrefs;

            // Once any prompt has been shown, loaded is true and later presses go straight to the
            // default back handling.
            if (!comment.loaded){
                Random rand = new Random();
                // nextInt(6) returns 0 to 5. Each prompt branch therefore has a one in six chance
                // per press, and the other four values fall through to the normal back handling.
                int n = rand.nextInt(6);
                n += 0;

                // The donate or countdown prompt is only for installs without the full version, as
                // reported by the trial manager.
                if (n == 2 && !comment.trialManager.isFullVersion()) {
                    boolean showDonate;

                    SharedPreferences prefs = comment.preferences;
                    // The prompt only appears while the int stored under this key is below 5. A
                    // missing key reads as 0.
                    int rate = prefs.getInt("2sJMUJKqlH", 0);
                    if (rate < 5) {
                        Activity ctx=comment.activity;

                        SharedPreferences pref = ctx.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
                        pref.edit();
                        LicenseChecker licenseChecker = new LicenseChecker(ctx);

                        showDonate=true;
                        long firstOpenloong = pref.getLong("YqOrpy3lKX", 0);

                        // A first-open time of 0 (key never written) or a full license leaves
                        // showDonate true.
                        if (firstOpenloong != 0 && !licenseChecker.isFullVersion()) {
                            // 43200000 ms is 12 hours. With a stored time t, a press at t + 6 h
                            // shows the countdown dialog and a press at t + 13 h shows the donate
                            // dialog.
                            if (new Date().getTime() < firstOpenloong + 43200000) {
                                showDonate=false;
                            }
                        }

                        if (showDonate) {
                            new DonateDialog(ctx).show();
                        } else {
                            new CountdownDialog(ctx).show();
                        }
                        comment.loaded = true;
                        // Marks the press as handled, so the activity does not finish behind the
                        // dialog.
                        onBackPressed=true;
                    }
                } else if(n == 4 ) {
                    SharedPreferences prefs = comment.preferences;
                    // This uses a different key from the donate branch, and the same rule applies:
                    // the prompt only appears below 5, and a missing key reads as 0.
                    int rate = prefs.getInt("FlqCY74t4j", 0);
                    if (rate < 5) {
                        Context ctx=comment.activity;

                        final ReviewManager manager = ReviewManagerFactory.create(ctx);
                        // Without the store app the request fails. The completion listener runs on
                        // both paths, so the flow is the same with or without it.
                        manager.requestReviewFlow().addOnCompleteListener(new InitFailCallback(comment,manager,9));
                        // loaded is set as soon as the request is made, not when the review flow
                        // completes, so a quick second press cannot request it again.
                        comment.loaded = true;
                        onBackPressed=true;
                    }
                }
            }
            if (!onBackPressed) {
                // Default handling, which finishes the activity, runs only when no prompt was
                // shown on this press.
                super.onBackPressed();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same file holds the detector index, the detection on/off flag and the headset flag
        // read elsewhere in this class.
        prefs = getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        licenseChecker = new LicenseChecker(this);
        // Ads load only when the license is not full at creation time. Otherwise
        // interstitialHolder and bannerAd stay null, which onDestroy checks before destroying the
        // banner.
        if (!licenseChecker.isFullVersion()) {
            interstitialHolder =new InterstitialHolder(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            InterstitialLoadCallback loadCallback=new InterstitialLoadCallback(interstitialHolder);
            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", interstitialHolder.request,loadCallback);


            FrameLayout bannerContainer = findViewById(R.id.ly_ad_main);
            // The banner size is computed for this screen before the banner view is built into its
            // container.
            AdSize adSize = BannerAd.getAdaptiveBannerSize(this);
            bannerAd = new BannerAd(this, adSize, "YOUR_BANNER_AD_UNIT_ID", bannerContainer);
            bannerAd.load();
        }


        MaterialToolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        AppBarLayout abl = findViewById(R.id.appBarLayout_main);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);

        bottomNav = findViewById(R.id.buttom_navigation);

        final NestedScrollView nv = findViewById(R.id.nestedscrollview_main);

        buttonContainer = findViewById(R.id.ly_main_btn);
        toggle = findViewById(R.id.switch_main);
        stateText = findViewById(R.id.tv_main_state);
        volumeText = findViewById(R.id.tv_main_volume);
        volumeBar = findViewById(R.id.pb_main_volume);
        ImageView ly_main_bk = findViewById(R.id.img_main_bk);
        View navigationHeader = navigationView.getHeaderView(0);
        versionText = navigationHeader.findViewById(R.id.tv_nav_version);

        upgradeLayout = findViewById(R.id.ly_upgrade_for_free);
        discountIcon = findViewById(R.id.img_discount);
        upgradeText = findViewById(R.id.tv_main_upgrade);
        discountTimerText = findViewById(R.id.tv_discount_timer);

        BackgroundCache backgroundCache = new BackgroundCache();
        backgroundCache.applyBackground(ly_main_bk,this);


        // The toggle links the toolbar's navigation button to the drawer. syncState makes the icon
        // match the drawer's current open or closed state.
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, mActionBarToolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);


        // This is the tab saved by navListener. Any value other than 0, 1 or 2 matches no case, so
        // no fragment is shown and the bar keeps its layout colour.
        int index= prefs.getInt("JQrdLcE2bx",0);
        switch (index) {
            case 0:
                // The bar's listener is only attached after this switch. Restoring the selection
                // therefore does not re-save the index, so the fragment and colour are applied
                // directly here.
                bottomNav.setSelectedItemId(R.id.action_soundDetector);
                showFragment(soundFragment);
                bottomNav.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                stateText.setText(getResources().getString(R.string.with_sound));
                break;
            case 1:
                bottomNav.setSelectedItemId(R.id.action_shakeDtector);
                showFragment(shakeFragment);
                bottomNav.setBackgroundColor(getResources().getColor(R.color.colorPurple));
                stateText.setText(getResources().getString(R.string.with_shake));
                break;
            case 2:
                bottomNav.setSelectedItemId(R.id.action_speedDetector);
                showFragment(speedFragment);
                bottomNav.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                stateText.setText(getResources().getString(R.string.with_speed));
                break;
        }

        bottomNav.setOnNavigationItemSelectedListener(navListener);

        // Queued on the view, so the scroll task runs after onCreate returns rather than during
        // setup.
        nv.post(new ScrollToTopTask(nv, 5));
        if (nv.getVisibility() == View.INVISIBLE) {
            nv.setVisibility(View.VISIBLE);
        }

        boolean isOn=getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE)
                .getBoolean("MnKyXNompJ",false);

        // The service is restarted when the stored flag says detection is on. The static
        // serviceRunning check keeps a start request from going out while the service is already
        // up.
        if (isOn && !AppConfig.serviceRunning) {
            ContextCompat.startForegroundService(this,
                    new Intent(this, ListenerService.class));
        }

        // A failed registration is swallowed so onCreate can finish. onDestroy's unregister is
        // wrapped in the same way.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("update_pb");
            registerReceiver(progressReceiver, intentFilter);
        } catch (Exception e) {
        }

        // onBackPressed reads this object, so it has to exist before the first back press.
        activityPrefs=new ActivityPrefs(this);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        animateServiceCard();
        upgradeLayout.setOnClickListener(new ButtonClickListener(this,0));
        // The initial music volume is scaled by 10 into bar progress and animated over 250 ms. For
        // example, volume 7 animates the bar to 70.
        animateVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC ), 250);
        abl.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        toggle.setOnClickListener(new MainClickListener(this,2));
        toggle.setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    /**
     * No permission or GPS check happens here. Callers such as onDetectorChosen and the permission
     * callbacks do that before calling it.
     */
    public final void startListenerService() {
        ContextCompat.startForegroundService(this,
                new Intent(this, ListenerService.class));
    }

    /**
     * Each case shows the fragment, recolours the bar, saves index 0, 1 or 2 for onCreate to
     * restore, and updates the state text. Returning true marks the tapped item as selected, even
     * for an id with no case.
     */
    public final BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.action_soundDetector:
                    showFragment(soundFragment);
                    bottomNav.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    prefsEditor.putInt("JQrdLcE2bx", 0).apply();
                    stateText.setText(getResources().getString(R.string.with_sound));
                    break;
                case R.id.action_shakeDtector:
                    showFragment(shakeFragment);
                    bottomNav.setBackgroundColor(getResources().getColor(R.color.colorPurple));
                    prefsEditor.putInt("JQrdLcE2bx", 1).apply();
                    stateText.setText(getResources().getString(R.string.with_shake));
                    break;
                case R.id.action_speedDetector:
                    showFragment(speedFragment);
                    bottomNav.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                    prefsEditor.putInt("JQrdLcE2bx", 2).apply();
                    stateText.setText(getResources().getString(R.string.with_speed));
                    break;
            }
            return true;
        }
    };

    @Override
    public final void onDestroy() {
        try {
            // This throws if the receiver is not registered. That can happen when registration
            // failed in onCreate, so the exception is swallowed.
            unregisterReceiver(progressReceiver);
        } catch (Exception e) {
        }
        if(handler!=null) {
            // A null token drops every pending callback and message on this handler, including any
            // queued CountdownTask.
            handler.removeCallbacksAndMessages(null);
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The license is checked on every resume, so the header and upgrade card change as soon as
        // the user returns from another screen with the full version.
        if (licenseChecker.isFullVersion()) {
            versionText.setText(getString(R.string.full_version));
            upgradeLayout.setVisibility(View.GONE);
        } else {
            versionText.setText(getString(R.string.free_version));
            upgradeLayout.setVisibility(View.VISIBLE);

            // A new timer is built and refreshed on each resume, so the discount state is current
            // even when the countdown handler already exists.
            discountTimer = new DiscountTimer(this);
            discountTimer.refresh();


            if (discountTimer.isDiscountActive()) {
                // The countdown is started at most once per activity instance. The handler is
                // never reset to null, so later resumes skip this block.
                if(handler==null) {
                    discountIcon.setImageResource(R.drawable.discount_white);
                    upgradeText.setText(R.string.get_discount);

                    handler = new Handler();
                    handler.post(new CountdownTask(this));
                }

            } else {
                discountIcon.setImageResource(R.drawable.shopping);
                upgradeText.setText(R.string.upgrade_for_free);
                // With no active discount, the countdown text is hidden and the card offers the
                // plain upgrade.
                discountTimerText.setVisibility(View.GONE);
            }
        }

        // The toggle is re-synced from the stored flag, so it matches changes made while the
        // activity was in the background.
        toggle.setChecked(prefs.getBoolean("MnKyXNompJ",false ));

        try {
            // This registration is paired with the unregister in onStop. Any failure is ignored.
            registerReceiver(headsetReceiver,
                    new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        } catch (Exception e) {
        }

        try {
            // Asks for a Bluetooth headset profile proxy that is delivered to the listener. Any
            // exception, for example from a null adapter, is passed to ErrorReporter instead of
            // being dropped.
            profileListener.adapter.getProfileProxy(this, profileListener.serviceListener, BluetoothProfile.HEADSET);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
        }

        super.onResume();
    }

    @Override
    public final void onStop() {

        try {
            unregisterReceiver(headsetReceiver);
        } catch (Exception e) {}

        super.onStop();
    }

    /**
     * From API 31 the microphone request also asks for BLUETOOTH_CONNECT, which matches what
     * hasPermission checks. Unknown codes request nothing.
     */
    public final void requestPermission(int requestCode) {
        switch (requestCode) {
            case MAIN_REQUEST_MIC:
                if (Build.VERSION.SDK_INT >= 31) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT},
                            requestCode);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            requestCode);
                }
                break;
            case MAIN_REQUEST_LOC:
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
                break;
        }
    }

    /**
     * The microphone check needs RECORD_AUDIO, and BLUETOOTH_CONNECT too from API 31; below 31 the
     * Bluetooth part counts as granted. An unknown code, or a missing microphone grant, returns
     * false.
     */
    public final boolean hasPermission(int requestCode) {
        switch (requestCode) {
            case MAIN_REQUEST_MIC:
                boolean record = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean bluetoothConnect = (Build.VERSION.SDK_INT < 31
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);

                if (record && bluetoothConnect) {
                    return true;
                }
                break;
            case MAIN_REQUEST_LOC:
                return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Whenever the service cannot start yet, the toggle is reset to off.
     * onRequestPermissionsResult or onActivityResult turns it back on once the permission or GPS
     * is in place.
     */
    public final void checkAndStart() {
        if (hasPermission(MAIN_REQUEST_LOC)) {
            if (isGpsEnabled()) {
                startListenerService();
            } else {
                toggle.setChecked(false);
                showGpsDialog();
            }
        } else {
            toggle.setChecked(false);
            requestPermission(MAIN_REQUEST_LOC);
        }
    }

    /**
     * onDecline opens the system location settings under SETTING_REQUEST_CODE, and
     * onActivityResult picks up the result. onConfirm does nothing.
     */
    public final void showGpsDialog() {
        new ConfirmDialog(MainActivity.this,
                getResources().getString(R.string.enable_location),
                getResources().getString(R.string.gps_dialog_message),
                getResources().getString(android.R.string.ok),
                getResources().getString(android.R.string.cancel),
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onDecline() {
                        Intent rsp = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(rsp, SETTING_REQUEST_CODE);
                    }
                }).show();
    }

    public final boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts here. Network-based location alone returns false.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Remembers the last state passed to setHeaderAlpha. It starts at 0, so a first call with
     * state 0 changes nothing.
     */
    public int headerState;

    public final void setHeaderAlpha(int state,float alpha) {
        // Repeated calls with the same state are skipped, so a stream of offset changes does not
        // restart the 50 ms fade on every frame.
        if(headerState!=state) {
            buttonContainer.animate().alpha(alpha)
                    .setDuration(50);
            headerState=state;
        }
    }

    public final void animateVolume(int volume,int delay) {
        // The animation starts from the bar's current progress, so back-to-back updates continue
        // smoothly. For example, progress 30 and volume 5 animate 30 to 50. The delay argument is
        // used as the duration in milliseconds.
        ValueAnimator animation = ValueAnimator.ofInt(volumeBar.getProgress(), volume*10);
        animation.addUpdateListener(new ProgressAnimatorListener(this));
        animation.setDuration(delay);
        animation.start();
    }

    public final void animateServiceCard() {
        // Shrinks the card to 60% and fades it to 80% over one second, then runs
        // MainInterstitialTask in mode 1 once the animation ends.
        upgradeLayout.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .alpha(0.8f)
                .setDuration(1000)
                .withEndAction(new MainInterstitialTask(this,1));
    }

    public static void animateBackground(MainActivity activity, int fromColor, int color, View v) {
        // The first call, when currentColor is 0, sets the colour at once. Later calls blend from
        // fromColor to color over 500 ms. Passing color 0 resets the state, so the next call also
        // sets its colour at once.
        if (activity.currentColor != 0) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(
                    new ArgbEvaluator(), fromColor, color);
            colorAnimation.addUpdateListener(new BackgroundColorAnimator(v));
            colorAnimation.setDuration(500); // milliseconds
            colorAnimation.start();
        } else {
            v.setBackgroundColor(color);
        }
        activity.currentColor = color;
    }

    public static void stopListening(MainActivity activity) {
        // The static stop flag is set before the service is asked to stop, and the toggle is then
        // shown as off.
        AppConfig.stopRequested = true;
        activity.stopService(new Intent(activity, ListenerService.class));
        activity.toggle.setChecked(false);
    }

    public static void showInterstitialDelayed(MainActivity activity) {
        Looper looper = Looper.getMainLooper();
        // This handler is local, so onDestroy's cleanup of the handler field does not cancel the
        // pending task. It runs 550 ms later on the main thread.
        Handler handler1 = new Handler(looper);
        handler1.postDelayed(new MainInterstitialTask(activity,0), 550L);
    }

    public final void onDetectorChosen(int id) {
        if (!licenseChecker.isFullVersion()) {
            // A free user who has neither started a trial nor has an active one sees the trial
            // dialog, and nothing is started.
            if (!purchaseState.isTrialStarted() && !purchaseState.isTrialActive()) {
                new TrialDialog(this, new TrialDialog.TrialCallback() {
                    public void onTrialStarted() {

                    }

                    public void onTrialFinished() {

                    }

                    public void onCanceled() {

                    }
                }).show();
                return;
            }
            // Only a started and still active trial may go on
            if (!purchaseState.isTrialStarted() || !purchaseState.isTrialActive()) {
                // The only dialog here is for an expired trial. An active trial that was never
                // started returns without any dialog.
                if (purchaseState.isTrialStarted() && !purchaseState.isTrialActive()) {
                    new ConfirmDialog(this,
                            getResources().getString(R.string.buyfullversion),
                            getResources().getString(R.string.trialover),
                            getResources().getString(android.R.string.ok),
                            getResources().getString(android.R.string.cancel),
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onDecline() {
                                    // Declining opens the purchase screen and resets the toggle,
                                    // because detection was not started.
                                    startActivity(new Intent(MainActivity.this,
                                            PurchaseActivity.class));
                                    toggle.setChecked(false);
                                }
                            }, new MainActivityCallback(this,13)).show();
                }
                return;
            }
        }
        // Full-license users, and users in an active started trial, reach this switch. Id 1 starts
        // the service directly, id 2 runs the location check first, and any other id does nothing.
        switch (id) {
            case 1:
                startListenerService();
                break;
            case 2:
                checkAndStart();
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used. GPS state is read directly after the user leaves the
        // settings screen.
        if (requestCode == SETTING_REQUEST_CODE && isGpsEnabled()) {
            toggle.setChecked(true);
            startListenerService();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is read. An empty array, as on a cancelled request,
        // or a denial changes nothing and leaves the toggle off.
        switch (requestCode) {
            case MAIN_REQUEST_MIC:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Until the stored headset flag is true, the toggle is reset and the headset
                    // dialog is shown instead of starting. The dialog's cancel listener receives
                    // the dialog itself.
                    if (!prefs.getBoolean("krD7I9YSC2",false )) {
                        toggle.setChecked(false);
                        Dialog dialog = new HeadsetDialog(MainActivity.this);
                        dialog.setOnCancelListener(new CancelListener(this,dialog,1));
                        dialog.show();
                    } else {
                        startListenerService();
                    }
                }
                break;
            case MAIN_REQUEST_LOC:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With permission granted, the service starts only if GPS is on. Otherwise the
                    // GPS dialog leads to settings, and onActivityResult finishes the start.
                    if (isGpsEnabled()) {
                        toggle.setChecked(true);
                        startListenerService();
                    } else {
                        showGpsDialog();
                    }
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart() {
        if (recreateNeeded) {
            // The flag is cleared before recreate, so the rebuilt activity does not recreate
            // itself again on its next restart.
            recreateNeeded = false;
            recreate();
        }
        super.onRestart();
    }

    /**
     * The drawer opens the screens that have no other entry: settings, the purchase screen and
     * about.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_upgrade:
                startActivity(new Intent(this, PurchaseActivity.class));
                break;
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
        // The drawer is closed after any item, including one with no matching case.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The three codes are distinct, so the permission and activity-result callbacks can tell the
     * requests apart.
     */
    public static final int MAIN_REQUEST_MIC = 1111;
    public static final int MAIN_REQUEST_LOC = 2222;

    public static final int SETTING_REQUEST_CODE = 3333;

    /**
     * An inner class, so it can call animateVolume on the activity that registered it.
     */
    public final class ProgressReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null) {
                if (intent.getAction().equals("update_pb")) {
                    final Bundle extras = intent.getExtras();
                    int volume;
                    int delay;
                    // Without extras nothing is animated. A missing key inside the extras reads as
                    // 0, so a bundle without "extra_level" drives the bar to 0, and one without
                    // "anim_delay" does so with zero duration.
                    if (extras != null) {
                        volume = extras.getInt("extra_level");
                        delay = extras.getInt("anim_delay");
                        animateVolume(volume,delay);
                    }
                }
            }
        }
    }
}
