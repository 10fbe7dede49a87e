/*
 * Turns the birth date picked in a date dialog into an under-13 flag, saves it, and restarts the
 * consent request with that flag.
 */
package ads;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.time.LocalDate;
import java.time.Period;

import callbacks.ActivityHolder;

/**
 * Completes age verification once the user selects a date of birth, deriving age status for consent handling.
 */
public final class AgeDateListener implements DatePickerDialog.OnDateSetListener {

    public final ConsentManager manager;
    public final ActivityHolder holder;

    public AgeDateListener(ConsentManager manager,
                           ActivityHolder holder) {
        this.manager = manager;
        this.holder = holder;
    }

    @Override
    public final void onDateSet(
            DatePicker view,
            int year,
            int month,
            int dayOfMonth
    ) {
        // DatePicker months run from 0 to 11, so adding 1 fits LocalDate's 1 to 12 range; picking
        // March arrives as 2 and becomes 3.
        var selectedDate = LocalDate.of(year, month + 1, dayOfMonth);
        var currentDate = LocalDate.now();
        var period = Period.between(selectedDate, currentDate);
        // Period counts only completed years, so a birthday one day short of the 13th gives 12
        // years and the status "True".
        var status = period.getYears() < 13 ? "True" : "False";
        // The status is both stored and set in memory before requestConsent, because
        // requestConsent reads consentStatus to set the under-age tag.
        manager.editor.putString(ConsentManager.K_TAG, status).apply();
        manager.consentStatus = status;
        manager.requestConsent(holder);
    }
}
