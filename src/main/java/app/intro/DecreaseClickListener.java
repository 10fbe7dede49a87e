/*
 * Click handler for the speed settings screen that steps a stored value down, shows the result in
 * the given text view and saves it through the owning fragment's preferences and editor. The
 * fragment creates it in onCreateView, after onCreate has opened those preferences, so they are
 * set before any click. Type 0 is given for the interval button and 1 for the minimum speed
 * button.
 */
package app.intro;

import android.view.View;
import android.widget.TextView;

public final class DecreaseClickListener implements View.OnClickListener {

    public final SpeedSettingsFragment owner;
    public final TextView globalView;
    public final int switchValue;

    public DecreaseClickListener(SpeedSettingsFragment Owner, TextView textView, int callType) {
        owner = Owner;
        globalView = textView;
        switchValue = callType;
    }

    @Override
    public final void onClick(View view) {
        // 0 lowers the interval, any other type lowers the minimum speed
        switch (switchValue) {
            case 0: {
                int changedInterval = owner.prefs.getInt("ZK8BfoTmHq", 5);
                // The interval never goes below 1: a stored 5 becomes 4, and at 1 a click changes
                // nothing.
                if (changedInterval > 1) {
                    changedInterval = changedInterval - 1;
                    globalView.setText(String.valueOf(changedInterval));
                    owner.prefsEditor.putInt ("ZK8BfoTmHq",changedInterval).apply();
                }
                break;
            }

            default: {

                int minimumSpeed = owner.prefs.getInt("KnUrCS3WXG", 0);

                // The minimum moves in steps of 10 and stops at 0: a stored 30 goes to 20, then
                // 10, then 0, after which clicks do nothing.
                if (minimumSpeed > 0) {

                    minimumSpeed = minimumSpeed - 10;
                    owner.setSpeedText(globalView, minimumSpeed);
                    owner.prefsEditor.putInt ("KnUrCS3WXG",minimumSpeed).apply();

                }

                break;
            }

        }
    }

}
