/*
 * Click handler that, for type 0, raises the stored interval by one and, for any other type, takes
 * 10 off the stored maximum speed. It then shows the new value in the given view and saves it
 * through the owning fragment's editor. Speed texts go through the fragment's setSpeedText, so
 * they carry whatever unit its switch shows.
 */
package app.intro;

import android.view.View;
import android.widget.TextView;

public final class IncreaseClickListener implements View.OnClickListener {

    public final SpeedSettingsFragment owner;
    public final TextView globalView;
    public final int switchValue;

    public IncreaseClickListener(SpeedSettingsFragment Owner, TextView textView, int callType) {
        owner = Owner;
        globalView = textView;
        switchValue = callType;
    }

    @Override
    public final void onClick(View view) {
        // 0 raises the interval, any other type lowers the maximum speed
        switch (switchValue) {
            case 0: {
                int changedInterval = owner.prefs.getInt("ZK8BfoTmHq", 5);
                // The interval is capped at 10: 9 becomes 10, and at 10 a click changes nothing.
                if (changedInterval < 10) {
                    changedInterval= changedInterval + 1;
                    globalView.setText(String.valueOf(changedInterval));
                    owner.prefsEditor.putInt ("ZK8BfoTmHq",changedInterval).apply();
                }
                break;
            }

            default: {

                int maximumSpeed = owner.prefs.getInt("YfNDUhm6ID", 100);
                int minimumSpeed = owner.prefs.getInt("KnUrCS3WXG", 0);

                // The maximum stays more than 10 above the minimum: with a minimum of 20, a
                // maximum of 40 drops to 30, but 30 stays because 30 is not above 20 + 10.
                if (maximumSpeed > minimumSpeed + 10) {
                    maximumSpeed= maximumSpeed - 10;
                    owner.setSpeedText(globalView, maximumSpeed);
                    owner.prefsEditor.putInt ("YfNDUhm6ID",maximumSpeed).apply();
                }

                break;
            }

        }
    }

}
