/*
 * On cancel, increments the not-accepted counter under the same preference key the countdown
 * dialog's cancel path uses, starting from 0 if the key is absent, then finishes the hosting
 * activity.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DonateCancelListener implements DialogInterface.OnCancelListener {
    public final DonateDialog donateDialog;


    public DonateCancelListener(DonateDialog donateDialog) {
        this.donateDialog = donateDialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int notAccepted = donateDialog.prefs.getInt("2sJMUJKqlH", 0);
        donateDialog.editor.putInt("2sJMUJKqlH", ++notAccepted).apply();

        donateDialog.activity.finish();
    }
}
