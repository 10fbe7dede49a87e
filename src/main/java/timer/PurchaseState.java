package timer;

import android.content.Context;
import android.content.SharedPreferences;

import quavotro.autovolume.managers.ContextManager;

/**
 * The five-day trial, kept with the licence in "5ZVeqxMlhV". Nothing in the app starts a trial, so
 * its start time stays 0 until one is stored.
 */
public final class PurchaseState {
    public static final long TRIAL_MILLIS = 5 * 24 * 3600000L;

    public final long trialStart() {
        SharedPreferences prefs = ContextManager.getContext().getSharedPreferences("5ZVeqxMlhV", Context.MODE_PRIVATE);
        return prefs.getLong("dDG2tXKAU6", 0);
    }

    public final boolean isTrialStarted() {
        return trialStart() != 0;
    }

    public final boolean isTrialActive() {
        return isTrialStarted() && System.currentTimeMillis() < trialStart() + TRIAL_MILLIS;
    }

    /**
     * The trial is the time-limited purchase this records.
     */
    public final boolean isPurchased() {
        return isTrialStarted();
    }

    public final boolean isExpired() {
        return isTrialStarted() && !isTrialActive();
    }
}
