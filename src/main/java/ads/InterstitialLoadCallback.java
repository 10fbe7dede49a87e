/*
 * Records an interstitial load result in the shared InterstitialHolder: a loaded ad replaces the
 * stored one, and a failed load sets it to null, so a non-null value means a loaded ad is
 * available.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Prepares reusable interstitial holders by clearing or caching instances as load outcomes occur.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialHolder holder;

    public InterstitialLoadCallback(InterstitialHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        holder.interstitial = ad;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        holder.interstitial = null;
    }
}
