/*
 * Routes a dialog cancel to handling chosen by the integer kind given at construction: 0 expects a
 * CountdownDialog, 1 a RateDialog, and any other value a TrialDialog. The first two increment a
 * cancel counter in that dialog's preferences, clear its handler and finish the hosting activity.
 * The last hands the cancel to the dialog's callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {

    public final Dialog owner;
    /**
     * Must match the owner's real class, because a mismatch throws ClassCastException at the cast
     * in onCancel.
     */
    public final int kind;

    public CancelDispatcher(Dialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // count the cancel, stop the timer and close the activity
                CountdownDialog d = (CountdownDialog) owner;
                // getInt falls back to 0, so the first cancel stores 1.
                int notAccepted = d.prefs.getInt("2sJMUJKqlH", 0);
                d.editor.putInt("2sJMUJKqlH", ++notAccepted).apply();
                d.handler.removeCallbacksAndMessages(null);
                d.activity.finish();
                break;
            }
            case 1: {
                // count the cancel, stop the star blinking and close the activity
                RateDialog d = (RateDialog) owner;
                int canceledCount = d.prefs.getInt("FlqCY74t4j", 0);
                d.editor.putInt("FlqCY74t4j", ++canceledCount).apply();
                d.handler.removeCallbacksAndMessages(null);
                d.activity.finish();
                break;
            }
            default: {
                TrialDialog d = (TrialDialog) owner;
                d.callback.onCanceled();
                break;
            }
        }
    }
}
