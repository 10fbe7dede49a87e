/*
 * Bridges billing setup to the work waiting on it. A successful connection marks the manager
 * started and launches the given thread. A failed one only releases the lock that thread would
 * otherwise release, and a later disconnect clears the started flag.
 */
package connect;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import quavotro.autovolume.inappbilling.BillingManager;

/**
 * Starts the waiting billing thread once the client connects; a failed connection only releases
 * the manager's lock.
 */
public final class StartThreadOnConnect implements BillingClientStateListener {
    public final BillingManager manager;
    public final Thread thread;
    public final int index;
    public final boolean retried;

    public StartThreadOnConnect(final BillingManager manager, final Thread thread, final int index, final boolean retried) {
        this.manager = manager;
        this.thread = thread;
        this.index = index;
        this.retried = retried;
    }

    @Override
    public final void onBillingSetupFinished(final BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The flag is set before the thread starts, so the work in the thread sees the client
            // as started.
            this.manager.started = true;
            this.thread.start();
        } else {
            // Without this, a failed setup would leave the lock held, because the thread that
            // releases it never runs.
            this.manager.unlock();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // A disconnect only clears the flag; the lock is not released and no reconnect is tried
        // here.
        this.manager.started = false;
    }
}
