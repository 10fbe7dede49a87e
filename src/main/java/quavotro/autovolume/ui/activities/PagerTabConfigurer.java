package quavotro.autovolume.ui.activities;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Holds the pager and button bar for IntroActivity's tab mediator. Both fields are fixed at
 * construction.
 */
public final class PagerTabConfigurer implements TabLayoutMediator.TabConfigurationStrategy {
    public final FrameLayout layout;
    public final ViewPager2 pager;

    public PagerTabConfigurer(ViewPager2 vp, FrameLayout fl) {
        pager = vp;
        layout = fl;
    }

    /**
     * The tabs are plain dots. Once they are set up, the pager moves the button bar out of the way
     * on the last page.
     */
    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        if (position == 0) {
            pager.registerOnPageChangeCallback(new IntroPageListener(this));
        }
    }

}
