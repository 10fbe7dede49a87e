package androidx.appcompat.widget;

import androidx.core.widget.NestedScrollView;

/**
 * Posted view work, chosen by index: 5 scrolls the main page back to its top.
 */
public final class ScrollToTopTask implements Runnable {
    public final Object owner;
    public final int index;

    public ScrollToTopTask(final Object owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        ((NestedScrollView) this.owner).scrollTo(0, 0);
    }
}
