/*
 * Queries Play Billing for in-app product details on whatever thread runs it. The result reaches
 * the manager's listener through the manager's activity UI thread. The manager's lock is released
 * once the query answers.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import quavotro.autovolume.inappbilling.BillingManager;

/**
 * Asks Play for the details of the listed products and hands them to the screen on its UI thread.
 */
public final class BillingQueryTask implements Runnable {
    public final BillingManager manager;
    public final List<String> skuList;
    public final int index;

    public BillingQueryTask(final BillingManager manager, final List<String> skuList, final int index) {
        this.manager = manager;
        this.skuList = skuList;
        this.index = index;
    }

    @Override
    public final void run() {
        // All listed ids are queried as one-time in-app products, not subscriptions.
        final SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(this.skuList).setType(BillingClient.SkuType.INAPP).build();
        this.manager.billingClient.querySkuDetailsAsync(params, (result, details) -> {
            // A null list skips the listener but still reaches the unlock below.
            if (details != null) {
                this.manager.context.runOnUiThread(() -> this.manager.listener.onSkuDetailsLoaded(details));
            }
            // This runs on every response, so the lock is released whether or not details came
            // back.
            this.manager.unlock();
        });
    }
}
