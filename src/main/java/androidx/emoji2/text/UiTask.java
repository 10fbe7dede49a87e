package androidx.emoji2.text;

import android.view.View;

import app.ambient.BackgroundCache;
import app.intro.IntroFragment;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import quavotro.autovolume.ui.activities.SplashActivity;

/**
 * Posted work of several screens, chosen by index.
 */
public final class UiTask implements Runnable {
    public final Object owner;
    public final int index;

    public UiTask(final Object owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 10: {
                // The decoded background reaches the view on the UI thread
                ((View) this.owner).setBackground(BackgroundCache.cachedDrawable);
                return;
            }
            case 12: {
                // The upgrade card has grown back: the next pulse
                ((MainActivity) this.owner).animateServiceCard();
                return;
            }
            case 13: {
                // Prices took too long: the screen shows without them
                ((PurchaseActivity) this.owner).hideLoadingOverlay();
                return;
            }
            case 14: {
                // The splash's last timer leaves whatever else is pending
                ((SplashActivity) this.owner).navigateToNext();
                return;
            }
            default: {
                // The discount badge grows back, then pulses again
                final IntroFragment fragment = (IntroFragment) this.owner;
                fragment.discountTimerLayout.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(1000L)
                        .withEndAction(fragment::animatePriceBadge);
            }
        }
    }
}
