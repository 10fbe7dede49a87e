package runnables;

import quavotro.autovolume.ui.activities.PurchaseActivity;

/**
 * Index 6: the purchase screen tries to load a rewarded video again.
 */
public final class ActivityRunnable implements Runnable {
    public final PurchaseActivity activity;
    public final int index;

    public ActivityRunnable(final PurchaseActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        this.activity.rewardedAdLoader.loadRewardedAd(this.activity);
    }
}
