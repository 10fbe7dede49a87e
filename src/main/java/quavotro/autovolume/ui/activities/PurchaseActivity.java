/*
 * Presents a five-option purchase screen. It loads prices through BillingManager, shows a regular
 * or discounted price on each card, and reacts to purchase results by setting the premium flag in
 * LicenseChecker and subscribing to or unsubscribing from the Firebase topic "premium_user".
 * onCreate builds the UI behind a loading overlay, checks for a list of installed packages, starts
 * the discount countdown and wires click listeners that each receive this activity. queryPrices
 * and onSkuDetailsLoaded are interface callbacks; the latter fills the price views and removes the
 * overlay. onResume refreshes the coin score and full-version view, and onDestroy stops the
 * countdown, disconnects billing and destroys the banner.
 */
package quavotro.autovolume.ui.activities;

import util.Guard;

import quavotro.autovolume.inappbilling.BillingManager;
import billing.BillingQueryTask;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.ScreenTask;
import androidx.emoji2.text.UiTask;

import app.callbacks.CoinPurchaseClickListener;
import app.callbacks.PurchaseOptionClickListener;
import app.callbacks.RewardAdClickListener;
import app.callbacks.SkuPurchaseClickListener;

import app.notification.PreferencesHolder;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.messaging.FirebaseMessaging;

import timer.CoinCounter;
import timer.DiscountTimer;
import timer.LicenseChecker;

import quavotro.autovolume.R;

import widgets.LoadingOverlay;
import widgets.ScrollPanel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import config.AppConfig;

import ads.BannerAd;
import ads.RewardedAdLoader;

/* This activity will receive payment */
public class PurchaseActivity extends AppCompatActivity implements BillingManager.PurchaseListener, RewardedAdLoader.RetryTarget, RewardedAdLoader.PurchaseTarget {
    
    /**
     * Covers the content while prices load; its shown flag keeps the overlay view from being added
     * or removed twice.
     */
    public  LoadingOverlay             loadingOverlay;
    public  CoordinatorLayout          coordinatorLayout;
    public  MaterialCardView cardPrice1, cardPrice2, cardPrice3, cardPrice4, cardPrice5;
    /**
     * For each of the five options, purchasePrice holds a struck-through regular price,
     * discountPrice the price shown as current, and fiftyOffPrice a label that is visible only
     * while a discount runs.
     */
    public  TextView discountTimeText, purchasePrice1, purchasePrice2, purchasePrice3, purchasePrice4, purchasePrice5, discountPrice1, discountPrice2, discountPrice3, discountPrice4, discountPrice5, scoreText, fullVersionText, fiftyOffPrice1, fiftyOffPrice2, fiftyOffPrice3, fiftyOffPrice4, fiftyOffPrice5;
    public  LinearProgressIndicator    coinProgress;
    public  AppCompatButton            showAdsButton;
    public  ScrollPanel                purchaseScrollView;
    public  LinearLayout               adsProgressLayout,discountTimeLayout;
    public  final Guard                utils              = new Guard();
    public  final AppConfig            skuCatalog         = new AppConfig();
    public  final CoinCounter          coinCounter        = new CoinCounter();
    public  SharedPreferences          preferences;
    public  SharedPreferences.Editor   prefsEditor;
    public  BannerAd                   bannerAd;
    public  LicenseChecker             premiumState;
    public  BillingManager             billingClient;
    public  RewardedAdLoader           rewardedAdLoader;
    /**
     * Base64-encoded package names; onCreate decodes each one and checks whether it is installed.
     */
    public  final String[]             encodedPackages ={ "Y29tLmFuZHJvaWQudmVuZGluZy5iaWxsaW5nLkluQXBwQmlsbGluZ1NlcnZpY2UuTE9DSw==",
            "SGFja2luZy5BbWluTENyLkxDUGF0Y2hGdWxsZWQ=",
            "Y29tLmNoZWxwdXMubGFja3lwYXRjaA==",
            "Y29tLmRpbW9udmlkZW8ubHVja3lwYXRjaGVy",
            "Y29tLmFuZHJvaWQudmVuZGluZy5iaWxsaW5nLkluQXBwQmlsbGluZ1NlcnZpY2UuQ09JTg==",
            "Y29tLmFuZHJvaWQudmVuZGluZg=="};
    /**
     * Becomes true in onCreate when any decoded package from encodedPackages is found installed.
     */
    public  boolean                    hackDetected       = false;
    /**
     * Indexed 0 to 4 to match regularSkus and the five cards; an entry stays null until
     * onSkuDetailsLoaded sees its SKU.
     */
    public  final SkuDetails[]         priceDetails       = new SkuDetails[5];
    /**
     * Indexed like discountSkus and filled only while discountActive is true.
     */
    public  final SkuDetails[]         discountDetails    = new SkuDetails[5];
    public  PreferencesHolder          purchaseTracker;
    /**
     * One-based number of the last highlighted card, 3 after onCreate; highlightPriceCard stores
     * it even for values outside 1 to 5.
     */
    public  int                        selectedPrice;
    public  DiscountTimer              discountTimer;
    /**
     * Drives the once-per-second countdown; it stays null when no discount is active, and its null
     * check keeps a second countdown from starting.
     */
    public  Handler                    discountHandler;
    /**
     * Read once in onCreate so that queryPrices and onSkuDetailsLoaded agree on which SKUs to
     * request and where to show each price.
     */
    public  boolean                    discountActive;

