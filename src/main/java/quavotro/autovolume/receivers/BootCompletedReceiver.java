/*
 * After the device finishes booting, starts ListenerService in the foreground when a saved boolean
 * is true and AppConfig.serviceRunning shows the service is not already running.
 */
package quavotro.autovolume.receivers;

import util.Guard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import config.AppConfig;

import quavotro.autovolume.services.ListenerService;

import java.util.Objects;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Guard settings = new Guard();
            Objects.requireNonNull(settings);
            // Same private preferences file that ListenerService opens in its onCreate.
            SharedPreferences prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
            Objects.requireNonNull(settings);
            Objects.requireNonNull(settings);
            if (prefs.getBoolean("MnKyXNompJ", false) && !AppConfig.serviceRunning) {
                Intent serviceIntent = new Intent(context, ListenerService.class);
                // startForegroundService requires the service to call startForeground soon
                // afterwards, which ListenerService does in onCreate.
                ContextCompat.startForegroundService(context, serviceIntent);
            }
        }
    }
}
