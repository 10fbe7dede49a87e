/*
 * Drives the messaging service with simulated FCM data pushes and checks the notification it
 * posts: title, text, large icon, channel settings and where a tap leads. Each push call builds a
 * fresh service, starts it with the data as extras and reads notification 444 back from the
 * shadowed notification manager, so a later push under that id replaces the earlier one. The tests
 * cover the notification and message data types, pushes that lack required fields, an undecodable
 * picture, and the discount reminder alarm, which must post nothing once the license checker is
 * set to premium.
 */
package quavotro.autovolume.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import timer.DiscountTimer;
import timer.LicenseChecker;

import static quavotro.autovolume.Clock.idle;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fetched again before each test, so every test reads the notification manager of its own
        // fresh application.
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push as FCM delivers it: the service started with the message's data as extras. */
    private Notification push(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments alternate key and value, so callers must pass an even count; an odd count
        // would read past the end and throw. With no arguments the intent carries no extras at
        // all.
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // The notification is read back right after this call, so the test relies on the service
        // posting it while startCommand runs.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Null here means nothing was posted under 444, which is how the incomplete-push test
        // detects a dropped message.
        return shadowOf(notifications).getNotification(444);
    }

    private Intent tapOf(Notification notification) {
        // The content intent is a PendingIntent, and its shadow exposes the Intent it wraps, so
        // tests can check the tap's data URI or target component; a notification without a content
        // intent cannot be passed here.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private String picture() {
        // A real 20 by 10 PNG, Base64-encoded as the pic extra is expected to arrive, so the
        // service has something it can decode into the large icon.
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void notificationPushPostsOnAFreshChannelAndOpensItsLink() {
        Notification first = push("data_type", "notification", "action", "openLink", "link", "example.com",
                "message", "Hello", "isRing", "true", "isVibrate", "true", "isLED", "true", "LEDColor", "2", "pic", picture());
        assertEquals("Auto Volume", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse("http://example.com"), tapOf(first).getData());
        assertNotNull(first.getLargeIcon());
        // The channel id is not fixed, so it is read from the notification; the service must also
        // store it in preferences, which the second push relies on to delete this channel.
        String channelId = first.getChannelId();
        NotificationChannel channel = notifications.getNotificationChannel(channelId);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertTrue(channel.shouldVibrate());
        assertEquals(Color.RED, channel.getLightColor());
        assertEquals(channelId, app.getSharedPreferences("Y7uh4Fvgjk", Context.MODE_PRIVATE).getString("2aHkxLZtnZ", null));

        // This push sets no ring, vibrate or LED flags, and the test expects a new channel at
        // IMPORTANCE_LOW with the earlier channel deleted; openGoogleplay turns the package name
        // into a market details URI.
        Notification second = push("data_type", "notification", "action", "openGoogleplay", "link", "com.example.app", "title", "T");
        assertEquals("T", second.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Uri.parse("market://details?id=com.example.app"), tapOf(second).getData());
        assertNull(notifications.getNotificationChannel(channelId));
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(second.getChannelId()).getImportance());

        assertEquals(MainActivity.class.getName(),
                tapOf(push("data_type", "notification", "action", "openMainActivity")).getComponent().getClassName());
        // A share action gets no content intent at all, so this is checked directly rather than
        // through tapOf, which would have no PendingIntent to unwrap.
        assertNull(push("data_type", "notification", "action", "share").contentIntent);
    }

    @Test
    public void messagePushOpensTheMessageScreen() {
        Notification notification = push("data_type", "message", "action", "show", "title", "News", "message", "Body");
        // For the message data type the pushed title and body are not shown in the notification;
        // they travel in the tap intent and are checked on the screen it opens.
        assertEquals("Click to see", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You Have a new Message", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = tapOf(notification);
        // setup() takes the activity through create, start and resume with the tap intent, so it
        // reads the extras as it would after a real tap.
        NotificationMessagesActivity screen = Robolectric.buildActivity(NotificationMessagesActivity.class, tap).setup().get();
        assertEquals("News", ((TextView) screen.findViewById(R.id.tv_notificationmessage_title)).getText().toString());
        assertEquals("Body", ((TextView) screen.findViewById(R.id.tv_notificationmessage_message)).getText().toString());
        // Back must start MainActivity and finish the message screen, not just close it.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incompletePushesPostNothingAndABadPictureIsLeftOut() {
        // An empty push, a push with no data_type and a notification push with no action must each
        // post nothing.
        assertNull(push());
        assertNull(push("title", "T", "action", "openMainActivity"));
        assertNull(push("data_type", "notification", "title", "T"));
        // The picture "a" does not decode, yet the notification must still be posted, only without
        // a large icon; if nothing were posted, getLargeIcon on null would throw.
        assertNull(push("data_type", "notification", "action", "openMainActivity", "pic", "a").getLargeIcon());
    }

    @Test
    public void discountReminderComesBeforeTheOfferEndsUnlessTheFullVersionIsOwned() throws Exception {
        DiscountTimer timer = new DiscountTimer(app);
        timer.start();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The reminder is due 11 hours after the start time: 11 × 3,600,000 ms = 39,600,000 ms.
        assertEquals(timer.startTime + 11 * 3600000L, alarm.getTriggerAtMs());
        long start = timer.startTime;
        // Starting a second timer must not move the start: a third, fresh DiscountTimer still
        // reads the first start time, so the offer window is fixed from the first start.
        new DiscountTimer(app).start();
        assertEquals(start, new DiscountTimer(app).startTime);

        // Sending the alarm's PendingIntent by hand delivers it as the system would at trigger
        // time; the idle call then lets the handler post reminder 11.
        alarm.operation.send();
        idle(100);
        Notification reminder = shadowOf(notifications).getNotification(11);
        assertEquals("Your discount ends soon", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PurchaseActivity.class.getName(), tapOf(reminder).getComponent().getClassName());

        // Clearing the first reminder means the null check below can only pass if the second
        // firing posted nothing.
        notifications.cancelAll();
        // This checker instance is discarded, so the premium flag has to be stored where the
        // alarm's handler reads it.
        new LicenseChecker(app).setPremium(true);
        alarm.operation.send();
        idle(100);
        assertNull(shadowOf(notifications).getNotification(11));
    }
}
