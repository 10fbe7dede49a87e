package androidx.emoji2.text;

import quavotro.autovolume.ui.activities.PurchaseActivity;
import quavotro.autovolume.ui.activities.SplashActivity;

/**
 * Posted work of several screens, chosen by index.
 */
public final class ScreenTask implements Runnable {
    public final Object owner;
    public final int index;

    public ScreenTask(final Object owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 4: {
                // The discount banner grows back, then pulses again
                final PurchaseActivity activity = (PurchaseActivity) this.owner;
                activity.discountTimeLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(1000L)
                        .withEndAction(activity::animateDiscountBanner);
                return;
            }
            default: {
                // The splash has shown long enough: a proceed that came early goes ahead now
                final SplashActivity activity = (SplashActivity) this.owner;
                activity.readyToProceed = true;
                if (activity.proceedPending) {
                    activity.navigateToNext();
                }
            }
        }
    }
}
