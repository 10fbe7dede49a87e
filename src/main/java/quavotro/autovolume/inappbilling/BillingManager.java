package quavotro.autovolume.inappbilling;

import tasks.PurchaseTask;

import config.ClientConfig;

import helpers.InitTask;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.p0_2;

import security.Signatures;

import billing.BasicBillingClient;
import billing.BillingCallback;
import billing.BillingResult;
import billing.OverridesBillingClient;

import connect.StartThreadOnConnect;

import quavotro.autovolume.R;

import host.HostActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import listeners.PurchaseListener;
import listeners.UiCallback;

import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * Owns the billing client connection and a lock flag that defers disconnects while purchase work
 * is pending.
 */
public class BillingManager {

    public static final int DEFAULT_FLAG = 0;
    public final HostActivity context;
    public boolean started;
    public BasicBillingClient billingClient;
    public final Object listener;
    public final ArrayList purchases = new ArrayList();
    public boolean locked;
    public boolean pendingDisconnect;
    public final Object lock = new Object();

    static {
        System.loadLibrary("autovolume");
    }

    private native String getPublicKey();
    public BillingManager(HostActivity activity, PurchaseListener purchaseListener) {
        super();
        HostActivity context = this.context = activity;
        listener = purchaseListener;

        ClientConfig config = new ClientConfig(23);

        // Checked before the package manager is used below; the field is already assigned by then.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        boolean enableBillingOverrides = false;
        // A missing metaData bundle throws here; the catch leaves overrides off, so the basic
        // client is used.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            enableBillingOverrides =
                    ai.metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception unused) {
            // static read of the billing library's field; the value is not used
            int ignored = p0_2.a;
        }

        billingClient = enableBillingOverrides
                ? new OverridesBillingClient(config, context, this)
                : new BasicBillingClient(config, context, this);

        // Not started here; the thread is handed to the connection callback below.
        Thread initThread = new Thread(new InitTask(this, context, purchaseListener, 3));

        billingClient.startConnection(new StartThreadOnConnect(this, initThread, 27, false));
    }

    /**
     * No-op while locked, with no client, or with a client that is not ready. After a successful
     * end the client is dropped, so repeated calls do nothing.
     */
    public final void disconnect() {
        synchronized (lock) {
            if(!locked) {
                BasicBillingClient client = billingClient;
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
     * While locked the disconnect is only recorded and unlock performs it. Errors are logged, not
     * thrown.
     */
    public final void requestDisconnect() {
        synchronized (lock) {
            if(locked) {
                pendingDisconnect = true;
            } else {
                try {
                     disconnect();
                } catch(Exception e) {
                    ErrorLogger errorInstance = ErrorLogger.getInstance();
                    errorInstance.log(e);
                }
            }
        }
    }

    /**
     * pendingDisconnect stays set, so every later unlock calls disconnect again, which does
     * nothing once billingClient is null.
     */
    public final void unlock() {
        synchronized (lock) {
            locked = false;
            if(pendingDisconnect) {
                try {
                    disconnect();
                } catch(Exception error) {
                    ErrorLogger errorInstance = ErrorLogger.getInstance();
                    errorInstance.log(error);
                }
            }
        }
    }
    public final void lock() {
        synchronized (lock) {
            locked = true;
        }
    }

    public final void runAfterConnect(BillingCallback callback) {
        // Locks first, so a disconnect requested before the task runs is deferred instead of
        // closing the connection.
        lock();
        PurchaseTask task = new PurchaseTask(
                this,
                5,
                callback
        );
        Thread thread = new Thread(task);
        // Runs at once if already started; otherwise the thread is handed to a new connection
        // attempt.
        if(started) {
            thread.start();
        } else {
            BasicBillingClient client = billingClient;
            client.startConnection(new StartThreadOnConnect(this, thread, 27, false));
        }
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        boolean purchaseFlag;
        BasicBillingClient client;
        int responseCode = billingResult.responseCode;
        HostActivity activity = context;
        // Only code 0 processes purchases; code 1 shows the cancel toast; any other code does
        // nothing.
        if(responseCode == 0) {
            if (purchases != null) {
                for (Object object : purchases) {
                    Purchase clientInstance = (Purchase)object;
                    String purchaseData = clientInstance.a;
                    String purchaseSignature = clientInstance.b;
                    // A purchase whose signature fails or cannot be checked is skipped: it is not
                    // acknowledged and not recorded.
                    try {
                        String publicKey = getPublicKey();
                        purchaseFlag = Signatures.verify(publicKey, purchaseData, purchaseSignature);
                    } catch (IOException error) {
                        purchaseFlag = false;
                    }
                    boolean isVerified = purchaseFlag;
                    if (!isVerified) {
                        continue;
                    }
                    JSONObject json = clientInstance.c;
                    // Only state 4 counts as not purchased; a missing purchaseState defaults to 1
                    // and counts as purchased.
                    int jsonState = json.optInt("purchaseState", 1);
                    boolean isPurchased = false;
                    if ((jsonState !=4 ? 1 : 2) ==1) {
                        isPurchased = true;
                    }
                    if (isPurchased) {
                        boolean isPreviouslyAcknowledged;
                        JSONObject json2 = clientInstance.c;
                        // A missing flag defaults to true, so no acknowledgement is started for
                        // it.
                        isPreviouslyAcknowledged = json2.optBoolean("acknowledged", true);
                        if (!isPreviouslyAcknowledged) {
                            // Prefers token and falls back to purchaseToken.
                            String token = json
                                    .optString("token",
                                            json.optString("purchaseToken"));
                            client = billingClient;

                            // Locked before the acknowledgement thread is created, as in
                            // runAfterConnect.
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

                        // Recorded whether or not an acknowledgement was just started; this method
                        // only appends, so a purchase delivered twice is stored twice.
                        this.purchases.add(clientInstance);
                    }
                }
            }
            // Posted for every code-0 result, even when the list is null or empty.
            UiCallback completedCallback = new UiCallback(this, 0);
            activity.runOnUiThread(completedCallback);
        } else {
            if (responseCode == 1) {
                // Duration 0 is Toast.LENGTH_SHORT.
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
}
