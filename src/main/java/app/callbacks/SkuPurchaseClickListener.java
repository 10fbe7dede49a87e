/*
 * Click listener on the purchase screen: index 0 highlights price card 2, and any other index
 * starts a billing purchase for the price card currently selected on the activity. Cards 1 to 5
 * map to slots 0 to 4 of the discount details array when a discount is active, and of the regular
 * price details array otherwise. Nothing is launched when hackDetected is set, when the selection
 * is outside 1 to 5, or when the matching slot is null.
 */
package app.callbacks;

import android.view.View;

import quavotro.autovolume.ui.activities.PurchaseActivity;

public final class SkuPurchaseClickListener implements View.OnClickListener {
    public final int index;
    public final PurchaseActivity activity;

    public SkuPurchaseClickListener(final PurchaseActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                this.activity.highlightPriceCard(2);
                return;
            }
            default: {
                // When the flag is set, the whole purchase branch is skipped silently, with no
                // message shown.
                if (!this.activity.hackDetected) {
                    // The discount flag decides which array the selection indexes, and it is read
                    // at click time, so a change between clicks switches which product is
                    // launched.
                    if (this.activity.discountActive) {
                        // selectedPrice is 1-based: card 1 reads slot 0 and card 5 reads slot 4.
                        switch (this.activity.selectedPrice) {
                            case 1: {
                                // A null slot is skipped, so no purchase starts for that card.
                                if (this.activity.discountDetails[0] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.discountDetails[0]);
                                return;
                            }
                            case 2: {
                                if (this.activity.discountDetails[1] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.discountDetails[1]);
                                return;
                            }
                            case 3: {
                                if (this.activity.discountDetails[2] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.discountDetails[2]);
                                return;
                            }
                            case 4: {
                                if (this.activity.discountDetails[3] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.discountDetails[3]);
                                return;
                            }
                            case 5: {
                                if (this.activity.discountDetails[4] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.discountDetails[4]);
                                return;
                            }
                            // Any selection outside 1 to 5, including 0, launches nothing.
                            default: {
                                return;
                            }
                        }
                    } else {
                        // Uses the same mapping as the discount branch; for example, selectedPrice
                        // 3 launches priceDetails[2].
                        switch (this.activity.selectedPrice) {
                            case 1: {
                                // Each case null-checks only its own slot, so a null entry blocks
                                // that one card and not the others.
                                if (this.activity.priceDetails[0] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.priceDetails[0]);
                                return;
                            }
                            case 2: {
                                if (this.activity.priceDetails[1] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.priceDetails[1]);
                                return;
                            }
                            case 3: {
                                if (this.activity.priceDetails[2] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.priceDetails[2]);
                                return;
                            }
                            case 4: {
                                if (this.activity.priceDetails[3] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.priceDetails[3]);
                                return;
                            }
                            case 5: {
                                if (this.activity.priceDetails[4] == null)
                                    return;
                                this.activity.billingClient.launchPurchase(this.activity.priceDetails[4]);
                                return;
                            }
                            // Out-of-range selections end here and return without a purchase.
                            default: {
                                return;
                            }
                        }
                    }
                }

            }
        }
    }
}
