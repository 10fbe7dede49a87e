package tasks;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import quavotro.autovolume.inappbilling.BillingManager;

/**
 * Billing work that holds the manager's lock: index 5 runs a callback, index 6 acknowledges a
 * purchase by its token. Either unlocks when done.
 */
public final class PurchaseTask implements Runnable {
    public final BillingManager manager;
    public final int index;
    public final Object data;

    public PurchaseTask(final BillingManager manager, final int index, final Object data) {
        this.manager = manager;
        this.index = index;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 5: {
                ((Runnable) this.data).run();
                this.manager.unlock();
                return;
            }
            default: {
                final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken((String) this.data).build();
                this.manager.billingClient.acknowledgePurchase(params, result -> this.manager.unlock());
            }
        }
    }
}
