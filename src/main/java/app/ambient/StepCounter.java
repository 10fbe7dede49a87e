/*
 * Turns accelerometer readings into a movement score, sums it over a configurable window, and at
 * the end of each window picks a target level between a stored current level and a stored maximum,
 * which it passes to stepRecorder.fadeVolumeTo. onSensorChanged accepts at most one reading per
 * 100 ms. Each accepted reading adds the absolute change in the summed axes, scaled by elapsed
 * time, to stepCount and adds 100 to windowElapsed. When the window is full, the total becomes a
 * per-sample rate, which is compared against a base value times the ascending stepThresholds
 * multipliers, and then both counters are cleared. The last axis values and the last event time
 * persist between calls, so each score depends on the previously accepted reading.
 */
package app.ambient;

import util.Guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Receives sensor callbacks; all window state lives in the public fields below and is changed only
 * inside onSensorChanged.
 */
public final class StepCounter implements SensorEventListener {
    /**
     * Ascending multipliers of newVol: when the level gap is d, entry i is the upper bound for
     * choosing currentVol + i + 1, and a rate above entry d - 2 chooses max. Case 14 reads entries
     * 0 to 12, so the array must keep at least 13 entries in ascending order.
     */
    public final float[] stepThresholds = {2f, 3f, 4.1f, 5.2f, 6.45f, 7.7f,
            9.2f, 10.95f, 13.4f, 15.85f, 18.3f, 21.3f, 25f} ;

    public final SensorManager sensorManager;
    /**
     * Receives the chosen target level and the window length in milliseconds once per completed
     * window.
     */
    public final VolumeController stepRecorder;

    public final Guard guard = new Guard();
    /**
     * The window length is read on every accepted reading, while the base rate, multiplier,
     * current level and maximum are read only when a window closes, so changes to them apply at
     * the next window boundary.
     */
    public final SharedPreferences prefs;

    /**
     * These start at 0, so the first accepted reading scores the full sum of its axes against zero
     * rather than against a real previous reading.
     */
    public float lastX, lastY, lastZ;
    /**
     * Starts at 0, so the first accelerometer event always passes the 100 ms gate, because
     * currentTimeMillis is far larger than 100.
     */
    public long lastEventTime;

    /**
     * stepCount holds the sum of the truncated scores in the current window; windowElapsed counts
     * accepted readings times 100, not real elapsed milliseconds.
     */
    public int stepCount, windowElapsed;

    public StepCounter(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        stepRecorder = new VolumeController(context);

        // Opened in private mode from the given context; every read below passes its own default,
        // so a missing entry still gives a usable value.
        prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
    }

