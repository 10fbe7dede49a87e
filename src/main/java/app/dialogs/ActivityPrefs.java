/*
 * Bundles an activity with its private SharedPreferences and a LicenseChecker built from it. The
 * preferences file name is the same one LanguageDialog opens, so both read and write the same
 * stored values.
 */
package app.dialogs;

import util.Guard;

import android.app.Activity;
import android.content.SharedPreferences;

import timer.LicenseChecker;

/**
 * Holds the shared preferences and the license checker for an activity.
 */
public final class ActivityPrefs {

    public final Activity activity;
    public final SharedPreferences preferences;
    public final LicenseChecker trialManager;

    public final Guard lock = new Guard();
    public boolean loaded = false;


    public ActivityPrefs(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("1KnVaCVWxS", Activity.MODE_PRIVATE);
        this.trialManager = new LicenseChecker(activity);
    }

}
