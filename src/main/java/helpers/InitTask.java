package helpers;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import quavotro.autovolume.inappbilling.BillingManager;

/**
 * Runs once billing is connected: the screen queries its prices, and the purchases the user
 * already owns go through the manager's check.
 */
public final class InitTask implements Runnable {
    public final BillingManager manager;
    public final Activity activity;
    public final BillingManager.PurchaseListener listener;
    public final int index;

    public InitTask(final BillingManager manager, final Activity activity, final BillingManager.PurchaseListener listener, final int index) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(this.listener::queryPrices);
        this.manager.billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this.manager::onPurchasesUpdated);
    }
}
