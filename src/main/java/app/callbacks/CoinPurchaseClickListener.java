/*
 * Handles two kinds of click on the purchase screen, chosen by index: index 0 highlights price
 * card 4, and any other index tries to unlock premium with coins. The coin path reads the current
 * count from the activity's counter. With at least 25 coins it marks premium as purchased and
 * switches the screen to the full-version state; otherwise it shows the enoughcoin string and
 * writes the flag as false.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import quavotro.autovolume.R;
import quavotro.autovolume.ui.activities.PurchaseActivity;

import java.util.Objects;

public final class CoinPurchaseClickListener implements View.OnClickListener {
    /**
     * Only 0 versus non-zero matters: 0 selects the highlight action and every other value selects
     * the coin unlock.
     */
    public final int index;
    public final PurchaseActivity activity;

    public CoinPurchaseClickListener(final PurchaseActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.activity.highlightPriceCard(4);
                return;
            }
            default: {
                // The count is read fresh on each click from the activity's preferences through
                // its utils helper.
                final int coins = this.activity.coinCounter.count(this.activity.preferences, this.activity.utils);
                Objects.requireNonNull(this.activity.skuCatalog);
                // Threshold example: 24 coins takes this branch and writes false, while 25 takes
                // the success branch.
                if (coins < 25) {
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.enoughcoin), Toast.LENGTH_SHORT).show();
                    // A failed attempt writes false instead of leaving the earlier state
                    // untouched.
                    this.activity.premiumState.setPurchased(false);
                } else {
                    this.activity.premiumState.setPurchased(true);
                    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                    this.activity.showFullVersionState();
                }

            }
        }
    }
}
