/*
 * Runs from the view's message queue and hands the decode of one fixed background resource to a
 * new background thread.
 */
package app.ambient;

import android.app.Activity;
import android.widget.ImageView;

import quavotro.autovolume.R;

public final class DrawableLoadStarter implements Runnable {
    public final BackgroundCache cache;
    public final Activity activity;
    public final int resourceId;
    public final ImageView view;

    public DrawableLoadStarter(final BackgroundCache cache, final Activity activity, final ImageView view) {
        this.cache = cache;
        this.activity = activity;
        this.resourceId = R.drawable.bk;
        this.view = view;
    }

    @Override
    public final void run() {
        // Each run starts a separate thread, and DrawableLoader does the decoding there rather
        // than on the calling thread.
        new Thread(new DrawableLoader(cache, activity, resourceId, view)).start();
    }
}
