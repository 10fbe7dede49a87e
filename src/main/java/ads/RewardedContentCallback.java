/*
 * Links a shown rewarded ad back to its loader. Showing the ad empties loader.rewardedAd, so
 * nothing is left to show until the next load. Dismissing it disables the show button and grants
 * the reward, which also starts the next load.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

import quavotro.autovolume.ui.activities.PurchaseActivity;

/**
 * Completes the reward flow after a rewarded ad closes and clears the shown ad.
 */
public final class RewardedContentCallback extends FullScreenContentCallback {

    public final RewardedAdLoader loader;
    public final RewardedAdLoader.PurchaseTarget target;

    public RewardedContentCallback(RewardedAdLoader loader, RewardedAdLoader.PurchaseTarget target) {
        this.loader = loader;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        ((PurchaseActivity) target).disableShowAdsButton();
        ((PurchaseActivity) target).rewardedAdLoader.grantReward(((PurchaseActivity) target));
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        loader.rewardedAd = null;
    }
}
