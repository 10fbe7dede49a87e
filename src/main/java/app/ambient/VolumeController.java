/*
 * Moves the music stream volume to a target level one step at a time on a main-looper handler,
 * broadcasting each new level so a progress display can follow. fadeVolumeTo cancels any fade in
 * progress and records how many steps the move takes. It then posts a runnable that re-reads the
 * volume, moves it one level toward the target and re-posts itself until the two match.
 */
package app.ambient;

import config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

//--------------------------------------------------------------------------
// Sets the device's volume and broadcasts extras
//--------------------------------------------------------------------------
public final class VolumeController {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AudioManager audioManager;
    public final Context context;
    public final AppConfig extras = new AppConfig();
    /**
     * Level distance between the current and target volume when the latest fade began; the
     * stepping runnable divides by it, and it is never zero there because equal levels return
     * early.
     */
    public int volumeStep;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Broadcasts action "update_pb" with the new level and the delay for the receiver's animation.
     */
    public static void sendProgressBroadcast(VolumeController volumeController,
                                              int animLevel,
                                              int animDelay) {
        Intent intent = new Intent();

        intent.setAction("update_pb");
        intent.putExtra("extra_level", animLevel);
        intent.putExtra("anim_delay", animDelay);

        volumeController.context.sendBroadcast(intent);
    }

    public final void fadeVolumeTo(int targetLevel, int animDelay) {
        final int currentLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentLevel == targetLevel) {
            return;
        }

        // Determine the number of steps based on the difference of the current and target values
        volumeStep = (currentLevel > targetLevel) ? currentLevel - targetLevel
                                                  : targetLevel - currentLevel;
        // Drops pending steps of an earlier fade on this handler, so two fades never step the
        // volume against each other; SpeedVolumeTask's schedule is on a different Handler and is
        // untouched.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-reads the volume on each step, so a change made elsewhere mid-fade is
                // continued from the new value.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // With animDelay 10000 and four steps, each step waits 5000 / 4 = 1250 ms and the
                // receiver is told to animate over 1250 - 125 = 1125 ms.
                final int stepDelay = (animDelay / 2) / volumeStep;
                final int endDelay = stepDelay - stepDelay / 10;

                if (volume < targetLevel) {
                    volume++;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sendProgressBroadcast(VolumeController.this, volume, endDelay);
                    handler.postDelayed(this, stepDelay);
                } else if (volume > targetLevel) {
                    volume--;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sendProgressBroadcast(VolumeController.this, volume, endDelay);
                    handler.postDelayed(this, stepDelay);
                } else {
                    // Target reached: nothing is re-posted, so the chain ends here.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }
}
