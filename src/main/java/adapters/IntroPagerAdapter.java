/*
 * Serves a fixed list of fragments to a ViewPager2. The page count is the list's size, and each
 * position returns the fragment stored at that index.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Vector;

/**
 * The intro pages, in the order given.
 */
public final class IntroPagerAdapter extends FragmentStateAdapter {
    public final Vector<Fragment> pages;

    public IntroPagerAdapter(FragmentActivity activity, Vector<Fragment> pages) {
        super(activity);
        this.pages = pages;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one, so position 0 is the first
        // fragment in the list.
        return pages.get(position);
    }

    @Override
    public final int getItemCount() {
        return pages.size();
    }
}
