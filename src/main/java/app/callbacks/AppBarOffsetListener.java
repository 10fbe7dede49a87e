package app.callbacks;

import com.google.android.material.appbar.AppBarLayout;

import quavotro.autovolume.ui.activities.MainActivity;

/**
 * Fades the switch header out once the page scrolls, and back in at the top.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final MainActivity activity;

    public AppBarOffsetListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
        if (verticalOffset == 0) {
            this.activity.setHeaderAlpha(0, 1.0f);
        } else {
            this.activity.setHeaderAlpha(1, 0.0f);
        }
    }
}
