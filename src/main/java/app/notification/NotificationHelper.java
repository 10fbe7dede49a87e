/*
 * Builds and posts one status-bar notification from push-style parameters, using a private
 * preferences file, also opened by PreferencesHolder, to remember the last channel id. The
 * constructor resolves the notification service and preferences. On Android O and later,
 * showNotification then replaces the previous channel with a newly named one that carries the
 * requested sound, vibration and light settings. It also sets up a compat builder with the same
 * settings for older releases, picks a tap action from the activity tag and action string, and
 * posts under one fixed id.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import quavotro.autovolume.R;
import quavotro.autovolume.fcm.NotificationMessagesActivity;
import quavotro.autovolume.ui.activities.MainActivity;

import java.util.Random;

public final class NotificationHelper {

    /**
     * Package name plus "_notification". Channel ids are this prefix followed by a random number,
     * and the prefix itself is the id deleted when no channel has been stored yet.
     */
    public final String channelIdPrefix;

    public final Context context;

    /**
     * Holds the id of the most recently created channel, under a fixed key.
     */
    public final SharedPreferences preferences;

    /**
     * Created once and reused for every call; apply() writes in the background.
     */
    public final SharedPreferences.Editor preferencesEditor;

    /**
     * May be null if the service lookup returns nothing; the channel calls check for that.
     */
    public final NotificationManager notificationManager;


    /**
     * activity must be non-null. Under notification_activity_tag, action must be non-null because
     * a string switch throws on null, and actionData must be non-null for the link and store
     * actions. title and message may be null. lightColor 1 to 5 picks blue, red, green, yellow or
     * magenta; any other value sets no light color.
     */
    public final void showNotification(String title, String message, String activity, boolean sound, boolean vibrate, boolean lightsEnabled, int lightColor, Bitmap picture, String action, String actionData) {

        // Stays empty below Android O, where the builder does not use a channel.
        String channelId = "";

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Remove the previously created channel before creating a new one
            if (notificationManager != null)
                notificationManager.deleteNotificationChannel(preferences.getString("2aHkxLZtnZ", channelIdPrefix));

            // A channel's sound, vibration and importance cannot be changed once it is created, so
            // each call makes a new channel. For example, nextInt returning 4821 gives the prefix
            // plus "4821". Values run from 0 to 999998, so a repeated id is possible.
            Random random = new Random();
            channelId = channelIdPrefix + random.nextInt(999999);

            CharSequence id = context.getResources().getString(R.string.app_name);
            // Starts at low importance, which plays no sound; the branches below raise it when
            // sound or vibration is requested.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, id, NotificationManager.IMPORTANCE_LOW);

            if (sound)
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);

            // Vibrate without sound: default importance would bring the default sound, so
            // setSound(null, null) keeps the channel silent while vibration stays on.
            if (vibrate && !sound) {
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(true);
            } else if (vibrate) {
                notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(true);
            }

            if (lightsEnabled) {
                notificationChannel.enableLights(true);
                switch (lightColor) {
                    case 1:
                        // Blue color
                        notificationChannel.setLightColor(Color.BLUE);
                        break;
                    case 2:
                        // Red color
                        notificationChannel.setLightColor(Color.RED);
                        break;
                    case 3:
                        // Green color
                        notificationChannel.setLightColor(Color.GREEN);
                        break;
                    case 4:
                        // Yellow color
                        notificationChannel.setLightColor(Color.YELLOW);
                        break;
                    case 5:
                        // Magenta color
                        notificationChannel.setLightColor(Color.MAGENTA);
                        break;
                }

            }
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
            // The next call reads this id and deletes that channel before creating its own.
            preferencesEditor.putString("2aHkxLZtnZ", channelId).apply();
        }

        // Priority, vibration, sound and lights set on the builder only take effect below Android
        // O; from O on, the channel decides them.
        NotificationCompat.Builder preNotification = new NotificationCompat.Builder(context, channelId);

        preNotification.setColor(context.getResources().getColor(R.color.colorPrimaryDark));

        preNotification.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The bitmap only becomes the large icon; the small icon is the launcher icon either way.
        if (picture != null) {
            preNotification.setSmallIcon(R.mipmap.ic_launcher);
            preNotification.setLargeIcon(picture);
        } else
            preNotification.setSmallIcon(R.mipmap.ic_launcher);

        if (vibrate) {
            // Wait 0 ms, vibrate 300 ms, pause 150 ms, vibrate 300 ms.
            long[] pattern = {0, 300, 150, 300};
            preNotification.setVibrate(pattern);
        }

        if (sound) {
            Uri sounUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            preNotification.setSound(sounUri);
        }

        if (lightsEnabled)
            switch (lightColor) {
                case 1:
                    // Blue color
                    preNotification.setLights(Color.BLUE, 500, 500);
                    break;
                case 2:
                    // Red color
                    preNotification.setLights(Color.RED, 500, 500);
                    break;
                case 3:
                    // Green color
                    preNotification.setLights(Color.GREEN, 500, 500);
                    break;
                case 4:
                    // Yellow color
                    preNotification.setLights(Color.YELLOW, 500, 500);
                    break;
                case 5:
                    // Magenta color
                    preNotification.setLights(Color.MAGENTA, 500, 500);
                    break;
            }

        PendingIntent pendingIntent;

        // This tag shows the given title and text and takes its tap action from action.
        // message_activity_tag hides the content behind a fixed prompt. Any other tag posts with
        // no tap action.
        if (activity.equals("notification_activity_tag")) {

            if (title != null)
                preNotification.setContentTitle(title);
            else
                preNotification.setContentTitle(context.getResources().getString(R.string.app_name));

            if (message != null)
                preNotification.setContentText(message);

            switch (action) {
                case "openLink":
                    if (!actionData.startsWith("http://") && !actionData.startsWith("https://"))
                        actionData = "http://" + actionData;

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionData));
                    // FLAG_IMMUTABLE exists only from API 23 (M), hence this version split for
                    // each pending intent.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                        pendingIntent = PendingIntent.getActivity(context, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(context, 0, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    break;
                case "openMainActivity":
                    Context c = context;
                    Intent intent = new Intent(context, MainActivity.class);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                        pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    break;
                case "openGoogleplay":
                    String packageName = actionData;

                    // The store listing for the package name given in actionData.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                    int flags;
                    // NO_HISTORY and MULTIPLE_TASK open the listing in a separate task that is not
                    // kept in history; FLAG_ACTIVITY_NEW_DOCUMENT is only available from Lollipop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
                    else
                        flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                    googlePlayIntent.addFlags(flags);
                    try {
                        if (Build.VERSION.SDK_INT >= 23)
                            pendingIntent = PendingIntent.getActivity(context, 0, googlePlayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        else {
                            pendingIntent = PendingIntent.getActivity(context, 0, googlePlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                    } catch (Exception ignored) {
                        // Fallback targets the store's web page for the same package.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                        if (Build.VERSION.SDK_INT >= 23)
                            pendingIntent = PendingIntent.getActivity(context, 0, webIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        else {
                            pendingIntent = PendingIntent.getActivity(context, 0, webIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    }
                    break;
                default:
                    // An unknown action still posts the notification, just without a tap action.
                    pendingIntent = null;
                    break;
            }
        } else {
            if (activity.equals("message_activity_tag")) {
                // The real title and message are hidden here and travel as extras instead. Because
                // the request code is 0 and FLAG_UPDATE_CURRENT is set, a later message overwrites
                // the extras of an earlier pending intent.
                preNotification.setContentTitle("Click to see");
                preNotification.setContentText("You Have a new Message");
                Intent intent = new Intent(context, NotificationMessagesActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("message", message);

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                else
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else
                pendingIntent = null;
        }
        if (pendingIntent != null)
            preNotification.setContentIntent(pendingIntent);

        Notification myNotification = preNotification.build();
        // Auto-cancel dismisses the notification once it is tapped.
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        // With a fixed id, each call replaces the previous notification rather than adding
        // another.
        notificationManager.notify(444, myNotification);

    }

    public NotificationHelper(Context context) {
        this.context = context;
        // For example, package com.example gives com.example_notification.
        channelIdPrefix = context.getPackageName() + "_notification";
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        preferences = context.getSharedPreferences("Y7uh4Fvgjk", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }
}
