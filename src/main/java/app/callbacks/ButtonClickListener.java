/*
 * Handles taps for the main screen, settings, the donate dialog and the sound settings page,
 * choosing the action by index. The owner must be the type that index expects, or the cast throws.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import app.dialogs.DonateDialog;
import app.dialogs.LanguageDialog;
import app.intro.SoundSettingsFragment;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.PurchaseActivity;
import quavotro.autovolume.ui.activities.SettingsActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    public ButtonClickListener(final Object owner, final int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // Any index other than 0 to 2 lands in the call-switch row branch.
        switch (this.index) {
            case 0: {
                final MainActivity activity = (MainActivity) this.owner;
                activity.startActivity(new Intent(activity, PurchaseActivity.class));
                return;
            }
            case 1: {
                // The settings screen recreates itself once the dialog is cancelled
                final SettingsActivity activity = (SettingsActivity) this.owner;
                final LanguageDialog dialog = new LanguageDialog(activity);
                // Cancel type 0 makes DialogCancelListener recreate the settings activity, so the
                // chosen language shows on the rebuilt screen.
                dialog.setOnCancelListener(new DialogCancelListener(activity, 0));
                dialog.show();
                return;
            }
            case 2: {
                ((DonateDialog) this.owner).cancel();
                return;
            }
            default: {
                // A tap on the row flips the switch, as a tap on the switch itself does
                final SoundSettingsFragment fragment = (SoundSettingsFragment) this.owner;
                fragment.disableCallSwitch.toggle();
                // Index 6 falls into SettingsClickListener's default branch, which reads the
                // switch's new state. That is why the toggle has to happen first.
                new SettingsClickListener(fragment, 6).onClick(view);
            }
        }
    }
}
