/*
 * Opens the same private preferences file that NotificationHelper uses, for an activity, and
 * exposes it along with one editor created up front.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHolder {

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    public PreferencesHolder(Activity activity) {
        preferences = activity.getSharedPreferences("Y7uh4Fvgjk", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
