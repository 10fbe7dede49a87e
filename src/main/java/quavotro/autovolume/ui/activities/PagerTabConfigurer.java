package quavotro.autovolume.ui.activities;

import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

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

}
