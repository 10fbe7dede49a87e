/*
 * Inflates the fragment_intro2 layout and gives its text view a ScrollingMovementMethod, so text
 * longer than the view can be scrolled inside it.
 */
package app.intro;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quavotro.autovolume.R;

public class Intro2Fragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_intro2, container, false);
        ((TextView) root.findViewById(R.id.tv_intro2)).setMovementMethod(new ScrollingMovementMethod());
        return root;
    }
}
