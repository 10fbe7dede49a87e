package callbacks;

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Hands an activity on to the consent and ad callbacks.
 */
public final class ActivityHolder implements OnUserEarnedRewardListener {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The coins are granted when the video is closed, in RewardedContentCallback.
     */
    @Override
    public final void onUserEarnedReward(RewardItem reward) {
    }
}
