package timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import quavotro.autovolume.receivers.NotificationCreatorReceiver;

/**
 * The 12-hour discount offer, counted from the time stored under "YqOrpy3lKX" when the intro's
 * offer page first shows.
 */
public final class DiscountTimer {
    public static final long OFFER_MILLIS = 43200000L;
    // The reminder goes out one hour before the offer ends.
    public static final long REMINDER_MILLIS = OFFER_MILLIS - 3600000L;

    public final Context context;
    public final SharedPreferences prefs;
    public long startTime;

    public DiscountTimer(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        refresh();
    }

    /**
     * Starts the offer once, and schedules the reminder that NotificationCreatorReceiver posts.
     */
    public final void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            prefs.edit().putLong("YqOrpy3lKX", startTime).apply();
            Intent reminder = new Intent(context, NotificationCreatorReceiver.class).setAction("action_create_discount_notification");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, reminder, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, startTime + REMINDER_MILLIS, pendingIntent);
        }
    }

    public final void refresh() {
        startTime = prefs.getLong("YqOrpy3lKX", 0);
    }

    public final boolean isDiscountActive() {
        return getRemainingTime() > 0;
    }

    public final long getRemainingTime() {
        return startTime == 0 ? 0 : Math.max(0, startTime + OFFER_MILLIS - System.currentTimeMillis());
    }
}
