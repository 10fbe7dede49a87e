/*
 * Clears every pending runnable on the countdown dialog's handler when that dialog is dismissed,
 * which stops the timer refresh from reposting itself.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissStopsTimer implements DialogInterface.OnDismissListener {

    public final CountdownDialog dialog;

    public DismissStopsTimer(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        dialog.handler.removeCallbacksAndMessages(null);
    }
}
