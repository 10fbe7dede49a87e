package listeners;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import ads.ConsentManager;
import app.dialogs.ActivityPrefs;
import app.dialogs.RateDialog;
import callbacks.ActivityHolder;

/**
 * Index 8: a failed consent update still initialises the ads, so the splash goes on. Index 9: the
 * in-app review request; without the store it fails and the app's own rating dialog shows.
 */
public final class InitFailCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener, OnCompleteListener<ReviewInfo> {
    public final Object first;
    public final Object second;
    public final int index;

    public InitFailCallback(final Object first, final Object second, final int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final void onConsentInfoUpdateFailure(final FormError error) {
        final ConsentManager manager = (ConsentManager) this.first;
        manager.initAds(manager.initListener, (ActivityHolder) this.second);
    }

    @Override
    public final void onComplete(final Task<ReviewInfo> task) {
        final Activity activity = ((ActivityPrefs) this.first).activity;
        if (task.isSuccessful()) {
            ((ReviewManager) this.second).launchReviewFlow(activity, task.getResult());
        } else {
            new RateDialog(activity).show();
        }
    }
}
