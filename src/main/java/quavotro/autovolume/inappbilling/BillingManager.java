/*
 * Wraps a Play BillingClient for one Activity. The constructor builds the client with itself as
 * purchase listener and connects, handing over an init thread to run once connected. Work that
 * needs the client goes through runAfterConnect, executeRequest or launchPurchase: each starts a
 * thread at once when started is true and otherwise connects first. onPurchasesUpdated verifies
 * each purchase signature against a key from native code, queues acknowledgement of unacknowledged
 * purchases, keeps the verified ones and posts a UI callback. lock and unlock bracket work in
 * flight, so a disconnect asked for meanwhile is held until unlock.
 */
package quavotro.autovolume.inappbilling;

import tasks.PurchaseTask;

import helpers.InitTask;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import security.Signatures;

import connect.StartThreadOnConnect;

import quavotro.autovolume.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.UiCallback;

import reporting.ErrorReporter;

public class BillingManager implements PurchasesUpdatedListener {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Owning Activity, used as the client's context, for runOnUiThread and for the cancel toast.
     */
    public final Activity context;
    /**
     * Read before each request to choose between starting the thread now and calling
     * startConnection first; nothing in this class assigns it.
     */
    public boolean started;
    /**
     * Set to null by disconnect after endConnection.
     */
    public BillingClient billingClient;
    public final PurchaseListener listener;
    /**
     * Verified purchases in the PURCHASED state, appended by onPurchasesUpdated; a purchase
     * delivered twice is stored twice.
     */
    public final ArrayList purchases = new ArrayList();
    /**
     * While true, disconnect does nothing and requestDisconnect only sets pendingDisconnect.
     */
    public boolean locked;
    public boolean pendingDisconnect;
    /**
     * Monitor for locked, pendingDisconnect and disconnect. Java monitors are reentrant, so
     * requestDisconnect and unlock can call disconnect while already holding it.
     */
    public final Object lock = new Object();

    static {
        System.loadLibrary("autovolume");
    }

    /**
     * Returns the key passed to Signatures.verify for each purchase.
     */
    private native String getPublicKey();
    public BillingManager(Activity activity, PurchaseListener purchaseListener) {
        super();
        Activity context = this.context = activity;
        listener = purchaseListener;

        // Checked after the field assignments, so a null activity throws before any client is
        // built.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // enablePendingPurchases lets pending purchases reach onPurchasesUpdated, where the
        // PURCHASED check skips them.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();

        Thread initThread = new Thread(new InitTask(this, context, purchaseListener, 3));

        // The init thread is not started here; it goes to the connection listener together with
        // this manager.
        billingClient.startConnection(new StartThreadOnConnect(this, initThread, 27, false));
    }

    /**
     * Ends the connection only when not locked and the client exists and reports ready; a client
     * that is still connecting is left alone and the field keeps it.
     */
    public final void disconnect() {
        synchronized (lock) {
            if(!locked) {
                BillingClient client = billingClient;
                if(client != null) {
                    if(client.isReady()) {
                        billingClient.endConnection();
                        billingClient = null;
                    }
                }
            }
        }
    }

    /**
     * Public entry point: while locked, the request is remembered for unlock; otherwise it runs
     * now, and any exception is reported rather than thrown.
     */
    public final void requestDisconnect() {
        synchronized (lock) {
            if(locked) {
                pendingDisconnect = true;
            } else {
                try {
                     disconnect();
                } catch(Exception e) {
                    ErrorReporter errorInstance = ErrorReporter.getInstance();
                    errorInstance.report(e);
                }
            }
        }
    }

    /**
     * Clears locked and then runs a deferred disconnect; pendingDisconnect is not reset here.
     */
    public final void unlock() {
        synchronized (lock) {
            locked = false;
            if(pendingDisconnect) {
                try {
                    disconnect();
                } catch(Exception error) {
                    ErrorReporter errorInstance = ErrorReporter.getInstance();
                    errorInstance.report(error);
                }
            }
        }
    }
    public final void lock() {
        synchronized (lock) {
            locked = true;
        }
    }

