package quavotro.autovolume;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Robolectric's recorder hears nothing: this one hears the amplitude a test sets. With a busy
 * microphone it fails to start, and like a real recorder it then gives no amplitude.
 */
@Implements(MediaRecorder.class)
public class ShadowAmplitude extends ShadowMediaRecorder {
    public static int amplitude;
    public static boolean busy;

    @Implementation
    protected void start() {
        if (busy) {
            throw new IllegalStateException("start failed.");
        }
        super.start();
    }

    @Implementation
    protected int getMaxAmplitude() {
        if (getState() != STATE_RECORDING) {
            throw new RuntimeException("getMaxAmplitude failed.");
        }
        return amplitude;
    }
}
