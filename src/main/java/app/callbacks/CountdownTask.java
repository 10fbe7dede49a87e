/*
 * Ticks the main screen's discount countdown once a second. Each run reads the remaining time,
 * shows it as HH:MM:SS and reposts itself on the activity's handler while time remains. At zero it
 * swaps the icon and upgrade text and hides the timer.
 */
package app.callbacks;

import android.view.View;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.MainActivity;

import java.util.Locale;

public final class CountdownTask implements Runnable {
    public final MainActivity activity;

    public CountdownTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final long countDown = this.activity.discountTimer.getRemainingTime();
        // Remaining time is in milliseconds and hours wrap at 24, so 90,061,000 ms (25 h 1 min 1
        // s) shows as 01:01:01.
        final long hours = countDown / 3600000L % 24L;
        final long minutes = countDown / 60000L % 60L;
        final long seconds = countDown / 1000L % 60L;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        final String count = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        this.activity.discountTimerText.setText(count);
        if (countDown > 0L) {
            // The same instance is rescheduled, so the loop stops only once the remaining time is
            // zero or less.
            this.activity.handler.postDelayed(this, 1000L);
        } else {
            // This is the final state for zero or negative time, and the task is not posted again
            // after it.
            this.activity.discountIcon.setImageResource(R.drawable.shopping);
            this.activity.upgradeText.setText(R.string.upgrade_for_free);
            this.activity.discountTimerText.setVisibility(View.GONE);
        }
    }
}
