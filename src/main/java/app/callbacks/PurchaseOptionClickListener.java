/*
 * Click listener that picks a price card on the purchase screen: index 0 highlights card 1, and
 * any other index highlights card 5.
 */
package app.callbacks;

import android.view.View;

import quavotro.autovolume.ui.activities.PurchaseActivity;

public final class PurchaseOptionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0 versus non-zero changes the behaviour.
     */
    public final int index;
    public final PurchaseActivity activity;

    public PurchaseOptionClickListener(final PurchaseActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.activity.highlightPriceCard(1);
                return;
            }
            default: {
                this.activity.highlightPriceCard(5);
            }
        }
    }
}
