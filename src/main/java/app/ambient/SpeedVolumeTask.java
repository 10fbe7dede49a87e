/*
 * Averages the speed samples SpeedTracker collected over each interval, maps that average to a
 * music-volume level and re-posts itself to run again after the interval. The level lies between
 * two stored preferences, a lower and an upper level. The band for curLevel ends at the per-level
 * unit, and each higher band ends at that unit times the next speedThresholds entry plus a stored
 * offset. After each run, whether or not a level was set, the tracker's sum and count are zeroed
 * so the next average covers only the new interval.
 */
package app.ambient;

import android.content.SharedPreferences;

//--------------------------------------------------------------------------
// Periodically sets the device's volume based on the calculated average speed
//--------------------------------------------------------------------------
public final class SpeedVolumeTask implements Runnable {
    /**
     * Shared with the location callback: this task reads and resets the tracker's speedSum and
     * sampleCount and schedules itself on the tracker's handler.
     */
    public final SpeedTracker tracker;
    // Seconds between two volume adjustments
    public final int intervalSeconds;

    /**
     * Constructing the task schedules nothing; one first post of it to tracker.handler is needed,
     * after which run keeps re-posting itself.
     */
    public SpeedVolumeTask(SpeedTracker tracker, int intervalSeconds) {
        this.tracker = tracker;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void run() {
        // This is the mean speed in the chosen unit;
        // samples of 10 and 20 give 15. With no samples it is 0.0 / 0, which gives NaN rather than
        // an exception because the division is done in double.
        double avgSpeed = tracker.speedSum / tracker.sampleCount;
        // Fade duration in milliseconds for every fadeVolumeTo call below. VolumeController
        // spreads its steps over about half of it, so a 10-second interval gives a fade of about 5
        // seconds that ends before the next run.
        int animDelay = intervalSeconds * 1000;
        // if no speed calculated, skip adjusting and start over the task
        if (!Double.isNaN(avgSpeed)) {
            // Get users' preferences according to app settings
            int baseOffset = tracker.prefs.getInt("KnUrCS3WXG", 0);
            // Speed scale; with the default of 100 the per-level unit is 4.0 in the chosen speed
            // unit.
            int baseSpeed  = tracker.prefs.getInt("YfNDUhm6ID", 100);
            // Level used at the lowest speeds, default 1.
            int curLevel   = tracker.prefs.getInt("75T8QcVxHq", 1);
            // Level used above the last band, default 15; with both defaults the span is 14 and
            // the last case below applies.
            int maxLevel   = tracker.prefs.getInt("E5mMeSjK5J", 15);
            // Float division, so a scale of 90 gives 3.6 rather than 3; every band edge is a
            // multiple of this unit.
            final float unitsPerLevel = baseSpeed / 25.0f;

            //----------------------------------------------------------------------------------
            // Set volume level based on the average speed and the level range of the device;
            // a speed above every threshold of the range sets the highest level
            //----------------------------------------------------------------------------------
            switch (maxLevel - curLevel) {
                // Span of one level: only the lowest band exists, so with a unit of 4.0 an average
                // of 4.0 keeps curLevel and 4.1 goes straight to maxLevel.
                case 1:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of two: the middle band runs from the unit up to unit times 2 plus
                // baseOffset. With unit 4.0 and offset 0, an average of 6 gives curLevel + 1 and 9
                // gives maxLevel. The lowest edge carries no offset, while every later edge does.
                case 2:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of three uses thresholds[0] and [1]; with unit 4.0 and offset 0 the edges
                // are 4, 8 and 12, so an average of 10 lands on curLevel + 2.
                case 3:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of four adds thresholds[2]; unit 4.0 gives edges 4, 8, 12 and 17, so an
                // average of 15 gives curLevel + 3 and 17.5 gives maxLevel.
                case 4:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of five: the last edge is the unit times 5.5 plus offset, 22 with unit 4.0
                // and offset 0, so an average of 20, above 17, gives curLevel + 4.
                case 5:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of six: a positive offset moves every edge but the first up. Unit 4.0 and
                // offset 2 give edges 4, 10, 14, 19, 24 and 30, so an average of 25 gives curLevel
                // + 5.
                case 6:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of seven reaches thresholds[5], 8.5; with unit 3.6 from a scale of 90 and
                // offset 0 that edge is 30.6, and averages above it give maxLevel.
                case 7:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of eight: a negative offset lowers the later edges. With unit 4.0 and
                // offset -3, thresholds[5] gives 31 and thresholds[6] gives 41 - 3 = 38, so an
                // average of 37 gives curLevel + 7.
                case 8:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of nine: above the lowest band, the edges are the unit times 2, 3, 4.25,
                // 5.5, 7, 8.5, 10.25 and 12.25, plus offset. With unit 4.0 the last two are 41 and
                // 49, so an average of 45 gives curLevel + 8.
                case 9:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of ten: thresholds[8] is 14.75, an edge of 59 with unit 4.0; an average of
                // 60 is past it and gives maxLevel, which here is curLevel + 10.
                case 10:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[8] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 9, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of eleven: thresholds[9], 17.25, adds a top edge of 69 with unit 4.0; an
                // average of 65 lies between 59 and 69 and gives curLevel + 10.
                case 11:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[8] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 9, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[9] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 10, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of twelve: thresholds[10], 19.75, adds an edge of 79 with unit 4.0. An
                // average of exactly 79 still gives curLevel + 11, because each comparison is
                // inclusive.
                case 12:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[8] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 9, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[9] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 10, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[10] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 11, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of thirteen: thresholds[11], 22.25, adds an edge of 89 with unit 4.0, and
                // averages above 89 give maxLevel.
                case 13:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[8] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 9, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[9] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 10, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[10] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 11, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[11] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 12, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Span of fourteen, where the default levels 1 and 15 fall, uses all 13
                // thresholds. With unit 4.0 and offset 0, an average of 10 gives level 3, 50 gives
                // level 10, and anything above 99 gives 15.
                case 14:
                    if (avgSpeed <= unitsPerLevel) {
                        tracker.volumeController.fadeVolumeTo(curLevel, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[0] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 1, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[1] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 2, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[2] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 3, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[3] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 4, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[4] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 5, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[5] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 6, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[6] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 7, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[7] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 8, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[8] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 9, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[9] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 10, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[10] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 11, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[11] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 12, animDelay);
                    } else if (avgSpeed <= unitsPerLevel * tracker.speedThresholds[12] + baseOffset) {
                        tracker.volumeController.fadeVolumeTo(curLevel + 13, animDelay);
                    } else {
                        tracker.volumeController.fadeVolumeTo(maxLevel, animDelay);
                    }
                    break;
                // Spans of zero or less, or above 14, match no case, so the volume stays as it is
                // for this interval. A case for a span of 15 would need a fourteenth threshold
                // entry.
                default:
                    break;
            }
        }
        // The reset runs even when the average was NaN or no case matched, so samples never carry
        // over into the next interval.
        tracker.speedSum = 0;
        tracker.sampleCount = 0;
        // The delay is computed in long, and each run schedules the next on the tracker's
        // main-looper handler, so the loop goes on without further calls from outside.
        tracker.handler.postDelayed(this, intervalSeconds * 1000L);
    }
}
