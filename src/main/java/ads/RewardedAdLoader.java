/*
 * Loads rewarded ads for the purchase screen and credits watched videos. loadRewardedAd stores a
 * loaded ad in rewardedAd and enables the screen's show button. When loading fails, it clears
 * rewardedAd and posts an ActivityRunnable to the main thread one second later. grantReward raises
 * the stored coin count, updates the score and progress views, and starts the next load.
 * RewardedContentCallback clears rewardedAd when an ad shows and calls grantReward when it is
 * dismissed.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.PurchaseActivity;

import runnables.ActivityRunnable;

/**
 * Loads rewarded ads and retries with a delay when loading fails.
 */
public final class RewardedAdLoader {

    /**
     * These marker interfaces have no methods. The code casts them to PurchaseActivity, so any
     * other implementation fails with ClassCastException.
     */
    public interface RetryTarget {}
    public interface PurchaseTarget {}

    public final Activity activity;
    public final AdRequest request;
    public RewardedAd rewardedAd;

    public RewardedAdLoader(Activity activity) {
        this.activity = activity;
        request = new AdRequest.Builder().build();
    }

    public final void loadRewardedAd(RetryTarget target) {
        String adID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        RewardedAd.load(activity,adID, request, new RewardedAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
                PurchaseActivity purchaseActivity = (PurchaseActivity) target;
                // Retry after a second
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(purchaseActivity, 6), 1000L);
            }

            @Override
            public final void onAdLoaded(RewardedAd ad) {
                // The ad is saved first, then the button is made usable: the progress layout is
                // hidden, the label changes to the show-ad text, the background turns green, and
                // the button is enabled.
                rewardedAd = ad;
                PurchaseActivity purchaseActivity = (PurchaseActivity) target;
                purchaseActivity.adsProgressLayout.setVisibility(View.GONE);
                purchaseActivity.showAdsButton.setText(purchaseActivity.getResources().getString(R.string.show_ad));
                purchaseActivity.showAdsButton.setBackgroundResource(R.drawable.shape_btn_green);
                purchaseActivity.showAdsButton.setEnabled(true);
            }
        });
    }

    /**
     * A watched video adds one to the coin count; the score shows it and the next video loads.
     */
    public final void grantReward(PurchaseActivity purchaseActivity) {
        // The current count comes from coinCounter and is increased by one before it is stored.
        // The score shows count times 100 out of 2500, so a count of 4 becomes 5 and the score
        // reads "500 / 2500" followed by the coins label.
        int count = purchaseActivity.coinCounter.count(purchaseActivity.preferences, purchaseActivity.utils) + 1;
        purchaseActivity.prefsEditor.putInt("ucPQ0BKBi1", count).apply();
        purchaseActivity.scoreText.setText(count * 100 + " / 2500 " + purchaseActivity.getResources().getString(R.string.coins));
        purchaseActivity.coinProgress.setProgress(count);
        // The next rewarded ad loads right away, so the button can be enabled again once it
        // arrives.
        loadRewardedAd(purchaseActivity);
    }
}