    /* called with the user's purchases */
    @Override
    public final void onPurchasesUpdated(List<Purchase> purchases){
        // An empty list clears premium; otherwise every SKU of every purchase is compared with the
        // five regular and five discount catalog SKUs.
        if (purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                for (String purchaseSku : purchase.getSkus()) {
                    // A match in either catalog array grants premium. break leaves only this
                    // purchase's SKU loop, so the outer loop still visits the remaining purchases,
                    // and each of those sets the state again.
                    if (purchaseSku.equals(skuCatalog.regularSkus[0]) || purchaseSku.equals(skuCatalog.regularSkus[1]) || purchaseSku.equals(skuCatalog.regularSkus[2]) ||
                            purchaseSku.equals(skuCatalog.regularSkus[3]) || purchaseSku.equals(skuCatalog.regularSkus[4]) || purchaseSku.equals(skuCatalog.discountSkus[0]) ||
                            purchaseSku.equals(skuCatalog.discountSkus[1]) || purchaseSku.equals(skuCatalog.discountSkus[2]) || purchaseSku.equals(skuCatalog.discountSkus[3]) ||
                            purchaseSku.equals(skuCatalog.discountSkus[4])){
                        premiumState.setPremium(true);
                        FirebaseMessaging.getInstance().subscribeToTopic("premium_user");
                        // Moves the full-version panel to the top when isFullVersion now reports
                        // true.
                        showFullVersionState();
                        break;
                    } else {
                        premiumState.setPremium(false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("premium_user");
                    }
                }
            }
        }else{
            premiumState.setPremium(false);
            FirebaseMessaging.getInstance().unsubscribeFromTopic("premium_user");
        }
    }
    
