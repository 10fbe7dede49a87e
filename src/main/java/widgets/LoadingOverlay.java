package widgets;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message laid over the container while the purchase screen waits for its prices.
 */
public final class LoadingOverlay {
    public final FrameLayout container;
    public final TextView view;
    public boolean shown;

    public LoadingOverlay(Activity activity, FrameLayout container, String message) {
        this.container = container;
        view = new TextView(activity);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
    }
}
