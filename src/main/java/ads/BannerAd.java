package ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Convenience wrapper for creating and managing an AdMob banner view inside a FrameLayout container.
 */
public final class BannerAd {

    public final FrameLayout container;
    public final AdView view;
    public final AdRequest request;

    // Create a banner holder bound to a unit id and container
    public BannerAd(Activity activity, AdSize size, String adUnitId, FrameLayout container) {
        this.container = container;
        // A single request is built once and reused for every load.
        this.request = new AdRequest.Builder().build();

        view = new AdView(activity);
        view.setAdSize(size);
        view.setAdUnitId(adUnitId);
    }

    public static AdSize getAdaptiveBannerSize(Activity activity) {
        var display = activity.getWindowManager().getDefaultDisplay();
        var dm = new DisplayMetrics();
        display.getMetrics(dm);

        float density = dm.density;
        // The adaptive size API takes a width in dp, for example 1080 px / 2.75 density gives 392
        // dp. The cast truncates.
        var adWidth = (int) (dm.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    // Release the ad view resources
    public final void destroy() {
        try { view.destroy(); } catch (Exception ignored) {}
    }

    // Load the banner unless a load is running and attach it to the container once loaded
    public final void load() {
        // Skipping while a load is running avoids overlapping requests on the same view.
        if (view.isLoading()) return;

        view.loadAd(request);
        // Every load call replaces the listener, so only one attach handler is active.
        view.setAdListener(new AdListener() {
            @Override
            public final void onAdLoaded() {
                // Emptying the container first detaches the view on reloads, so addView does not
                // fail on a view that already has a parent.
                container.removeAllViews();
                container.addView(view);
                super.onAdLoaded();
            }
        });
    }
}
