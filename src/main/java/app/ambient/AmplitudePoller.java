/*
 * Averages microphone loudness over five seconds by running repeatedly on the VolumeMeter's
 * handler and adding peak amplitudes into that meter's fields, then publishes the mean and shuts
 * the recorder down.
 */
package app.ambient;

import android.media.MediaRecorder;

public final class AmplitudePoller implements Runnable {
    public final VolumeMeter owner;

    public AmplitudePoller(final VolumeMeter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sample the recorder every 250 ms for 5 seconds, then store the average
        if (owner.elapsedMillis < 5000) {
            owner.amplitudeSum += owner.recorder.getMaxAmplitude();
            owner.elapsedMillis += 250;
            owner.handler.postDelayed(this, 250);
        } else {
            // The window holds 5000 / 250 = 20 samples, so a sum of 40000 gives an average of
            // 2000.
            VolumeMeter.micAverage = owner.amplitudeSum / 20;

            final MediaRecorder recorder = owner.recorder;
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (final Exception ignored) {}

                owner.recorder.release();
                owner.recorder = null;
                owner.handler.removeCallbacksAndMessages(null);
                // Zeroed counters let a later run start a fresh window.
                owner.amplitudeSum = owner.elapsedMillis = 0;
            }
        }
    }
}
