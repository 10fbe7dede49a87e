package quavotro.autovolume;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import quavotro.autovolume.ui.activities.IntroActivity;
import quavotro.autovolume.ui.activities.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallGoesFromSplashToIntro() throws Exception {
        List<Activity> screens = Launcher.launch(activity -> { });

        assertEquals(2, screens.size());
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(IntroActivity.class, screens.get(1).getClass());
    }
}
