// Stand-in for Play's billing service, the store behind the billing library, which these machines
// lack. The real BillingClient's API answers unpaid: it connects, the user owns no purchases, the
// app's products have a price each, and the purchase sheet closes unpaid (USER_CANCELED).
package playbilling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;

public class PlayBillingService extends BillingClient {
    private static final String[] REGULAR_PRICES = {"$2.00", "$4.00", "$6.00", "$8.00", "$10.00"};
    private static final String[] DISCOUNT_PRICES = {"$1.00", "$2.00", "$3.00", "$4.00", "$5.00"};

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Map<String, String> prices = new HashMap<>();
    private boolean connected;

    public PlayBillingService(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
        AppConfig products = new AppConfig();
        for (int i = 0; i < REGULAR_PRICES.length; i++) {
            prices.put(products.regularSkus[i], REGULAR_PRICES[i]);
            prices.put(products.discountSkus[i], DISCOUNT_PRICES[i]);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainThread.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        mainThread.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), Collections.emptyList()));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                if (prices.containsKey(sku)) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("price", prices.get(sku)).toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainThread.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /** The sheet opens and the user closes it without paying. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainThread.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    @Override
    public int getConnectionState() {
        // Always 0, even while isReady() is true; the real client reports its actual connection
        // state.
        return 0;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Null here; the real client returns a BillingResult.
        return null;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Null here; the real client returns a PurchasesResult.
        return null;
    }

    /**
     * Listener never called; the real client reports the consume result to it.
     */
    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
    }

    /**
     * Listener never called; the real client reports the flow's outcome to it.
     */
    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
    }

    /**
     * Listener never called; the real client answers with the purchase history.
     */
    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
    }
}
