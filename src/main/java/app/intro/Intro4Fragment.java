/*
 * Inflates the fragment_intro4 layout as is; unlike the other intro pages, it sets no scrolling on
 * a text view.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.R;

public class Intro4Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro4, container, false);
    }
}
