package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quavotro.autovolume.Billing.details;
import static quavotro.autovolume.Billing.purchase;
import static quavotro.autovolume.Clock.idle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import quavotro.autovolume.FakeBillingClient;
import quavotro.autovolume.R;
import timer.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private PurchaseActivity purchase;
    private FakeBillingClient play;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
    }

    /** The purchase screen, with Play's billing service answering. */
    private void open() throws Exception {
        purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        play = new FakeBillingClient();
        for (int i = 1; i <= 5; i++) {
            play.details.add(details("full_version_" + i, "$" + i + ".00"));
            play.details.add(details("full_version_discount_" + i, "$0." + i + "0"));
        }
        purchase.billingClient.billingClient = play;
        purchase.billingClient.started = true;
    }

    /** Billing work runs on its own threads and comes back on the UI thread. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int view) {
        return ((TextView) purchase.findViewById(view)).getText().toString();
    }

    @Test
    public void waitMessageShowsUntilPricesArriveOrFiveSecondsPass() throws Exception {
        open();
        assertTrue(purchase.loadingOverlay.shown);
        assertEquals("Please wait…", purchase.loadingOverlay.view.getText().toString());
        assertEquals(View.INVISIBLE, purchase.coordinatorLayout.getVisibility());
        idle(5000);
        assertFalse(purchase.loadingOverlay.shown);
        assertEquals(View.VISIBLE, purchase.coordinatorLayout.getVisibility());

        purchase.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void regularPricesFillTheCardsAndPayBuysTheChosenOne() throws Exception {
        open();
        purchase.queryPrices();
        waitFor(() -> "$5.00".equals(text(R.id.tv_purchase_discount_price5)));
        assertEquals(List.of("full_version_1", "full_version_2", "full_version_3", "full_version_4", "full_version_5"), play.queried);
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_purchase_price1).getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_fifty_off_price1).getVisibility());
        assertFalse(purchase.loadingOverlay.shown);

        // the third card is chosen at first
        purchase.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> play.launched.size() == 1);
        assertEquals("full_version_3", play.launched.get(0).getSku());
        purchase.findViewById(R.id.ly_purchase_price1).performClick();
        assertEquals(app.getColor(R.color.colorAccent), purchase.cardPrice1.getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF121212, purchase.cardPrice3.getCardBackgroundColor().getDefaultColor());
        purchase.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> play.launched.size() == 2);
        assertEquals("full_version_1", play.launched.get(1).getSku());
    }

    @Test
    public void discountShowsBothPricesUntilItEnds() throws Exception {
        prefs.edit().putLong("YqOrpy3lKX", System.currentTimeMillis()).commit();
        open();
        assertTrue(text(R.id.tv_purchase_discount_time).startsWith("Get the discount  11:59:"));
        purchase.queryPrices();
        waitFor(() -> "$0.20".equals(text(R.id.tv_purchase_discount_price2)));
        assertEquals(10, play.queried.size());
        assertEquals("$2.00", text(R.id.tv_purchase_price2));
        TextView regular = purchase.findViewById(R.id.tv_purchase_price2);
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.tv_fifty_off_price2).getVisibility());

        purchase.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> play.launched.size() == 1);
        assertEquals("full_version_discount_3", play.launched.get(0).getSku());

        purchase.discountTimer.startTime -= 43200000L;
        idle(1000);
        assertEquals(View.GONE, purchase.discountTimeLayout.getVisibility());
        assertEquals(View.GONE, regular.getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_fifty_off_price2).getVisibility());
    }

    @Test
    public void payDoesNothingWithoutDetailsOrWithATamperApp() throws Exception {
        open();
        purchase.findViewById(R.id.btn_pay).performClick();
        purchase.queryPrices();
        waitFor(() -> purchase.priceDetails[4] != null);
        purchase.hackDetected = true;
        purchase.findViewById(R.id.btn_pay).performClick();
        Thread.sleep(100);
        idle(100);
        assertTrue(play.launched.isEmpty());
    }

    @Test
    public void verifiedPurchaseUnlocksAndMovesTheFullVersionPanelUp() throws Exception {
        open();
        purchase.onPurchasesUpdated(List.of(purchase("full_version_5")));
        assertTrue(new LicenseChecker(app).isFullVersion());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("premium_user"));
        assertEquals(purchase.purchaseScrollView.view, purchase.purchaseScrollView.container.getChildAt(0));
        assertEquals("Full version", text(R.id.tv_purchase_fullversion));
        assertEquals(app.getColor(R.color.colorYellow), purchase.fullVersionText.getCurrentTextColor());

        purchase.onPurchasesUpdated(new ArrayList<>());
        assertFalse(new LicenseChecker(app).isFullVersion());
        assertFalse(FirebaseMessaging.getInstance().topics.contains("premium_user"));

        purchase.billingClient.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), null);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchedVideosEarnCoinsWhichUnlockAtTwentyFive() throws Exception {
        open();
        idle(3000);
        assertFalse(purchase.showAdsButton.isEnabled());
        assertEquals("0 / 2500 coins", text(R.id.tv_score));

        purchase.billingManager.rewardedAd = new RewardedAd();
        purchase.showAdsButton.setEnabled(true);
        purchase.showAdsButton.performClick();
        assertEquals("100 / 2500 coins", text(R.id.tv_score));
        assertEquals(1, purchase.coinProgress.getProgress());
        assertFalse(purchase.showAdsButton.isEnabled());

        purchase.findViewById(R.id.button_videopay).performClick();
        assertEquals("You don't have enough coins", ShadowToast.getTextOfLatestToast());
        assertFalse(new LicenseChecker(app).isFullVersion());

        prefs.edit().putInt("ucPQ0BKBi1", 25).commit();
        purchase.findViewById(R.id.button_videopay).performClick();
        assertEquals("Full version unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(new LicenseChecker(app).isFullVersion());
        assertEquals(purchase.purchaseScrollView.view, purchase.purchaseScrollView.container.getChildAt(0));
    }
}
