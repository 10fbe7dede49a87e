/*
 * Drives the five-page intro pager (items 0 to 4): the next and skip buttons, the button bar that
 * slides away on the last page, and that page's offer, with prices from billing, a countdown from
 * a start time kept in preferences, a pulsing badge and two exit buttons. open builds the activity
 * and finds the pager; lastPage skips to the end and looks the fragment up by tag f4, the name
 * ViewPager2's FragmentStateAdapter gives item 4's fragment when item ids equal positions.
 */
package quavotro.autovolume.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quavotro.autovolume.Billing.details;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import static quavotro.autovolume.Clock.idle;
import static quavotro.autovolume.Clock.waitFor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

import app.intro.IntroFragment;
import quavotro.autovolume.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private IntroActivity intro;
    private ViewPager2 pager;

    @Before
    public void setUp() {
        // Pausing the choreographer makes the bar and badge animations advance only as the test
        // idles, so their values can be sampled at known times.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
    }

    private void open() {
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        pager = intro.findViewById(R.id.intro_viewpager);
        idle(100);
    }

    private IntroFragment lastPage() {
        intro.findViewById(R.id.button_intro_skip).performClick();
        idle(1000);
        return (IntroFragment) intro.getSupportFragmentManager().findFragmentByTag("f4");
    }

    @Test
    public void nextAndSkipMoveThePagesAndTheButtonBarLeavesTheLastPage() {
        open();
        View bar = intro.findViewById(R.id.ly_intro_buttonbar);
        intro.findViewById(R.id.button_intro_next).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Skip jumps to item 4; once the animation ends the bar must be invisible and moved down
        // by exactly its own height.
        intro.findViewById(R.id.button_intro_skip).performClick();
        idle(1500);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.01);

        // Jumping back to item 3 without smooth scrolling must bring the bar back visible at
        // translation 0.
        pager.setCurrentItem(3, false);
        idle(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getTranslationY(), 0.01);
    }

    @Test
    public void lastPageShowsThePricesAndTheOfferCountdown() throws Exception {
        open();
        IntroFragment page = lastPage();
        // Reaching the last page must write the offer start time, so it lies within the last
        // minute.
        long start = prefs.getLong("YqOrpy3lKX", 0);
        assertTrue(System.currentTimeMillis() - start < 60000);
        String countdown = page.discountTimeText.getText().toString();
        // The offer lasts 12 hours, so a countdown just started reads 11:59 and then seconds; note
        // the two spaces after the label.
        assertTrue(countdown, countdown.startsWith("Get the discount  11:5"));

        // Play's stand-in answers on its own threads
        waitFor(() -> "$1.00".contentEquals(page.discountedPriceText.getText()));
        assertEquals("$2.00", page.priceText.getText().toString());
        assertTrue((page.priceText.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Details for an unrelated product id must not overwrite the price already shown.
        page.onSkuDetailsLoaded(List.of(details("unrelated", "$9.00")));
        assertEquals("$2.00", page.priceText.getText().toString());

        // the badge keeps shrinking to 0.6 and growing back over a second each way
        float smallest = 1, largest = 0;
        // 30 steps of 100 ms span 3 seconds, longer than one two-second shrink-and-grow cycle, so
        // both extremes are sampled.
        for (int i = 0; i < 30; i++) {
            idle(100);
            smallest = Math.min(smallest, page.discountTimerLayout.getScaleX());
            largest = Math.max(largest, page.discountTimerLayout.getScaleX());
        }
        assertEquals(0.6f, smallest, 0.05);
        assertEquals(1f, largest, 0.05);
    }

    @Test
    public void endedOfferHidesTheCountdown() {
        // A start 43,200,000 ms (12 × 3,600,000, so 12 hours) ago means the offer has ended: the
        // countdown hides and reads 00:00:00.
        prefs.edit().putLong("YqOrpy3lKX", System.currentTimeMillis() - 43200000L).commit();
        open();
        IntroFragment page = lastPage();
        assertEquals(View.GONE, page.discountTimerLayout.getVisibility());
        assertTrue(((TextView) page.discountTimeText).getText().toString().endsWith("00:00:00"));
    }

    @Test
    public void limitedVersionOpensTheMainScreen() {
        open();
        // Choosing the limited version must open MainActivity, set the preference flag checked
        // below and finish the intro.
        lastPage().getView().findViewById(R.id.ly_intro_use_limited).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("eEXScNfniJ", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void upgradeOpensTheMainAndThePurchaseScreens() {
        open();
        // Upgrading must start both PurchaseActivity and MainActivity, set the same flag and
        // finish the intro.
        lastPage().getView().findViewById(R.id.ly_intro_upgrade).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("eEXScNfniJ", false));
        assertTrue(intro.isFinishing());
    }
}
