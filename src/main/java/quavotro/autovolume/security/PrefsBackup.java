package quavotro.autovolume.security;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import timer.PurchaseState;

import java.util.Objects;

/**
 * Backs up one SharedPreferences file through the Android backup service.
 */
public class PrefsBackup extends BackupAgentHelper {

    // A key to uniquely identify the set of backup data
    public final PurchaseState keyProvider = new PurchaseState();

    // Allocate a helper and add it to the backup agent
    @Override
    public final void onCreate() {
        Objects.requireNonNull(keyProvider);
        // The array names the preferences file to back up. The key given to addHelper tags its
        // data in the backup set, so restoring existing backups needs that key unchanged.
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, new String[] {"5ZVeqxMlhV"});
        Objects.requireNonNull(keyProvider);
        addHelper("5ZVeqxMlhV", helper);
    }
}
