/*
 * Decodes a drawable resource at a reduced sample size, stores it in BackgroundCache's static
 * field, then posts a UiTask for the view to the activity's UI thread. The first decode reads only
 * the bitmap's bounds, and these together with the view's maximum size pick the sample size for
 * the second, full decode.
 */
package app.ambient;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.emoji2.text.UiTask;

public final class DrawableLoader implements Runnable {
    public final BackgroundCache cache;
    public final Activity activity;
    public final int resourceId;
    public final ImageView view;

    public DrawableLoader(final BackgroundCache cache, final Activity activity, final int resourceId, final ImageView view) {
        this.cache = cache;
        this.activity = activity;
        this.resourceId = resourceId;
        this.view = view;
    }

    @Override
    public final void run() {
        if (activity != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            final Resources resources = activity.getResources();
            // Bounds-only decoding allocates no pixels and only fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resourceId, options);

            final int viewWidth = view.getMaxWidth();
            final int viewHeight = view.getMaxHeight();
            final int bitmapHeight = options.outHeight;
            final int bitmapWidth = options.outWidth;
            int inSampleSize = 1;

            // Double the sample size while the halved bitmap still covers the view's maximum size
            if (bitmapHeight > viewHeight || bitmapWidth > viewWidth)
                for (final int halfHeight = bitmapHeight / 2, halfWidth = bitmapWidth / 2;
                     halfHeight / inSampleSize >= viewHeight && halfWidth / inSampleSize >= viewWidth;
                     inSampleSize *= 2);

            // Example: a 4000x3000 bitmap with a 1000x750 maximum gives halves of 2000x1500. Sizes
            // 1 and 2 keep both halves at or above the maximum and 4 does not, so the sample size
            // ends at 4.
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            BackgroundCache.cachedDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resourceId, options));
            activity.runOnUiThread(new UiTask(view, 10));
        }
    }
}
