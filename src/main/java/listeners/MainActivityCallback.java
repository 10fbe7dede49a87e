package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dialogs.ConfirmDialog;
import app.notification.PreferencesHolder;

/**
 * Index 11 stores that the push topics are subscribed once the "all" subscription succeeds; index
 * 13 only carries MainActivity as the trial-over dialog's payload.
 */
public final class MainActivityCallback implements ConfirmDialog.ConfirmPayload, OnCompleteListener<Void> {
    public final Object host;
    public final int index;

    public MainActivityCallback(final Object host, final int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onComplete(final Task<Void> task) {
        if (this.index == 11 && task.isSuccessful()) {
            ((PreferencesHolder) this.host).editor.putBoolean("3ZHPWLZtnZ", true).apply();
        }
    }
}
