/*
 * Shows a title and message taken from the launching intent's extras in two text views, and sends
 * the back button to MainActivity instead of the previous screen.
 */
package quavotro.autovolume.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.MainActivity;

public class NotificationMessagesActivity extends AppCompatActivity {

    public String title = "Title";
    public String message = "Message";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_messages);

        // get intent data
        Intent i = getIntent();
        // get data via the key
        Bundle extras = i.getExtras();
        // The defaults survive only when the intent has no extras at all; otherwise getString
        // replaces them, giving null for a key that is absent.
        if(extras != null) {
            title = extras.getString("title");
            message = extras.getString("message");
        }

        TextView titleView = findViewById(R.id.tv_notificationmessage_title);
        TextView messageView = findViewById(R.id.tv_notificationmessage_message);

        titleView.setText(title);
        messageView.setText(message);
    }

    @Override
    public final void onBackPressed() {
        Intent m = new Intent(this, MainActivity.class);
        startActivity(m);
        // finish removes this screen so it is not left beneath MainActivity.
        finish();
    }
}
