/*
 * Reacts to a dialog being cancelled, with the action chosen by type. Type 0 rebuilds the settings
 * screen, and any other type resets the main switch for a confirm dialog that carries a payload.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.dialogs.ConfirmDialog;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.SettingsActivity;
import listeners.MainActivityCallback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int type;
    public final Object owner;

    public DialogCancelListener(final Object owner, final int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Any type other than 0 expects a ConfirmDialog owner.
        switch (this.type) {
            case 0: {
                final SettingsActivity settings = (SettingsActivity) this.owner;
                settings.recreate();
                return;
            }
            default: {
                final ConfirmDialog dialog = (ConfirmDialog) this.owner;
                // A dialog without a payload changes nothing. With one, the payload must be a
                // MainActivityCallback hosted by a MainActivity, or the casts throw. Turning the
                // switch off also stores off through CheckedChangeListener.
                if (dialog.payload != null) {
                    final MainActivity activity = (MainActivity) ((MainActivityCallback) dialog.payload).host;
                    activity.toggle.setChecked(false);
                }
            }
        }
    }
}