    /**
     * Locks before building the task, so a disconnect asked for while the task runs waits for
     * unlock; the thread is then started as in executeRequest.
     */
    public final void runAfterConnect(Runnable callback) {
        lock();
        PurchaseTask task = new PurchaseTask(
                this,
                5,
                callback
        );
        Thread thread = new Thread(task);
        if(started) {
            thread.start();
        } else {
            BillingClient client = billingClient;
            client.startConnection(new StartThreadOnConnect(this, thread, 27, false));
        }
    }

    /**
     * The purchases parameter shadows the field; this.purchases is the stored list.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        boolean purchaseFlag;
        BillingClient client;
        int responseCode = billingResult.getResponseCode();
        Activity activity = context;
        // 0 is BillingClient's OK code; the UI callback is posted even when the purchase list is
        // null.
        if(responseCode == 0) {
            if (purchases != null) {
                for (Object object : purchases) {
                    Purchase clientInstance = (Purchase)object;
                    String purchaseData = clientInstance.getOriginalJson();
                    String purchaseSignature = clientInstance.getSignature();
                    try {
                        String publicKey = getPublicKey();
                        // A failed verification and an IOException both skip the purchase: nothing
                        // is stored or acknowledged for it.
                        purchaseFlag = Signatures.verify(publicKey, purchaseData, purchaseSignature);
                    } catch (IOException error) {
                        purchaseFlag = false;
                    }
                    boolean isVerified = purchaseFlag;
                    if (!isVerified) {
                        continue;
                    }
                    // A pending purchase is not counted.
                    boolean isPurchased = false;
                    if (clientInstance.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        isPurchased = true;
                    }
                    if (isPurchased) {
                        boolean isPreviouslyAcknowledged;
                        isPreviouslyAcknowledged = clientInstance.isAcknowledged();
                        // Only unacknowledged purchases get a PurchaseTask carrying their token,
                        // and the manager is locked for it just as in runAfterConnect.
                        if (!isPreviouslyAcknowledged) {
                            String token = clientInstance.getPurchaseToken();
                            client = billingClient;

                            this.lock();
                            PurchaseTask task = new PurchaseTask(
                                    this,
                                    6,
                                    token
                            );
                            Thread callbackThread = new Thread(task);
                            if(started) {
                                callbackThread.start();
                            } else {
                                client.startConnection(new StartThreadOnConnect(this, callbackThread, 27, false));
                            }
                        }

                        // Added whether or not an acknowledgement was just queued.
                        this.purchases.add(clientInstance);
                    }
                }
            }
            UiCallback completedCallback = new UiCallback(this, 0);
            activity.runOnUiThread(completedCallback);
        } else {
            // 1 is the user-cancelled code and shows a short toast (duration 0); every other
            // failure code is dropped silently.
            if (responseCode == 1) {
                Toast toastInstance = Toast
                        .makeText(
                                activity,
                                activity
                                        .getResources()
                                        .getString(R.string.user_cancelled),
                                0);
                toastInstance.show();
            }
        }
    }

    /**
     * Runs the thread at once on a connected client, otherwise once the connection is made.
     */
    public final void executeRequest(Thread thread) {
        if (started) {
            thread.start();
        } else {
            billingClient.startConnection(new StartThreadOnConnect(this, thread, 27, false));
        }
    }

    /**
     * Opens Play's purchase sheet for the product.
     */
    public final void launchPurchase(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        executeRequest(new Thread(() -> context.runOnUiThread(() -> billingClient.launchBillingFlow(context, params))));
    }

    /**
     * Implemented by the screens that use billing: the verified purchases, the product details,
     * and the price query that runs once billing is connected.
     */
    public interface PurchaseListener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);

        void queryPrices();
    }
}
