/*
 * Checks that the backup agent registers one shared-preferences helper, keyed by the same file
 * name it covers, and that this file is where the licence and trial state are written, so both are
 * part of the backup.
 */
package quavotro.autovolume.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.BackupHelper;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import timer.LicenseChecker;
import timer.PurchaseState;

@RunWith(RobolectricTestRunner.class)
public class PrefsBackupTest {

    @Test
    public void theLicenceAndTrialFileIsBackedUp() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsBackup agent = new PrefsBackup();
        agent.onCreate();
        // The dispatcher's helper map and the helper's preference groups are not public, so they
        // are read by reflection through the platform's internal field names mHelpers and
        // mPrefGroups.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        assertArrayEquals(new String[]{"5ZVeqxMlhV"}, ReflectionHelpers.getField(helpers.get("5ZVeqxMlhV"), "mPrefGroups"));

        SharedPreferences backedUp = app.getSharedPreferences("5ZVeqxMlhV", Context.MODE_PRIVATE);
        // setPurchased must write a true value into this file, and a trial start time of now
        // written there must make PurchaseState report an active trial.
        new LicenseChecker(app).setPurchased(true);
        assertTrue(backedUp.getAll().containsValue(true));
        backedUp.edit().putLong("dDG2tXKAU6", System.currentTimeMillis()).commit();
        assertTrue(new PurchaseState().isTrialActive());
    }
}
