/*
 * Runs the intro walkthrough. Five fragments are made through the fragment factory and shown in a
 * ViewPager2, with a TabLayout bound to the pager as its page indicator. PagerTabConfigurer
 * receives the pager and the button bar, and the mediator calls it for each tab once attached. For
 * right-to-left locales an extra task is posted to the tab layout. The next and skip buttons each
 * get a listener class that holds the pager.
 */
package quavotro.autovolume.ui.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.ambient.BackgroundCache;

import app.callbacks.MainClickListener;
import app.callbacks.SettingsClickListener;

import app.intro.Intro1Fragment;
import app.intro.Intro2Fragment;
import app.intro.Intro3Fragment;
import app.intro.Intro4Fragment;
import app.intro.IntroFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import task.PathTask;

import quavotro.autovolume.R;

import adapters.IntroPagerAdapter;

import java.util.Locale;
import java.util.Vector;

public class IntroActivity extends FragmentActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // set background image
        ImageView img = findViewById(R.id.img_bk_intro);
        BackgroundCache bkCache = new BackgroundCache();
        bkCache.applyBackground(img, this);

        // find views' ids
        FrameLayout next = findViewById(R.id.button_intro_next);
        FrameLayout skip = findViewById(R.id.button_intro_skip);
        FrameLayout buttonsLayout = findViewById(R.id.ly_intro_buttonbar); // should be FrameLayout!
        ViewPager2 vp = findViewById(R.id.intro_viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout_intro);

        // create fragments
        FragmentManager fragMan = getSupportFragmentManager();
        Vector<Fragment> fragmentVector = new Vector<>();
        // Insertion order is page order: index 0 is Intro1Fragment and index 4 is IntroFragment.
        fragmentVector.add(fragMan.getFragmentFactory().instantiate(getClassLoader(), Intro1Fragment.class.getName()));
        fragmentVector.add(fragMan.getFragmentFactory().instantiate(getClassLoader(), Intro2Fragment.class.getName()));
        fragmentVector.add(fragMan.getFragmentFactory().instantiate(getClassLoader(), Intro3Fragment.class.getName()));
        fragmentVector.add(fragMan.getFragmentFactory().instantiate(getClassLoader(), Intro4Fragment.class.getName()));
        fragmentVector.add(fragMan.getFragmentFactory().instantiate(getClassLoader(), IntroFragment.class.getName()));

        // assign pages to viewpager
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(this, fragmentVector);
        vp.setAdapter(pagerAdapter);

        // tablayout - viewpager layout configuration
        Locale locale = Locale.getDefault();
        // Text direction is judged from the first character of the default locale's display name.
        // A name starting with a Hebrew letter gives RIGHT_TO_LEFT, one starting with an Arabic
        // letter gives RIGHT_TO_LEFT_ARABIC, and a Latin one gives neither, so no task is posted.
        byte directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        boolean isRTL = directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
        if (isRTL) {
            // Posting defers the task to the tab layout's message queue, so it runs after the
            // current onCreate work has finished.
            tabLayout.post(new PathTask(tabLayout, 5));
        }

        // configure tab, attach to pager
        TabLayoutMediator.TabConfigurationStrategy pagerTabConfigurer = new PagerTabConfigurer(vp, buttonsLayout);
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, vp, pagerTabConfigurer);
        // The adapter must already be set, as done above. The mediator keeps tabs and pages in
        // step in either direction.
        mediator.attach();

        // Both listeners get the pager and the code 1, so what each one does with the pager is
        // decided inside its own class.
        next.setOnClickListener(new SettingsClickListener(vp, 1));
        skip.setOnClickListener(new MainClickListener(vp, 1));
    }
}
