/*
 * Shows the trial layout as an untitled dialog on a transparent window, with three buttons that
 * each only dismiss it. The owner passes a TrialCallback at construction, and the dialog keeps it
 * in a final field.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import quavotro.autovolume.R;

public final class TrialDialog extends Dialog {

    public static final int DEFAULT_RESULT = 0;

    public final TrialCallback callback;

    public TrialDialog(Context context, TrialCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trial);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        AppCompatButton btnOk = findViewById(R.id.btn_dialog_trial_ok);
        AppCompatButton btnFiveDayFree = findViewById(R.id.btn_dialog_trial_five_day_free);
        AppCompatButton btnNo = findViewById(R.id.btn_dialog_trial_no);

        // dismiss() is used rather than cancel(), so the cancel listener set below never runs for
        // these buttons. That listener runs only when the dialog is cancelled some other way, and
        // its body is empty.
        btnOk.setOnClickListener(view -> dismiss());

        btnFiveDayFree.setOnClickListener(view -> dismiss());

        btnNo.setOnClickListener(view -> dismiss());

        // Handle dialog cancellation
        setOnCancelListener(dialog -> {
        });
    }

    /**
     * Callback supplied by the owner of the dialog.
     */
    public interface TrialCallback {
        void onTrialStarted();

        void onTrialFinished();

        void onCanceled();
    }

}
