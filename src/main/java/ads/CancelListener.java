/*
 * Reacts to a cancelled dialog, with kind choosing the branch. With 0, target is a ConsentManager
 * and holder an ActivityHolder; with any other value, target is a MainActivity and holder a
 * HeadsetDialog.
 */
package ads;

import android.content.DialogInterface;
import android.content.Intent;

import app.dialogs.HeadsetDialog;
import androidx.core.content.ContextCompat;

import callbacks.ActivityHolder;
import quavotro.autovolume.services.ListenerService;
import quavotro.autovolume.ui.activities.MainActivity;
import quavotro.autovolume.ui.activities.SplashActivity;

/**
 * Handles dialog cancellation by reapplying pending behavior for consent or headset flows.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {

    public final Object target;
    public final Object holder;
    public final int kind;

    /**
     * Both objects are untyped, so kind must match what is passed; a mismatch throws
     * ClassCastException in onCancel.
     */
    public CancelListener(Object target, Object holder, int kind) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                var manager = (ConsentManager) target;
                var holder = (ActivityHolder) this.holder;

                // Re-requests consent and adds one to the stored retry count, which starts at 0
                // when absent, so the first cancel stores 1. It then clears pendingRedirect so
                // initAds will not redirect again, and lets the splash screen continue directly.
                manager.requestConsent(holder);
                manager.editor.putInt(ConsentManager.K_RETRY_COUNT, manager.prefs.getInt(ConsentManager.K_RETRY_COUNT, 0) + 1).apply();
                manager.pendingRedirect = false;

                ((SplashActivity) holder.activity).tryProceed();
                break;
            }
            default: {
                var activity = (MainActivity) target;
                var dialog2 = (HeadsetDialog) this.holder;

                // Only when the headset dialog's checked flag is set does cancelling turn the
                // toggle on and start ListenerService in the foreground; otherwise nothing
                // changes.
                if (dialog2.checked) {
                    activity.toggle.setChecked(true);
                    ContextCompat.startForegroundService(activity, new Intent(activity, ListenerService.class));
                }
                break;
            }
        }
    }
}
