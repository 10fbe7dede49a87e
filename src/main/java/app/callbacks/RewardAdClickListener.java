/*
 * Click listener on the purchase screen: index 0 highlights price card 3, and any other index
 * shows the rewarded ad held by the activity's loader, but only if that ad has loaded.
 */
package app.callbacks;

import android.view.View;

import ads.RewardedAdLoader;
import ads.RewardedContentCallback;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import callbacks.ActivityHolder;

public final class RewardAdClickListener implements View.OnClickListener {
    public final int index;
    public final PurchaseActivity activity;

    public RewardAdClickListener(final PurchaseActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.activity.highlightPriceCard(3);
                return;
            }
            default: {
                final RewardedAdLoader loader = this.activity.rewardedAdLoader;
                // If no rewarded ad is loaded, the click is ignored and no load is started here.
                if (loader.rewardedAd != null) {
                    // The content callback is attached before show so the loader and activity
                    // receive the ad's full-screen events, and the reward listener is an
                    // ActivityHolder wrapping this activity.
                    loader.rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(loader, this.activity));
                    loader.rewardedAd.show(loader.activity, new ActivityHolder(this.activity));
                }
            }
        }
    }
}
