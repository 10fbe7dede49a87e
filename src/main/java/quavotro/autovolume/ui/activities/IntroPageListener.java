/*
 * Shows or hides the owner's bottom layout as the user scrolls the intro pager: ViewPager2 calls
 * onPageScrolled on every scroll frame, and each call starts a 350 ms animation. From page index 4
 * on, the layout slides down by its own height and turns invisible when the slide ends; on earlier
 * pages it is made visible and slid back to its resting position.
 */
package quavotro.autovolume.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.viewpager2.widget.ViewPager2;

public final class IntroPageListener extends ViewPager2.OnPageChangeCallback {
    public final PagerTabConfigurer owner;

    public IntroPageListener(PagerTabConfigurer owner) {
        super();
        this.owner = owner;
    }

    // Slides the indicator away from page 4 on and back in before it
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewPropertyAnimator ani;
        if (position < 4) {
            owner.layout.setVisibility(View.VISIBLE);
            ani = owner.layout.animate().translationY(0).setDuration(350);
            // Clearing the listener keeps a hide callback set on an earlier frame from making the
            // layout invisible at the end of this show animation.
            ani.setListener(null);
        } else {
            ani = owner.layout.animate().translationY(owner.layout.getHeight()).setDuration(350);
            ani.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE keeps the layout's space, so getHeight still gives the distance
                    // for the next slide.
                    owner.layout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
