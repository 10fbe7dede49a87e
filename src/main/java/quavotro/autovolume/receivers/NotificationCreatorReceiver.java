/*
 * Posts a notification built from the discount_about_to_done strings when the
 * action_create_discount_notification broadcast arrives, but only for users whose LicenseChecker
 * does not report the full version. Tapping it opens PurchaseActivity.
 */
package quavotro.autovolume.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import timer.LicenseChecker;

import config.AppConfig;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.PurchaseActivity;

import java.util.Objects;

public class NotificationCreatorReceiver extends BroadcastReceiver {

    /**
     * Reassigned on each matching broadcast; nothing relies on its value between calls.
     */
    public NotificationManager notificationManager;

    public final AppConfig checker = new AppConfig();

    @Override
    public final void onReceive(Context context, Intent intent) {
        Objects.requireNonNull(checker);
        if ("action_create_discount_notification".equals(intent.getAction())) {
            // Checked on every broadcast, so a full version obtained before the broadcast arrives
            // suppresses the notification.
            if (!new LicenseChecker(context).isFullVersion()) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent appIntent = new Intent(ContextManager.getContext(), PurchaseActivity.class);
                PendingIntent pendingIntent;
                // FLAG_IMMUTABLE exists from API 23, and older versions get no flags. Request code
                // 0 with an equal intent means each post reuses one PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getActivity(
                            ContextManager.getContext(),
                            0,
                            appIntent,
                            PendingIntent.FLAG_IMMUTABLE
                    );
                } else {
                    pendingIntent = PendingIntent.getActivity(
                            ContextManager.getContext(),
                            0,
                            appIntent,
                            0
                    );
                }
                String NOTIFICATION_CHANNEL_ID = "discount_notification_channel_id";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels exist from API 26; the app name becomes the user-visible channel
                    // name, and registering the same id again is allowed.
                    String channel = ContextManager.getContext().getResources().getString(R.string.app_name);
                    // Create the notification channel.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channel, NotificationManager.IMPORTANCE_DEFAULT);
                    if (notificationManager != null) {
                        // Register the notification channel with the system
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                } else {
                    // Builders before API 26 ignore the channel id, so an empty string is enough.
                    NOTIFICATION_CHANNEL_ID = "";
                }
                // setAutoCancel removes the notification from the shade once it is tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(context.getResources().getString(R.string.discount_about_to_done_title))
                        .setContentText(context.getResources().getString(R.string.discount_about_to_done_description))
                        .setColor(Color.BLACK)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.discount);
                } else {
                    builder.setSmallIcon(R.drawable.discount_notification);
                }
                // The fixed id 11 means a second broadcast replaces the posted notification
                // instead of adding another.
                notificationManager.notify(11, builder.build());
            }
        }
    }
}
