package timer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The full-version licence, kept in "5ZVeqxMlhV" (backed up by PrefsBackup): bought through Play
 * billing (setPremium) or unlocked with coins (setPurchased).
 */
public final class LicenseChecker {
    public final SharedPreferences prefs;

    public LicenseChecker(Context context) {
        prefs = context.getSharedPreferences("5ZVeqxMlhV", Context.MODE_PRIVATE);
    }

    public final void setPremium(boolean premium) {
        prefs.edit().putBoolean("eCnWJHOY6U", premium).apply();
    }

    public final void setPurchased(boolean purchased) {
        prefs.edit().putBoolean("F2EkNqdM5Q", purchased).apply();
    }

    public final boolean isFullVersion() {
        return prefs.getBoolean("eCnWJHOY6U", false) || prefs.getBoolean("F2EkNqdM5Q", false);
    }
}
