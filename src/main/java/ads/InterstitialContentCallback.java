package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the stored interstitial once its content is shown.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialHolder holder;

    public InterstitialContentCallback(InterstitialHolder holder) {
        this.holder = holder;
    }

    /**
     * A shown interstitial is dropped, so showing again needs a new load.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        holder.interstitial = null;
    }
}
