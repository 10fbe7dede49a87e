/*
 * Builds Purchase and SkuDetails from the JSON the billing library parses, for tests that hand
 * billing results over directly. Each purchase is purchased and acknowledged, with the fixed token
 * "token" and the signature "signature".
 */
package quavotro.autovolume;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

/**
 * Billing objects as Play would hand them over.
 */
public final class Billing {
    private Billing() {
    }

    public static Purchase purchase(String sku) throws JSONException {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature");
    }

    public static SkuDetails details(String sku, String price) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"" + price + "\"}");
    }
}
