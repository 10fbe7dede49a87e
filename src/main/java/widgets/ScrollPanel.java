package widgets;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import quavotro.autovolume.R;

/**
 * The purchase screen's full-version panel and the list it is moved to the top of.
 */
public final class ScrollPanel {
    public final LinearLayout container;
    public final View view;

    public ScrollPanel(Activity activity, LinearLayout container) {
        this.container = container;
        view = activity.findViewById(R.id.tv_purchase_fullversion);
    }
}
