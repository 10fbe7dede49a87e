package task;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.io.File;

/**
 * Index 4 deletes the recorder's throw-away output file; index 5 scrolls the intro's tab strip to
 * its start on a right-to-left screen.
 */
public final class PathTask implements Runnable {
    public final Object owner;
    public final int index;

    public PathTask(final Object owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 4: {
                new File((String) this.owner).delete();
                return;
            }
            default: {
                ((TabLayout) this.owner).fullScroll(View.FOCUS_RIGHT);
            }
        }
    }
}
