/*
 * Intro screen that offers an upgrade at a discount. onCreateView wires the views and creates a
 * BillingManager with this fragment as its listener. It also starts a pulsing badge animation and
 * a countdown that a Handler refreshes every second. The two buttons get click handlers that share
 * one preferences editor. queryPrices and onSkuDetailsLoaded implement the billing listener: the
 * first hands a SKU query for the regular and discounted ids to the manager, and the second writes
 * each returned price into its label. onDestroy drops pending countdown ticks and disconnects
 * billing.
 */
package app.intro;

import util.Guard;

import quavotro.autovolume.inappbilling.BillingManager;
import billing.BillingQueryTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.text.UiTask;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import timer.DiscountTimer;

import config.AppConfig;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntroFragment extends Fragment implements BillingManager.PurchaseListener
{
    public final Guard guard;
    /**
     * Created only on the first onCreateView. Later calls find it non-null and do not post another
     * countdown.
     */
    public Handler handler;
    public TextView discountedPriceText;
    public TextView priceText;
    public TextView discountTimeText;
    public LinearLayout discountTimerLayout;
    public BillingManager billingManager;
    /**
     * Supplies the SKU ids. Only index 0 of the regular and discount arrays is used here.
     */
    public final AppConfig skuIds;
    
    public IntroFragment() {
        this.guard = new Guard();
        this.skuIds = new AppConfig();
    }
    
    @Override
    public void onPurchasesUpdated(final List<Purchase> list) {
    }
    
    public final void animatePriceBadge() {
        // Scales the timer badge to 60% with 80% opacity over one second. Its end action runs a
        // UiTask built with this fragment.
        this.discountTimerLayout.animate().scaleX(0.6f).scaleY(0.6f).alpha(0.8f).setDuration(1000L).withEndAction(new UiTask(this, 16));
    }
    
    @Override
    public void queryPrices() {
        // The list holds exactly two ids, regular first and discounted second. onSkuDetailsLoaded
        // matches results by id, not by position, so the order does not matter there.
        final ArrayList<String> list = new ArrayList<String>();
        list.add(this.skuIds.regularSkus[0]);
        list.add(this.skuIds.discountSkus[0]);
        this.billingManager.lock();
        // The query is wrapped in a new Thread and passed to executeRequest, after the manager is
        // locked.
        this.billingManager.executeRequest(new Thread(new BillingQueryTask(this.billingManager, list, 0)));
    }
    
    @Override
    public void onSkuDetailsLoaded(final List<SkuDetails> list) {
        for (int i = 0; i < list.size(); ++i) {
            final SkuDetails skuDetails = list.get(i);
            final String sku = skuDetails.getSku();
            TextView textView;
            if (sku.equals(this.skuIds.discountSkus[0])) {
                textView = this.discountedPriceText;
            }
            else {
                // Details whose id matches neither SKU are skipped. An empty list leaves both
                // price labels unchanged.
                if (!sku.equals(this.skuIds.regularSkus[0])) {
                    continue;
                }
                textView = this.priceText;
            }
            textView.setText(skuDetails.getPrice());
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View root = layoutInflater.inflate(R.layout.fragment_intro5, viewGroup, false);
        this.discountTimerLayout = root.findViewById(R.id.ly_intro_discount_timer);
        this.discountTimeText = root.findViewById(R.id.tv_intro_discount_time);
        this.discountedPriceText = root.findViewById(R.id.tv_intro_discounted_price);
        this.priceText = root.findViewById(R.id.tv_intro_price);
        final LinearLayout upgradeLayout = root.findViewById(R.id.ly_intro_upgrade);
        final LinearLayout useLimitedLayout = root.findViewById(R.id.ly_intro_use_limited);
        // The editor goes to both buttons below.
        final SharedPreferences.Editor edit = ContextManager.getContext().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE).edit();
        this.billingManager = new BillingManager(this.getActivity(), this);
        this.animatePriceBadge();
        // strike through the regular price
        this.priceText.setPaintFlags(this.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        final Context context = this.getContext();
        // Without a context the timer is never created, and the time label keeps whatever the
        // layout gives it.
        if (context != null) {
            final DiscountTimer discountTimer = new DiscountTimer(context);
            discountTimer.start();
            if (this.handler == null) {
                final String discountLabel = this.getString(R.string.get_discount);
                (this.handler = new Handler()).post(new Runnable() {
                    @Override
                    public final void run() {
                        final long remaining = discountTimer.getRemainingTime();
                        // Formats the remaining milliseconds as hours modulo 24, minutes and
                        // seconds. For example, 3,723,000 ms gives 01:02:03, while 90,000,000 ms
                        // (25 hours) shows 01:00:00 because whole days are dropped. Locale.US
                        // keeps the digits ASCII.
                        final String time = String.format(Locale.US, "%02d:%02d:%02d", remaining / 3600000L % 24L, remaining / 60000L % 60L, remaining / 1000L % 60L);
                        IntroFragment.this.discountTimeText.setText(discountLabel + "  " + time);
                        // The runnable reschedules itself each second while time remains. At zero
                        // or below, it hides the whole timer badge and stops ticking.
                        if (remaining > 0L) {
                            IntroFragment.this.handler.postDelayed(this, 1000L);
                        }
                        else {
                            IntroFragment.this.discountTimerLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        // The upgrade button's FragmentClickListener gets the same editor and code 0. For
        // IntroActionClickListener, code 0 selects the branch that opens MainActivity and sets the
        // flag.
        useLimitedLayout.setOnClickListener(new IntroActionClickListener(this, edit, 0));
        upgradeLayout.setOnClickListener(new FragmentClickListener(this, edit, 0));
        return root;
    }
    
    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // Passing null clears every pending tick, so the countdown runnable stops touching the
            // views after destruction.
            this.handler.removeCallbacksAndMessages(null);
        }
        // billingManager is still null if onCreateView never ran.
        if (this.billingManager != null) {
            this.billingManager.requestDisconnect();
        }
        super.onDestroy();
    }
}
