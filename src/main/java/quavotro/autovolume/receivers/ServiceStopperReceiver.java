/*
 * Reacts to three stop actions. A shake or speed stop goes ahead only when the stored int
 * preference equals 1 (shake) or 2 (speed) and AppConfig reports the service running. It then
 * flags the stop, stops ListenerService and writes false to a boolean preference. A coin stop
 * overwrites a string preference, clears the purchased flag and refreshes CoinController.
 */
package quavotro.autovolume.receivers;

import timer.LicenseChecker;

import coins.CoinController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import quavotro.autovolume.services.ListenerService;

import java.util.Objects;

import util.Guard;

import config.AppConfig;

/**
 * Handles stop actions. Shake and speed stops are honoured only while LicenseChecker reports no
 * full version; the coin stop always runs.
 */
public class ServiceStopperReceiver extends BroadcastReceiver {
    public final AppConfig state = new AppConfig();
    public final Guard store = new Guard();

    @Override
    public final void onReceive(Context context, Intent intent) {
        LicenseChecker settings = new LicenseChecker(context);
        boolean enabled = settings.isFullVersion();
        AppConfig appState = state;
        Guard keyStore = store;
        if (!enabled) {
            Objects.requireNonNull(appState);
            if ("action_stop_shake".equals(intent.getAction())) {
                Objects.requireNonNull(keyStore);
                SharedPreferences prefs = context.getSharedPreferences(
                        "1KnVaCVWxS",
                        0);
                SharedPreferences.Editor editor = prefs.edit();
                Objects.requireNonNull(keyStore);
                Objects.requireNonNull(keyStore);
                int flag = prefs.getInt("JQrdLcE2bx", 0);
                // Any other stored value, including the default 0 when the key is missing, means
                // the shake stop is ignored.
                if (flag == 1) {
                    // When AppConfig.serviceRunning is false nothing happens, so a stop for a
                    // service that is already stopped writes no preference.
                    if (AppConfig.serviceRunning) {
                        AppConfig.stopRequested = true;
                        Intent stopIntent = new Intent(context, ListenerService.class);
                        context.stopService(stopIntent);
                        Objects.requireNonNull(keyStore);
                        // apply() writes asynchronously; the editor was taken before the checks,
                        // but only this write commits anything.
                        editor.putBoolean("MnKyXNompJ", false).apply();
                    }
                }
            } else {
                Objects.requireNonNull(appState);
                if ("action_stop_speed".equals(intent.getAction())) {
                    Objects.requireNonNull(keyStore);
                    SharedPreferences prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    Objects.requireNonNull(keyStore);
                    Objects.requireNonNull(keyStore);
                    int flag = prefs.getInt("JQrdLcE2bx", 0);
                    // Same rule as the shake branch, for the stored value 2.
                    if (flag == 2) {
                        if (AppConfig.serviceRunning) {
                            AppConfig.stopRequested = true;
                            Intent stopIntent = new Intent(context, ListenerService.class);
                            context.stopService(stopIntent);
                            Objects.requireNonNull(keyStore);
                            editor.putBoolean("MnKyXNompJ", false).apply();
                        }
                    }
                }
            }
        }
        Objects.requireNonNull(appState);
        // Checked outside the full-version test, so a coin stop runs for every license state; an
        // intent carries one action, so at most one branch acts.
        if ("action_stop_coin".equals(intent.getAction())) {
            Objects.requireNonNull(keyStore);
            SharedPreferences prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Objects.requireNonNull(keyStore);
            editor.putString("Zu2xJro3yQ", "0000-00-00").apply();
            // Order: the string preference is written first, then the purchased flag is cleared,
            // then CoinController is refreshed.
            new LicenseChecker(context).setPurchased(false);
            new CoinController(context, 3).refresh();
        }
    }
}
