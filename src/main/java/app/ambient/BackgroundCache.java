/*
 * Applies a shared background drawable to a view, or starts loading it when none is cached yet.
 */
package app.ambient;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class BackgroundCache {
    /**
     * Static, so every instance reuses one decode.
     */
    public static BitmapDrawable cachedDrawable;

    public final void applyBackground(final ImageView view, final Activity activity) {
        final BitmapDrawable drawable = cachedDrawable;
        if (drawable != null)
            view.setBackground(drawable);
        else
            view.post(new DrawableLoadStarter(this, activity, view));
    }
}
