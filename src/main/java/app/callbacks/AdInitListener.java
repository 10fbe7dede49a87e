/*
 * Runs once the mobile ads SDK reports that initialization is done on the splash screen. Unless
 * the splash activity is already destroyed, it creates an interstitial holder, stores it on the
 * activity and starts loading an interstitial. The load result goes to a splash load callback
 * bound to that holder and activity.
 */
package app.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.InterstitialHolder;
import ads.SplashAdLoadCallback;
import quavotro.autovolume.ui.activities.SplashActivity;

import java.util.Objects;

public final class AdInitListener implements OnInitializationCompleteListener {
    public final SplashActivity activity;

    public AdInitListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // The SDK can finish after the user has left the splash screen, so returning here avoids
        // starting a load for a destroyed activity.
        if (this.activity.destroyed) return;
        // Throws a NullPointerException if the activity's config is still null when initialization
        // completes.
        Objects.requireNonNull(this.activity.config);
        final InterstitialHolder holder = new InterstitialHolder(this.activity, "ca-app-pub-0000000000000000/0000000000");
        // Assigned before the load starts, so the activity already holds the holder when the
        // asynchronous load callback runs.
        this.activity.interstitialHolder = holder;
        // The load uses the request built by the holder and the same ad unit id that the holder
        // was given.
        InterstitialAd.load(this.activity, "ca-app-pub-0000000000000000/0000000000", holder.request, new SplashAdLoadCallback(holder, this.activity));
    }


}
