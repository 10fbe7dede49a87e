package app.callbacks;

import android.animation.ValueAnimator;

import quavotro.autovolume.ui.activities.MainActivity;

/**
 * Moves the volume gauge; the bar runs at ten steps a level, the text shows the level.
 */
public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;

    public ProgressAnimatorListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final int progress = (int) animation.getAnimatedValue();
        this.activity.volumeBar.setProgress(progress);
        this.activity.volumeText.setText(String.valueOf(progress / 10));
    }
}
