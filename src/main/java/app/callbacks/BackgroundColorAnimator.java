/*
 * Drives a view's background colour from a ValueAnimator. On every frame the animator's current
 * value is applied as the colour.
 */
package app.callbacks;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public BackgroundColorAnimator(final View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animator must produce Integer values, such as an ARGB evaluator does; any other
        // value type fails this cast.
        this.view.setBackgroundColor((int) animation.getAnimatedValue());
    }
}
