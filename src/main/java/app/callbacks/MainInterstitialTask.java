/*
 * Runnable with two modes on the main screen. Mode 0 shows the activity's preloaded interstitial
 * if one has loaded, attaching a content callback bound to the holder. It then requests the next
 * ad into the same holder. Any other mode animates the upgrade layout to full scale and opacity
 * over one second and then runs a UiTask built with the activity and 12.
 */
package app.callbacks;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.InterstitialContentCallback;
import ads.InterstitialHolder;
import ads.InterstitialLoadCallback;
import quavotro.autovolume.ui.activities.MainActivity;

public final class MainInterstitialTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainInterstitialTask(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final InterstitialHolder holder = this.activity.interstitialHolder;
                // With no holder, nothing is shown and no load is started.
                if (holder != null) {
                    // If the holder exists but has no loaded ad, showing is skipped and a new load
                    // is still requested below.
                    if (holder.interstitial != null) {
                        // The callback is set before show so the holder receives this ad's
                        // full-screen events.
                        holder.interstitial.setFullScreenContentCallback(new InterstitialContentCallback(holder));
                        holder.interstitial.show(holder.activity);
                    }
                    // Load the next interstitial right away
                    final InterstitialHolder current = this.activity.interstitialHolder;
                    // Uses the holder's stored activity, ad unit id and request, and the result
                    // goes to a load callback for that same holder.
                    InterstitialAd.load(current.activity, current.adUnitId, current.request, new InterstitialLoadCallback(current));
                    return;
                }
                return;
            }
            default: {
                // The animation starts from the layout's current scale and alpha, and the end
                // action runs only after the one-second animation finishes.
                this.activity.upgradeLayout.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(1000L).withEndAction(new androidx.emoji2.text.UiTask(this.activity, 12));
            }
        }
    }
}
