package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import quavotro.autovolume.ui.activities.SplashActivity;

/**
 * Waits for splash interstitial loading so the splash screen can proceed as soon as ad availability is known.
 */
public final class SplashAdLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialHolder holder;
    public final SplashActivity activity;

    public SplashAdLoadCallback(InterstitialHolder holder, SplashActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    /**
     * The ad is stored before tryProceed so the splash screen sees it when it proceeds.
     */
    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        holder.interstitial = ad;
        activity.tryProceed();
    }

    /**
     * A failed load still lets the splash screen proceed, with no ad stored, so it never waits on
     * ads.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        holder.interstitial = null;
        activity.tryProceed();
    }
}
