package app.ambient;

import util.Guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import listeners.PhoneStateReceiver;
import task.PathTask;
import reporting.ErrorReporter;

/**
 * Samples the recorder's amplitude and passes a level derived from its average to the volume controller.
 */

public final class AmplitudeRecorder {

    public final PathBuilder outputPathProvider;
    public final Handler handler;
    public final Context context;
    public final VolumeController levelStore;

    public final Guard guard;
    public final SharedPreferences prefs;

    public MediaRecorder recorder;
    /**
     * This is the sum of getMaxAmplitude readings for the current cycle, each at most 32767.
     * Twenty samples peak at 655340, and an int holds about 65538 such samples, roughly 4.5 hours
     * of 250 ms ticks.
     */
    public int amplitudeSum;
    public int elapsedMs;
    /**
     * These are multipliers of min that give ascending upper bounds: level min_level + i + 1
     * covers averages up to min * levelThresholds[i]. A spread of k levels uses the first k - 1
     * entries, so the default spread of 14 uses all 13. They must stay ascending because each
     * chain takes the first bound the average falls under.
     */
    public final int[] levelThresholds = {2, 3, 6, 9, 15, 21, 40, 80, 150, 210, 280, 380, 500};

    public AmplitudeRecorder(Context context) {
        // The loop posts to the main looper, so every tick runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.outputPathProvider = new PathBuilder();
        this.elapsedMs = 0;
        this.context = context;
        this.levelStore = new VolumeController(context);
        this.guard = new Guard();
        this.prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
    }

