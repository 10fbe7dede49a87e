package listeners;

import quavotro.autovolume.inappbilling.BillingManager;

/**
 * Hands the verified purchases to the screen, on its UI thread.
 */
public final class UiCallback implements Runnable {
    public final BillingManager manager;
    public final int index;

    public UiCallback(final BillingManager manager, final int index) {
        this.manager = manager;
        this.index = index;
    }

    @Override
    public final void run() {
        this.manager.listener.onPurchasesUpdated(this.manager.purchases);
    }
}
