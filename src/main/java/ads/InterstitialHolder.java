package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Keeps a reusable interstitial ad instance plus the parameters needed to load it.
 */
public final class InterstitialHolder {

    public final AdRequest request;
    public final Activity activity;
    public final String adUnitId;
    /**
     * Null until a load succeeds, and again after failure or after the ad is shown.
     */
    public InterstitialAd interstitial;

    public InterstitialHolder(
            Activity activity,
            String adUnitId
    ) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        // A single request is built at construction and reused for each load.
        request = new AdRequest.Builder().build();
    }
}
