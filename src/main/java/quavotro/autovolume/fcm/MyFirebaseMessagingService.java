/*
 * Turns an incoming Firebase data message into a local notification. onMessageReceived copies the
 * data map into a JSONObject and reads each optional field in its own try block. It decodes an
 * optional Base64 picture into a 100 by 100 bitmap, then passes everything to NotificationHelper
 * with an activity tag chosen by data_type.
 */
package quavotro.autovolume.fcm;

import util.Guard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.notification.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import quavotro.autovolume.managers.ContextManager;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public final Guard settings = new Guard();

    public final Guard notifier = new Guard();

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // A message with no data entries shows nothing; the notification part of a RemoteMessage
        // is never read.
        if (message.getData().size() > 0) {
            Map<String, String> payload = message.getData();
            JSONObject json = new JSONObject(payload);

            // Each field keeps this default when its key is missing, because getString, getBoolean
            // or getInt then throws a JSONException that is swallowed.
            String title = null, body = null, pic = null, action = null, link = null;
            boolean isRing = false, isVibrate = false, isLEDEnabled = false;
            int ledColor = 0;

            try {
                title = json.getString("title");
            } catch (JSONException ignored) {
            }

            try {
                body = json.getString("message");
            } catch (JSONException ignored) {
            }

            try {
                pic = json.getString("pic");
            } catch (JSONException ignored) {
            }

            try {
                // Data values arrive as strings; getBoolean accepts "true" or "false" in any case,
                // and any other text leaves the flag false.
                isRing = json.getBoolean("isRing");
            } catch (JSONException ignored) {
            }

            try {
                isVibrate = json.getBoolean("isVibrate");
            } catch (JSONException ignored) {
            }

            try {
                isLEDEnabled = json.getBoolean("isLED");
            } catch (JSONException ignored) {
            }

            try {
                // getInt also parses numeric strings, so "255" gives 255.
                ledColor = json.getInt("LEDColor");
            } catch (JSONException ignored) {
            }

            try {
                link = json.getString("link");
            } catch (JSONException ignored) {
            }

            Guard notifierResponse = notifier;

            // decode the base64 image
            Objects.requireNonNull(settings);
            byte[] decodedString = null;
            try {
                // If pic is absent or is not valid Base64, decoding throws and the notification
                // goes out without an image.
                decodedString = Base64.decode(pic, Base64.DEFAULT);
            } catch (Exception ignored) {
            }

            Objects.requireNonNull(notifierResponse);
            Bitmap bitmap;
            if (decodedString != null) {
                // decodeByteArray returns null for bytes it cannot read as an image, which also
                // leads to no image.
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            } else {
                bitmap = null;
            }
            Bitmap scaledbitmap = null;
            if (bitmap != null) {
                scaledbitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            }

            // extract data type
            try {
                String dataType = json.getString("data_type");
                // Both data_type and action are required: if either is missing, the exception
                // lands in the catch below and nothing is shown, even when a title and body were
                // read.
                action = json.getString("action");

                // build and show notification
                if ("notification".equals(dataType)) {
                    NotificationHelper help = new NotificationHelper(ContextManager.getContext());
                    // The tag is the only difference between the two data types; any other
                    // data_type value shows nothing.
                    help.showNotification(title, body, "notification_activity_tag", isRing, isVibrate, isLEDEnabled, ledColor, scaledbitmap, action, link);
                } else if("message".equals(dataType)) {
                    NotificationHelper help = new NotificationHelper(ContextManager.getContext());
                    help.showNotification(title, body, "message_activity_tag", isRing, isVibrate, isLEDEnabled, ledColor, scaledbitmap, action, link);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public final void onDeletedMessages() {
        // ignore
    }

}
