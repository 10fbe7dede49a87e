/*
 * Checks a fresh install's launch through Launcher: the splash screen, then a date picker that
 * Launcher answers with OK, then the intro.
 */
package quavotro.autovolume;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavotro.autovolume.ui.activities.IntroActivity;
import quavotro.autovolume.ui.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallGoesFromSplashThroughTheBirthdayPickerToIntro() throws Exception {
        List<Object> shown = Launcher.launch((screen, root) -> { });

        // Exactly three entries means no further activity or dialog followed the intro within
        // Launcher's run time.
        assertEquals(3, shown.size());
        assertEquals(SplashActivity.class, shown.get(0).getClass());
        assertEquals(DatePickerDialog.class, shown.get(1).getClass());
        assertEquals(IntroActivity.class, shown.get(2).getClass());
    }
}
