/*
 * Handles taps for several screens and dialogs, choosing the action by the index given at
 * construction. The owner must be the type that index expects, or the cast throws
 * ClassCastException. The actions open an external page, open calibration of the second kind, run
 * a confirm dialog's yes, send the donate dialog on to purchase, close the headset dialog, or
 * store a finished calibration.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ambient.VolumeMeter;
import app.dialogs.ConfirmDialog;
import app.dialogs.DonateDialog;
import app.dialogs.HeadsetDialog;
import app.intro.CalibrationFragment;
import app.intro.CalibrationStartFragment;
import quavotro.autovolume.ui.activities.AboutActivity;
import quavotro.autovolume.ui.activities.CalibrationActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import quavotro.autovolume.ui.activities.SettingsActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public ActionClickListener(final Object owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Any index other than 0 to 4 lands in the calibration-done branch.
        switch (this.index) {
            case 0: {
                final AboutActivity activity = (AboutActivity) this.owner;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example")));
                return;
            }
            case 1: {
                final SettingsActivity activity = (SettingsActivity) this.owner;
                // Type 1 picks the second calibration kind; the matching settings button in
                // MainClickListener passes 0.
                activity.startActivity(new Intent(activity, CalibrationActivity.class).putExtra("calibration_type", 1));
                return;
            }
            case 2: {
                // No closes through the cancel listener, like back and an outside touch
                final ConfirmDialog dialog = (ConfirmDialog) this.owner;
                dialog.confirmListener.onConfirm();
                dialog.cancel();
                return;
            }
            case 3: {
                final DonateDialog dialog = (DonateDialog) this.owner;
                dialog.activity.startActivity(new Intent(dialog.activity, PurchaseActivity.class));
                // The purchase screen is started before the dialog is dismissed, so the dialog's
                // activity is still its context when the intent is built.
                dialog.dismiss();
                return;
            }
            case 4: {
                ((HeadsetDialog) this.owner).dismiss();
                return;
            }
            default: {
                // Done: the measured average becomes the base its detector reads
                final CalibrationFragment fragment = (CalibrationFragment) this.owner;
                // Which average is stored follows the fragment's calibration type: the default
                // type stores the microphone average, and any other type stores the sensor average
                // under its own key.
                if (fragment.calibrationType == CalibrationStartFragment.DEFAULT_TYPE) {
                    fragment.editor.putInt("T89yYRCm1p", VolumeMeter.micAverage);
                } else {
                    fragment.editor.putInt("eqwzNoRhmW", VolumeMeter.sensorAverage);
                }
                // The put is committed before finish(), so the new base is queued for writing
                // before the calibration screen closes.
                fragment.editor.apply();
                fragment.requireActivity().finish();
            }
        }
    }
}
