package quavotro.autovolume;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Robolectric's recorder hears nothing: this one hears the amplitude a test sets.
 */
@Implements(MediaRecorder.class)
public class ShadowAmplitude extends ShadowMediaRecorder {
    public static int amplitude;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }
}
