/*
 * Checked-change listener for the speed unit switch that redraws the stored minimum and maximum
 * speeds with the current unit and saves the switch state. The speed fragment also calls it once
 * directly, after restoring the switch.
 */
package app.intro;

import android.widget.CompoundButton;
import android.widget.TextView;

public final class UnitSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SpeedSettingsFragment owner;
    public final TextView minView, maxView;

    public UnitSwitchListener(SpeedSettingsFragment Owner, TextView minSpeedTv, TextView maxSpeedTv) {
        owner = Owner;
        minView = minSpeedTv;
        maxView = maxSpeedTv;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The stored numbers are used as they are on each flip. Only the unit label changes, so a
        // maximum of 100 shows as 100 with the new unit.
        int minSpeed = owner.prefs.getInt("KnUrCS3WXG", 0);
        int maxSpeed = owner.prefs.getInt("YfNDUhm6ID", 100);

        owner.setSpeedText(minView, minSpeed);
        owner.setSpeedText(maxView, maxSpeed);

        owner.prefsEditor.putBoolean("j4zCETPTdO", isChecked).apply();

    }

}
