package listeners;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import config.AppConfig;
import quavotro.autovolume.services.ListenerService;

/**
 * Runs after ListenerService has stopped. A stop the app asked for is only acknowledged; any other
 * stop while the switch is stored on starts the service again.
 */
public final class ServiceHelper {
    public final void onServiceDestroyed(final Service service) {
        if (AppConfig.stopRequested) {
            AppConfig.stopRequested = false;
        } else if (service.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE).getBoolean("MnKyXNompJ", false)) {
            final Context context = service.getApplicationContext();
            try {
                ContextCompat.startForegroundService(context, new Intent(context, ListenerService.class));
            } catch (final RuntimeException e) {
                // Android 12 and later may refuse a foreground start from the background
            }
        }
    }
}
