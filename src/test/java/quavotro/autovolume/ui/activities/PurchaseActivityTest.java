/*
 * Exercises the purchase screen with its billing client replaced, so tests can withhold prices and
 * see which product each payment sheet would sell. The open helper builds the activity and
 * installs the replacement between create and the later lifecycle steps. The tests then wait for
 * prices, tap cards and the pay button, feed purchase updates or credit rewarded videos, and check
 * the license, the card layout and the messages shown. The sheets list is the record that the
 * payment assertions read.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quavotro.autovolume.Billing.purchase;
import static quavotro.autovolume.Clock.idle;
import static quavotro.autovolume.Clock.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import playbilling.PlayBillingService;
import quavotro.autovolume.R;
import timer.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private PurchaseActivity purchase;
    /**
     * Filled by the launchBillingFlow override with one product id per sheet. JUnit makes a new
     * test instance for each method, so the list starts empty in each test but spans both open
     * calls within one test.
     */
    private final List<String> sheets = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
    }

    /**
     * The purchase screen. Play's stand-in answers it from the time the main thread first runs,
     * noting the product of each purchase sheet it opens, and withholding the prices if asked to.
     */
    private void open(boolean pricesGiven) {
        // Only create() runs here, so the inner client can be replaced before start, postCreate,
        // resume and visible run.
        ActivityController<PurchaseActivity> screen = Robolectric.buildActivity(PurchaseActivity.class).create();
        purchase = screen.get();
        purchase.billingClient.billingClient = new PlayBillingService(purchase.billingClient) {
            @Override
            public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
                // Without the super call the listener is never answered, which is how the
                // five-second wait is reached.
                if (pricesGiven) {
                    super.querySkuDetailsAsync(params, listener);
                }
            }

            @Override
            public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
                // billing 4.0.0 hands the sheet's products out under an obfuscated name only
                sheets.add(params.zzj().get(0).getSku());
                // The product is recorded before super is called, so it is noted whatever the flow
                // then returns.
                return super.launchBillingFlow(activity, params);
            }
        };
        screen.start().postCreate(null).resume().visible();
    }

    private String text(int view) {
        return ((TextView) purchase.findViewById(view)).getText().toString();
    }

    /**
     * The overlay is still shown at 4.9 s and gone at 5.1 s, when the content turns visible; the
     * home item then finishes the screen.
     */
    @Test
    public void waitMessageShowsForFiveSecondsWhenPlayGivesNoPrices() {
        open(false);
        assertTrue(purchase.loadingOverlay.shown);
        assertEquals("Please wait…", purchase.loadingOverlay.view.getText().toString());
        assertEquals(View.INVISIBLE, purchase.coordinatorLayout.getVisibility());
        idle(4900);
        assertTrue(purchase.loadingOverlay.shown);
        idle(200);
        assertFalse(purchase.loadingOverlay.shown);
        assertEquals(View.VISIBLE, purchase.coordinatorLayout.getVisibility());

        purchase.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void regularPricesFillTheCardsAndPayOpensTheChosenOnesSheet() throws Exception {
        // Prices come back off the main thread, so the test polls until the fifth card's price
        // appears. Without a discount, the regular and fifty-off labels stay hidden.
        open(true);
        waitFor(() -> "$10.00".equals(text(R.id.tv_purchase_discount_price5)));
        assertFalse(purchase.loadingOverlay.shown);
        assertEquals("$2.00", text(R.id.tv_purchase_discount_price1));
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_purchase_price1).getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_fifty_off_price1).getVisibility());

        // the third card is chosen at first; the sheet closes unpaid
        purchase.findViewById(R.id.btn_pay).performClick();
        // The first pay used the card chosen at start, the third, and the sheet closing unpaid
        // leaves the app unlicensed. Choosing card 1 colors it with the accent and returns card 3
        // to 0xFF121212, so the next sheet sells full_version_1.
        waitFor(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("full_version_3"), sheets);
        assertFalse(new LicenseChecker(app).isFullVersion());
        purchase.findViewById(R.id.ly_purchase_price1).performClick();
        assertEquals(app.getColor(R.color.colorAccent), purchase.cardPrice1.getCardBackgroundColor().getDefaultColor());
        assertEquals(0xFF121212, purchase.cardPrice3.getCardBackgroundColor().getDefaultColor());
        purchase.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> sheets.size() == 2);
        assertEquals("full_version_1", sheets.get(1));
    }

    @Test
    public void discountShowsBothPricesUntilItEnds() throws Exception {
        // With the current time stored, the second card shows the discounted $2.00 beside the
        // struck-through $4.00, and pay picks the discount product of the third card.
        prefs.edit().putLong("YqOrpy3lKX", System.currentTimeMillis()).commit();
        open(true);
        assertTrue(text(R.id.tv_purchase_discount_time).startsWith("Get the discount  11:59:"));
        waitFor(() -> "$2.00".equals(text(R.id.tv_purchase_discount_price2)));
        assertEquals("$4.00", text(R.id.tv_purchase_price2));
        TextView regular = purchase.findViewById(R.id.tv_purchase_price2);
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.tv_fifty_off_price2).getVisibility());

        purchase.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> sheets.size() == 1);
        assertEquals("full_version_discount_3", sheets.get(0));

        // Moving the start back 12 hours ends the countdown. After the next tick the time row, the
        // regular price and the fifty-off label are all hidden.
        purchase.discountTimer.startTime -= 43200000L;
        idle(1000);
        assertEquals(View.GONE, purchase.discountTimeLayout.getVisibility());
        assertEquals(View.GONE, regular.getVisibility());
        assertEquals(View.GONE, purchase.findViewById(R.id.tv_fifty_off_price2).getVisibility());
    }

    @Test
    public void payDoesNothingWithoutDetailsOrWithATamperApp() throws Exception {
        // The first pay comes before any price details exist. The second screen waits for the
        // details and then raises hackDetected. The sleep and the idle give both the background
        // thread and the main thread time to act before the test checks that no sheet opened.
        open(false);
        purchase.findViewById(R.id.btn_pay).performClick();
        open(true);
        waitFor(() -> purchase.priceDetails[4] != null);
        purchase.hackDetected = true;
        purchase.findViewById(R.id.btn_pay).performClick();
        Thread.sleep(100);
        idle(100);
        assertTrue(sheets.isEmpty());
    }

    @Test
    public void verifiedPurchaseUnlocksAndMovesTheFullVersionPanelUp() throws Exception {
        open(true);
        // A verified full_version_5 purchase licenses the app, subscribes premium_user and makes
        // the full version panel the first child of the scroll container; an empty list then
        // revokes both.
        purchase.onPurchasesUpdated(List.of(purchase("full_version_5")));
        assertTrue(new LicenseChecker(app).isFullVersion());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("premium_user"));
        assertEquals(purchase.purchaseScrollView.view, purchase.purchaseScrollView.container.getChildAt(0));
        assertEquals("Full version", text(R.id.tv_purchase_fullversion));
        assertEquals(app.getColor(R.color.colorYellow), purchase.fullVersionText.getCurrentTextColor());

        purchase.onPurchasesUpdated(new ArrayList<>());
        assertFalse(new LicenseChecker(app).isFullVersion());
        assertFalse(FirebaseMessaging.getInstance().topics.contains("premium_user"));
    }

    @Test
    public void watchedVideosEarnCoinsWhichUnlockAtTwentyFive() throws Exception {
        open(true);
        // After 3 s with no rewarded ad loaded, the button stays disabled and the count reads 0 /
        // 2500.
        idle(3000);
        assertFalse(purchase.showAdsButton.isEnabled());
        assertEquals("0 / 2500 coins", text(R.id.tv_score));

        // Giving the loader an ad object and enabling the button lets one watch be credited. Each
        // video is worth 100 coins and one step of progress, and the button is disabled again
        // after the watch.
        purchase.rewardedAdLoader.rewardedAd = new RewardedAd();
        purchase.showAdsButton.setEnabled(true);
        purchase.showAdsButton.performClick();
        assertEquals("100 / 2500 coins", text(R.id.tv_score));
        assertEquals(1, purchase.coinProgress.getProgress());
        assertFalse(purchase.showAdsButton.isEnabled());

        purchase.findViewById(R.id.button_videopay).performClick();
        assertEquals("You don't have enough coins", ShadowToast.getTextOfLatestToast());
        assertFalse(new LicenseChecker(app).isFullVersion());

        // 25 stored videos make 2500 coins, the unlock threshold, so the same button now licenses
        // the app and moves the full version panel up.
        prefs.edit().putInt("ucPQ0BKBi1", 25).commit();
        purchase.findViewById(R.id.button_videopay).performClick();
        assertEquals("Full version unlocked", ShadowToast.getTextOfLatestToast());
        assertTrue(new LicenseChecker(app).isFullVersion());
        assertEquals(purchase.purchaseScrollView.view, purchase.purchaseScrollView.container.getChildAt(0));
    }
}