    @Override
    public void onSensorChanged(SensorEvent updated) {
        // Events from other sensor types are ignored completely and do not move the timing or the
        // axis baseline.
        if (updated.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final long currentTime = System.currentTimeMillis();
            final long timeInterval = currentTime - lastEventTime;
            // Readings closer than 100 ms to the last accepted one are dropped, so timeInterval is
            // always above 100 and the division below never divides by zero.
            if (timeInterval > 100) {
                // Set only for accepted readings, so the next interval is measured from the last
                // reading that was used, not from a dropped one.
                lastEventTime = currentTime;

                // values[0], values[1] and values[2] are the x, y and z axes of the accelerometer
                // event.
                float currentX = updated.values[0], currentY = updated.values[1],
                        currentZ = updated.values[2];
                // The float sum divided by the long interval stays a float. For example, if the
                // axis sum changes by 1.5 over 150 ms, the score is 1.5 / 150 * 10000 = 100.
                float velocity = Math.abs(currentX + currentY + currentZ - lastX - lastY - lastZ)
                        / timeInterval * 10000;
                // The stored setting is in seconds. The default of 5 gives 5000 ms, which is 50
                // accepted readings at 100 each.
                int windowLength = 1000 * prefs.getInt("2i5pklV1vp", 5);
                if (windowElapsed < windowLength) {
                    // The cast truncates toward zero, so a score of 99.7 adds 99, and a score
                    // below 1 adds nothing.
                    stepCount += (int) velocity;
                    // Always adds exactly 100 no matter how long the gap really was, so a window
                    // closes after a fixed count of accepted readings.
                    windowElapsed += 100;
                } else {
                    // Averages over the count of readings: with a 5000 ms window the divisor is
                    // 50, so a stepCount of 6000 gives a stepRate of 120. The reading that reaches
                    // this branch is not added to stepCount.
                    final int stepRate = stepCount / (windowLength / 100);
                    // The default of 2500 gives a base of 2500 / 25 = 100.
                    final int comfortableRate = prefs.getInt("eqwzNoRhmW", 2500);
                    // newVol is declared here and assigned exactly once in every branch of the
                    // switch below.
                    final int options = prefs.getInt("OjHZNp2YuD", 1), newVol;
                    // Cases 1 to 10 all compute (comfortableRate / 25) * options, with the
                    // division done first, so a rate of 2510 still gives a base of 100, and an
                    // option of 3 gives 300.
                    switch (options) {
                        case 1:
                            newVol = comfortableRate / 25;
                            break;
                        case 2:
                            newVol = (comfortableRate / 25) * 2;
                            break;
                        case 3:
                            newVol = (comfortableRate / 25) * 3;
                            break;
                        case 4:
                            newVol = (comfortableRate / 25) * 4;
                            break;
                        case 5:
                            newVol = (comfortableRate / 25) * 5;
                            break;
                        case 6:
                            newVol = (comfortableRate / 25) * 6;
                            break;
                        case 7:
                            newVol = (comfortableRate / 25) * 7;
                            break;
                        case 8:
                            newVol = (comfortableRate / 25) * 8;
                            break;
                        case 9:
                            newVol = (comfortableRate / 25) * 9;
                            break;
                        // At the top option, with the default rate: 100 * 10 = 1000.
                        case 10:
                            newVol = (comfortableRate / 25) * 10;
                            break;
                        // With a base of 0, every threshold product is 0, so any stepRate above 0
                        // selects max below, and only a rate of exactly 0 keeps the current level.
                        default:
                            // any other option gives zero
                            newVol = 0;
                            break;
                    }

                    // With both defaults, max - currentVol is 15 - 1 = 14, which selects the
                    // longest case below.
                    final int currentVol = prefs.getInt("gdFlaQLETp", 1);
                    final int max = prefs.getInt("xDw36JiiUJ", 15);
                    // Keep the current volume at a low step rate, step it up once per threshold
                    // passed, and go to max when the rate is above all of them.
                    switch (max - currentVol) {
                        // A gap of 1 uses no multipliers: a rate at or below newVol keeps max - 1,
                        // and any higher rate goes to max.
                        case 1: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);
                            break;
                        }

                        // Example with newVol 100: a rate of 90 gives max - 2, a rate of 150 (at
                        // most 200) gives max - 1, and a rate of 250 gives max.
                        case 2: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);
                            break;
                        }

                        // Example with max 15, currentVol 12 and newVol 100: a rate of 150 gives
                        // 13, a rate of 250 (at most 300) gives 14, and a rate of 350 gives 15.
                        case 3: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);
                            break;
                        }

                        // With newVol 100, the bounds here are 100, 200, 300 and 410; an int
                        // stepRate is compared with a float product, so it is widened to float.
                        case 4: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // With newVol 100, the bounds are 100, 200, 300, 410 and 520, so a rate of
                        // 500 gives max - 1.
                        case 5: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Adds stepThresholds[4]; with newVol 100, the top bound is 645, and only
                        // a rate above it reaches max.
                        case 6: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // With newVol 100, a rate between 646 and 770 gives max - 1.
                        case 7: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 6; with newVol 100, the last bound is 920.
                        case 8: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 7; with newVol 100, the last bound is 1095.
                        case 9: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 8; with newVol 100, a rate above 1340 gives max.
                        case 10: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 10, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[8]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 9; with newVol 100, the last bound is 1585.
                        case 11: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 11, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 10, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[8]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[9]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 10; with newVol 100, the last bound is 1830.
                        case 12: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 12, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 11, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 10, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[8]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[9]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[10]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // Uses entries 0 to 11; with newVol 100, the last bound is 2130.
                        case 13: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 13, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 12, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 11, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 10, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[8]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[9]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[10]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[11]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // The default settings land here: with newVol 100 and a stepRate of 120,
                        // the rate is above 100 but at most 200, so the target is 15 - 13 = 2. A
                        // target of max needs a rate above 2500.
                        case 14: {
                            if (stepRate <= newVol) {
                                stepRecorder.fadeVolumeTo(max - 14, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[0]) {
                                stepRecorder.fadeVolumeTo(max - 13, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[1]) {
                                stepRecorder.fadeVolumeTo(max - 12, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[2]) {
                                stepRecorder.fadeVolumeTo(max - 11, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[3]) {
                                stepRecorder.fadeVolumeTo(max - 10, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[4]) {
                                stepRecorder.fadeVolumeTo(max - 9, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[5]) {
                                stepRecorder.fadeVolumeTo(max - 8, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[6]) {
                                stepRecorder.fadeVolumeTo(max - 7, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[7]) {
                                stepRecorder.fadeVolumeTo(max - 6, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[8]) {
                                stepRecorder.fadeVolumeTo(max - 5, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[9]) {
                                stepRecorder.fadeVolumeTo(max - 4, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[10]) {
                                stepRecorder.fadeVolumeTo(max - 3, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[11]) {
                                stepRecorder.fadeVolumeTo(max - 2, windowLength);
                            } else if (stepRate <= newVol * stepThresholds[12]) {
                                stepRecorder.fadeVolumeTo(max - 1, windowLength);
                            } else
                                stepRecorder.fadeVolumeTo(max, windowLength);

                            break;
                        }

                        // A gap of 0, a negative gap or a gap of 15 or more makes no call to
                        // stepRecorder, but the counters below are still cleared.
                        default: {
                            break;
                        }
                    }

                    // Clearing both counters starts a fresh window with the next accepted reading,
                    // so no score carries over from one window to the next.
                    stepCount = 0;
                    windowElapsed = 0;
                }

                // The baseline moves on every accepted reading, including the one that closed a
                // window, so the next score measures change from this reading.
                lastX = currentX;
                lastY = currentY;
                lastZ = currentZ;
            }
        }
    }

    /**
     * Accuracy changes are ignored; readings are used as delivered, whatever their reported
     * accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