    @Override
    public final void onCreate(Bundle savedState){
        super.onCreate(savedState);
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_purchase);
        setSupportActionBar((MaterialToolbar) findViewById(R.id.toolbar_purchase));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Each string is Base64-decoded as UTF-8 into a package name. getPackageInfo returns only
        // if that package is installed, and NameNotFoundException leaves the flag false for that
        // name. One hit sets hackDetected, and the loop still checks the rest.
        for (String encodedString : encodedPackages) {
            byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
            String decodedPackageName = new String(decodedString, StandardCharsets.UTF_8);
            boolean isAppInstalled = false;
            PackageManager packageManager = getPackageManager();
            try{
                packageManager.getPackageInfo(decodedPackageName, PackageManager.GET_ACTIVITIES);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored){}
            if (isAppInstalled)
                hackDetected = true;
        }
        // Created before the ad check below, which loads a banner only when isFullVersion is
        // false.
        premiumState = new LicenseChecker(this);
        // Get shared preference and enable editor
        preferences      = getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE);
        prefsEditor      = preferences.edit();
        if (!premiumState.isFullVersion()) {
            FrameLayout adContainer = findViewById(R.id.ly_ad_purchase);
            bannerAd    = new BannerAd(this, BannerAd.getAdaptiveBannerSize(this), "YOUR_PURCHASE_BANNER_AD_UNIT_ID", adContainer);
            bannerAd.load();
        }
        FrameLayout purchaseContainer = findViewById(R.id.ly_purchases_container);
        coordinatorLayout          = findViewById(R.id.ly_purchase_coordinator);
        // The overlay wraps purchaseContainer and shows the "please wait" text.
        loadingOverlay             = new LoadingOverlay(this, purchaseContainer, getResources().getString(R.string.please_wait));
        // show loading screen
        if (!loadingOverlay.shown) {
            // The content is hidden and the overlay view is detached from any earlier parent
            // before it is added, because a View that still has a parent cannot be added to
            // another ViewGroup.
            coordinatorLayout.setVisibility(View.INVISIBLE);
            if (loadingOverlay.view.getParent() != null)
                ((ViewGroup) loadingOverlay.view.getParent()).removeView(loadingOverlay.view);
            loadingOverlay.container.addView(loadingOverlay.view);
            loadingOverlay.shown = true;
            // After 5000 ms a UiTask runs on the main thread with this activity and code 13.
            new Handler(Looper.getMainLooper()).postDelayed(new UiTask(this, 13), 5000L);
        }
        cardPrice1                 = findViewById(R.id.cardView_purchase_price1);
        cardPrice2                 = findViewById(R.id.cardView_purchase_price2);
        cardPrice3                 = findViewById(R.id.cardView_purchase_price3);
        cardPrice4                 = findViewById(R.id.cardView_purchase_price4);
        cardPrice5                 = findViewById(R.id.cardView_purchase_price5);
        LinearLayout priceLayout1  = findViewById(R.id.ly_purchase_price1);
        LinearLayout priceLayout2  = findViewById(R.id.ly_purchase_price2);
        LinearLayout priceLayout3  = findViewById(R.id.ly_purchase_price3);
        LinearLayout priceLayout4  = findViewById(R.id.ly_purchase_price4);
        LinearLayout priceLayout5  = findViewById(R.id.ly_purchase_price5);
        discountTimeLayout         = findViewById(R.id.ly_purchase_discount_time);
        discountTimeText           = findViewById(R.id.tv_purchase_discount_time);
        fiftyOffPrice1             = findViewById(R.id.tv_fifty_off_price1);
        fiftyOffPrice2             = findViewById(R.id.tv_fifty_off_price2);
        fiftyOffPrice3             = findViewById(R.id.tv_fifty_off_price3);
        fiftyOffPrice4             = findViewById(R.id.tv_fifty_off_price4);
        fiftyOffPrice5             = findViewById(R.id.tv_fifty_off_price5);
        purchasePrice1             = findViewById(R.id.tv_purchase_price1);
        purchasePrice2             = findViewById(R.id.tv_purchase_price2);
        purchasePrice3             = findViewById(R.id.tv_purchase_price3);
        purchasePrice4             = findViewById(R.id.tv_purchase_price4);
        purchasePrice5             = findViewById(R.id.tv_purchase_price5);
        discountPrice1             = findViewById(R.id.tv_purchase_discount_price1);
        discountPrice2             = findViewById(R.id.tv_purchase_discount_price2);
        discountPrice3             = findViewById(R.id.tv_purchase_discount_price3);
        discountPrice4             = findViewById(R.id.tv_purchase_discount_price4);
        discountPrice5             = findViewById(R.id.tv_purchase_discount_price5);
        AppCompatButton purchaseButton   = findViewById(R.id.btn_pay);
        coinProgress                     = findViewById(R.id.pb_coin);
        showAdsButton                    = findViewById(R.id.button_showads);
        AppCompatButton videoPayButton   = findViewById(R.id.button_videopay);
        scoreText                        = findViewById(R.id.tv_score);
        LinearLayout purchaseScrollFrame = findViewById(R.id.ly_purchases_scrollview_container);
        adsProgressLayout                = findViewById(R.id.ly_progressbar_ads);
        fullVersionText                  = findViewById(R.id.tv_purchase_fullversion);
        purchaseTracker                  = new PreferencesHolder(this);
        billingClient                    = new BillingManager(this, this);
        rewardedAdLoader                 = new RewardedAdLoader(this);
        purchaseScrollView               = new ScrollPanel(this, purchaseScrollFrame);
        discountTimer                    = new DiscountTimer(this);
        //== Initializations ==//
        animateDiscountBanner();
        // The rewarded-ad button starts disabled with its progress row shown.
        disableShowAdsButton();
        //== Setting up strike on prices ==//
        purchasePrice1.setPaintFlags(purchasePrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchasePrice2.setPaintFlags(purchasePrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchasePrice3.setPaintFlags(purchasePrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchasePrice4.setPaintFlags(purchasePrice4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        purchasePrice5.setPaintFlags(purchasePrice5.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Also sets selectedPrice to 3.
        highlightPriceCard(3); // highlight third option
        discountActive = discountTimer.isDiscountActive();
        if (discountActive) {
            if (discountHandler == null) {
                discountTimeLayout.setVisibility(View.VISIBLE);
                fiftyOffPrice1.setVisibility(View.VISIBLE);
                fiftyOffPrice2.setVisibility(View.VISIBLE);
                fiftyOffPrice3.setVisibility(View.VISIBLE);
                fiftyOffPrice4.setVisibility(View.VISIBLE);
                fiftyOffPrice5.setVisibility(View.VISIBLE);
                final String discountTxt = getString(R.string.get_discount);
                discountHandler = new Handler();
                discountHandler.post(new Runnable() {
                    public void run() {
                        // Splits the remaining milliseconds into hours (mod 24), minutes and
                        // seconds; for example, 3,723,000 ms gives 1 h 2 min 3 s, shown as
                        // 01:02:03. A day or more wraps: 90,000,000 ms (25 h) shows as 01:00:00.
                        long millis = discountTimer.getRemainingTime();
                        long hour = (millis / (1000 * 60 * 60)) % 24;
                        long minute = (millis / (1000 * 60)) % 60;
                        long second = (millis / 1000) % 60;
                        String strTimer = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
                        discountTimeText.setText(discountTxt + "  " + strTimer);
                        // Reposts itself every second while time remains. At zero or below it
                        // hides the timer, the discount labels and the struck-through regular
                        // prices, and stops posting.
                        if (millis > 0)
                            discountHandler.postDelayed(this, 1000);
                        else {
                            discountTimeLayout.setVisibility(View.GONE);
                            fiftyOffPrice1.setVisibility(View.GONE);
                            fiftyOffPrice2.setVisibility(View.GONE);
                            fiftyOffPrice3.setVisibility(View.GONE);
                            fiftyOffPrice4.setVisibility(View.GONE);
                            fiftyOffPrice5.setVisibility(View.GONE);
                            purchasePrice1.setVisibility(View.GONE);
                            purchasePrice2.setVisibility(View.GONE);
                            purchasePrice3.setVisibility(View.GONE);
                            purchasePrice4.setVisibility(View.GONE);
                            purchasePrice5.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        else {
            // With no discount, only the discountPrice views stay visible; onSkuDetailsLoaded
            // writes the regular prices into them.
            discountTimeLayout.setVisibility(View.GONE);
            fiftyOffPrice1.setVisibility(View.GONE);
            fiftyOffPrice2.setVisibility(View.GONE);
            fiftyOffPrice3.setVisibility(View.GONE);
            fiftyOffPrice4.setVisibility(View.GONE);
            fiftyOffPrice5.setVisibility(View.GONE);
            purchasePrice1.setVisibility(View.GONE);
            purchasePrice2.setVisibility(View.GONE);
            purchasePrice3.setVisibility(View.GONE);
            purchasePrice4.setVisibility(View.GONE);
            purchasePrice5.setVisibility(View.GONE);
        }
        //== Listeners ==//
        priceLayout1.setOnClickListener(new PurchaseOptionClickListener(this, 0));
        priceLayout2.setOnClickListener(new SkuPurchaseClickListener(this, 0));
        priceLayout3.setOnClickListener(new RewardAdClickListener(this, 0));
        priceLayout4.setOnClickListener(new CoinPurchaseClickListener(this, 0));
        priceLayout5.setOnClickListener(new PurchaseOptionClickListener(this, 1));
        purchaseButton.setOnClickListener(new SkuPurchaseClickListener(this, 1));
        showAdsButton.setOnClickListener(new RewardAdClickListener(this, 1));
        videoPayButton.setOnClickListener(new CoinPurchaseClickListener(this, 1));
        // Load RewardsVideo after everything is loaded
        rewardedAdLoader.loadRewardedAd(this);
    }
    
	/* show full version state when the user is premium */
    public final void showFullVersionState(){
        // Does nothing for non-premium users. Otherwise the scroll panel's view is detached and
        // re-added at index 0 so that it sits first in its container; addView would throw if the
        // view still had a parent.
        if(premiumState.isFullVersion()){
            // move the full version view to the top of the container
            if (purchaseScrollView.view.getParent() != null)
                ((ViewGroup) purchaseScrollView.view.getParent()).removeView(purchaseScrollView.view);
            purchaseScrollView.container.addView(purchaseScrollView.view, 0);
            fullVersionText.setText(R.string.full_version);
            fullVersionText.setTextColor(getResources().getColor(R.color.colorYellow));
        }
    }
    
    public final void animateDiscountBanner() {
        // Shrinks the timer layout to 60% scale and 80% alpha over one second; a ScreenTask with
        // code 4 runs when the animation ends.
        discountTimeLayout.animate().scaleX(0.6f)
                .scaleY(0.6f)
                .alpha(0.8f)
                .setDuration(1000)
                .withEndAction(new ScreenTask(this, 4));
    }
    
    @Override
    public final void queryPrices(){
        //== Query product details again ==//
        List<String> skuList = new ArrayList<>(Arrays.asList(skuCatalog.regularSkus));
        if (discountActive)
            skuList.addAll(Arrays.asList(skuCatalog.discountSkus));
        // lock is called before the query thread is handed to executeRequest; BillingQueryTask
        // gets the manager, the SKU list and code 0.
        billingClient.lock();
        billingClient.executeRequest(new Thread(new BillingQueryTask(billingClient, skuList, 0)));
    }
    
    // get product details from query
    @Override
    public final void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList){
        // Each detail is matched by SKU to index 0 to 4 and stored, and unknown SKUs are ignored.
        // With a discount, regular prices go into the struck-through purchasePrice views and
        // discount prices into the discountPrice views. Without one, regular prices go into the
        // discountPrice views, because the purchasePrice views are hidden.
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails skuDetails = skuDetailsList.get(i);
            String detailSku =  skuDetails.getSku();
            if (discountActive){
                if (detailSku.equals(skuCatalog.regularSkus[0])) { // marked one and discounted one
                    priceDetails[0] = skuDetails;
                    purchasePrice1.setText(priceDetails[0].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[1])) {
                    priceDetails[1] = skuDetails;
                    purchasePrice2.setText(priceDetails[1].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[2])){
                    priceDetails[2] = skuDetails;
                    purchasePrice3.setText(priceDetails[2].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[3])) {
                    priceDetails[3] = skuDetails;
                    purchasePrice4.setText(priceDetails[3].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[4])) {
                    priceDetails[4] = skuDetails;
                    purchasePrice5.setText(priceDetails[4].getPrice());}
                else if (detailSku.equals(skuCatalog.discountSkus[0])) {
                    discountDetails[0] = skuDetails;
                    discountPrice1.setText(discountDetails[0].getPrice());}
                else if (detailSku.equals(skuCatalog.discountSkus[1])) {
                    discountDetails[1] = skuDetails;
                    discountPrice2.setText(discountDetails[1].getPrice());}
                else if (detailSku.equals(skuCatalog.discountSkus[2])) {
                    discountDetails[2] = skuDetails;
                    discountPrice3.setText(discountDetails[2].getPrice());}
                else if (detailSku.equals(skuCatalog.discountSkus[3])) {
                    discountDetails[3] = skuDetails;
                    discountPrice4.setText(discountDetails[3].getPrice());}
                else if (detailSku.equals(skuCatalog.discountSkus[4])) {
                    discountDetails[4] = skuDetails;
                    discountPrice5.setText(discountDetails[4].getPrice());}
            } else{
                if (detailSku.equals(skuCatalog.regularSkus[0])) { // default and discountless
                    priceDetails[0] = skuDetails;
                    discountPrice1.setText(priceDetails[0].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[1])) {
                    priceDetails[1] = skuDetails;
                    discountPrice2.setText(priceDetails[1].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[2])){
                    priceDetails[2] = skuDetails;
                    discountPrice3.setText(priceDetails[2].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[3])) {
                    priceDetails[3] = skuDetails;
                    discountPrice4.setText(priceDetails[3].getPrice());}
                else if (detailSku.equals(skuCatalog.regularSkus[4])) {
                    priceDetails[4] = skuDetails;
                    discountPrice5.setText(priceDetails[4].getPrice());}
            }
        }
        // Runs after the whole list is processed, even when the list is empty.
        hideLoadingOverlay();
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        // Returns true without inflating a menu resource.
        return true;
    }
    
    @Override
    public final void onDestroy(){
        // Clears the pending countdown tick so that it cannot touch views after the activity is
        // destroyed.
        if (discountHandler != null)
            discountHandler.removeCallbacksAndMessages(null);
        if (billingClient != null)
            billingClient.requestDisconnect();
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }
    
    /* back button listener */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The up arrow acts as back; the result of the super call is still returned.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onResume(){
        // count is used twice: times 100 as text out of 2500, and raw as the progress value. For
        // example, a count of 7 shows "700 / 2500" and progress 7.
        scoreText.setText(coinCounter.count(preferences, utils)*100 + " / 2500 " + getResources().getString(R.string.coins));
        coinProgress.setProgress(coinCounter.count(preferences, utils));
        // Called on every resume so that premium granted while the screen was away is shown.
        showFullVersionState();
        super.onResume();
    }
    
    public final void disableShowAdsButton(){
        // Shows the ad progress row, blanks the label and switches to the disabled green
        // background.
        adsProgressLayout.setVisibility(View.VISIBLE);
        showAdsButton.setText(" ");
        showAdsButton.setBackgroundResource(R.drawable.shape_btn_green_disable);
        showAdsButton.setEnabled(false);
    }
    
    /* hide loading screen and show the content */
    public final void hideLoadingOverlay(){
        // Guarded by shown, so a repeat call does nothing.
        if(loadingOverlay.shown) {
            coordinatorLayout.setVisibility(View.VISIBLE);
            loadingOverlay.container.removeView(loadingOverlay.view);
            loadingOverlay.shown = false;
        }
    }
    
    /**
     * Paints card number price (1 to 5) with colorAccent and the other four with #121212; any
     * other value changes only selectedPrice.
     */
    public final void highlightPriceCard(int price){
        selectedPrice = price;
        switch (price){
            case 1:
                cardPrice1.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardPrice2.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice3.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice4.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice5.setCardBackgroundColor(Color.parseColor("#121212"));
                break;
            case 2:
                cardPrice1.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice2.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardPrice3.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice4.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice5.setCardBackgroundColor(Color.parseColor("#121212"));
                break;
            case 3:
                cardPrice1.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice2.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice3.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardPrice4.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice5.setCardBackgroundColor(Color.parseColor("#121212"));
                break;
            case 4:
                cardPrice1.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice2.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice3.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice4.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardPrice5.setCardBackgroundColor(Color.parseColor("#121212"));
                break;
            case 5:
                cardPrice1.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice2.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice3.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice4.setCardBackgroundColor(Color.parseColor("#121212"));
                cardPrice5.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
        }
    }
    
}