    /**
     * Start recording amplitude.
     */
    public final void startRecording() {
        // Only the first call sets up a recorder and posts the loop. Repeated calls do nothing
        // until stopRecording clears the field.
        if (recorder == null) {
            recorder = new MediaRecorder();

            // Setup
            try { recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER); }
            catch (Exception e) {
                // Falls back from camcorder to default to microphone as the audio source,
                // reporting each failure.
                ErrorReporter.getInstance().report(e);
                try { recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); }
                catch (Exception e2) {
                    ErrorReporter.getInstance().report(e2);
                    try { recorder.setAudioSource(MediaRecorder.AudioSource.MIC); }
                    catch (Exception e3) {
                        ErrorReporter.getInstance().report(e3);
                        // If all three sources fail, the method returns without posting the loop.
                        // The unconfigured recorder stays assigned, so further calls do nothing
                        // until stopRecording clears it.
                        return;
                    }
                }
            }
            // Failures while configuring, preparing or starting are reported, and the method
            // returns without posting the loop, which could not read a failed recorder.
            try {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                // From Android Q the audio goes to the path from the path builder, and older
                // versions write it to /dev/null. This class never reads the written audio;
                // stopRecording passes the same path to a PathTask on Q and above.
                recorder.setOutputFile((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? outputPathProvider.getFilePath(context) : "/dev/null");
                recorder.prepare();

                // Start recording
                recorder.start();
            } catch (Exception e) { ErrorReporter.getInstance().report(e); return; }

            // Add delayed repeating task
            handler.post(new Runnable() {
                @Override public void run() {
                    // Read on every tick, so a changed duration applies from the next tick. It is
                    // stored in seconds, default 5, giving 5000 ms.
                    final int sampling_duration_ms = (prefs.getInt("2Uy7HYpaPq", 5) * 1000);
                    int timeMs = elapsedMs;
                    // Each tick either adds one sample or, once the elapsed time reaches the
                    // configured duration, evaluates the cycle; the evaluating tick adds no
                    // sample. With the default 5 s that is 20 samples, taken at elapsed 0 to 4750
                    // ms, and the average is sum / (5000 / 250) = sum / 20. A stored duration of 0
                    // makes that divisor zero, so the setting must be at least 1. The divisor uses
                    // the duration read on the evaluating tick, so it matches the sample count
                    // only if the setting did not change during the cycle.
                    if (timeMs < sampling_duration_ms) {
                        // Add the current max amplitude to the record
                        amplitudeSum += recorder.getMaxAmplitude();
                        // This matches the 250 ms repost delay, so the elapsed time counts ticks
                        // rather than measuring wall time.
                        timeMs += 250;
                    } else {
                        // Set the volume level depending on mean amplitude
                        int average = amplitudeSum / (sampling_duration_ms / 250);
                        int baseAmplitude = prefs.getInt("T89yYRCm1p", 25000) / 500;
                        int response = prefs.getInt("fUFAFXmSBB", 1);
                        // A response outside 1..10 makes min 0, and then every bound is 0. A zero
                        // average gives min_level, and any positive average gives max_level. With
                        // the defaults, 25000 / 500 = 50, times 1, so min = 50.
                        int min = (response >= 1 && response <= 10) ? baseAmplitude * response : 0;
                        // The level range is read on every evaluation, with defaults 1 and 15, a
                        // spread of 14.
                        int min_level = prefs.getInt("BCBCiqIcic", 1);
                        int max_level = prefs.getInt("SnhrP7iKjP", 15);

                        /*
                         * The cases are grouped by the number of levels between
                         * the minimum and the maximum level. No level is set while a call is on.
                         */
                        if (!PhoneStateReceiver.inCall) switch (max_level - min_level) {
                            // A spread of k levels checks min and then min *
                            // levelThresholds[0..k-2]. Averages up to min give min_level, each
                            // following bound adds one level, and anything above the last bound
                            // gives max_level. Case 1 has only min as a bound.
                            case 1:
                                if (average > min) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                else if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                break;
                            case 2:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average > (min * levelThresholds[0])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 3:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average > (min * levelThresholds[1])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 4:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average > (min * levelThresholds[2])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 5:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average > (min * levelThresholds[3])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 6:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average > (min * levelThresholds[4])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 7:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average > (min * levelThresholds[5])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 8:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average > (min * levelThresholds[6])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 9:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average > (min * levelThresholds[7])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 10:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[8])) levelStore.fadeVolumeTo(min_level + 9, sampling_duration_ms);
                                else if (average > (min * levelThresholds[8])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 11:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[8])) levelStore.fadeVolumeTo(min_level + 9, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[9])) levelStore.fadeVolumeTo(min_level + 10, sampling_duration_ms);
                                else if (average > (min * levelThresholds[9])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 12:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[8])) levelStore.fadeVolumeTo(min_level + 9, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[9])) levelStore.fadeVolumeTo(min_level + 10, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[10])) levelStore.fadeVolumeTo(min_level + 11, sampling_duration_ms);
                                else if (average > (min * levelThresholds[10])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 13:
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[8])) levelStore.fadeVolumeTo(min_level + 9, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[9])) levelStore.fadeVolumeTo(min_level + 10, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[10])) levelStore.fadeVolumeTo(min_level + 11, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[11])) levelStore.fadeVolumeTo(min_level + 12, sampling_duration_ms);
                                else if (average > (min * levelThresholds[11])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            case 14:
                                // With the defaults (min 50, levels 1 to 15), an average of 120 is
                                // above 50 and 100 but not above 150, so level 3 is set.
                                if (average <= min) levelStore.fadeVolumeTo(min_level, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[0])) levelStore.fadeVolumeTo(min_level + 1, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[1])) levelStore.fadeVolumeTo(min_level + 2, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[2])) levelStore.fadeVolumeTo(min_level + 3, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[3])) levelStore.fadeVolumeTo(min_level + 4, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[4])) levelStore.fadeVolumeTo(min_level + 5, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[5])) levelStore.fadeVolumeTo(min_level + 6, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[6])) levelStore.fadeVolumeTo(min_level + 7, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[7])) levelStore.fadeVolumeTo(min_level + 8, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[8])) levelStore.fadeVolumeTo(min_level + 9, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[9])) levelStore.fadeVolumeTo(min_level + 10, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[10])) levelStore.fadeVolumeTo(min_level + 11, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[11])) levelStore.fadeVolumeTo(min_level + 12, sampling_duration_ms);
                                else if (average <= (min * levelThresholds[12])) levelStore.fadeVolumeTo(min_level + 13, sampling_duration_ms);
                                else if (average > (min * levelThresholds[12])) levelStore.fadeVolumeTo(max_level, sampling_duration_ms);
                                break;
                            // A spread of 0, a negative spread or one above 14 sets no level. The
                            // sum and timer still reset below.
                            default: break;
                        }

                        // Reset sum and timer
                        amplitudeSum = 0;
                        // Both the sum and the timer restart so the next cycle averages only its
                        // own samples.
                        timeMs = 0;
                    }

                    // Update time value
                    elapsedMs = timeMs;

                    // Post again 250ms later
                    handler.postDelayed(this, 250);
                }
            });
        }
    }

    /**
     * Stop recording amplitude.
     */
    public final void stopRecording() {
        // Cancels the sampling loop before the recorder is released and nulled, so no queued tick
        // reads a released or null recorder. This clears every callback and message on this
        // handler, not only the loop.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            // stop() throws when the recorder was never started, for instance when prepare or
            // start failed above. Ignoring that lets release() still run.
            try { recorder.stop(); } catch (Exception ignore) {}
            recorder.release();
            recorder = null;
            // Cleared along with the recorder so a later startRecording begins a fresh cycle.
            amplitudeSum = 0;
            elapsedMs = 0;

            // Runs on a new thread so the caller does not wait. This only happens on Q and above,
            // where a real file path was used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) new Thread(new PathTask(outputPathProvider.getFilePath(context), 4)).start();
        }
    }
}
