/*
 * Holds the state shared by the microphone and motion measurements, and averages accelerometer
 * movement over about five seconds. Sensor events are thinned so that kept ones are more than 100
 * ms apart. Each kept event adds a scaled change in summed acceleration, and after fifty such
 * steps the average is published in a static field and the listener unregisters itself.
 */
package app.ambient;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public final class VolumeMeter implements SensorEventListener {
    public static int micAverage;
    public static int sensorAverage;
    /**
     * Main-looper handler, so AmplitudePoller's posted runs execute on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PathBuilder pathBuilder = new PathBuilder();
    public MediaRecorder recorder;
    public SensorManager sensorManager;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastSensorTimeMillis;
    public int amplitudeSum;
    public int elapsedMillis = 0;
    public int sensorElapsed;
    public int sensorSum;

    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {}

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final long sensorCurrentTime = System.currentTimeMillis();
            final long timeDelta = sensorCurrentTime - lastSensorTimeMillis;
            if (timeDelta > 100) {
                lastSensorTimeMillis = sensorCurrentTime;

                final float eventValues[] = event.values;
                final float eventX = eventValues[0];
                final float eventY = eventValues[1];
                final float eventZ = eventValues[2];

                // Change in x+y+z against the previous reading, per millisecond, times 10000; for
                // example, a change of 0.5 over 125 ms gives 40.
                final float sum = Math.abs(eventX + eventY + eventZ - lastX - lastY - lastZ) / timeDelta * 10000;

                if (sensorElapsed < 5000) {
                    sensorSum += ((int) sum);
                    sensorElapsed += 100;
                } else {
                    // Fifty 100 ms steps make 5000, hence the divisor.
                    sensorAverage = sensorSum / 50;
                    sensorSum = sensorElapsed = 0;
                    if (sensorManager != null)
                        sensorManager.unregisterListener(this);
                }

                lastX = eventX;
                lastY = eventY;
                lastZ = eventZ;
            }
        }
    }
}
