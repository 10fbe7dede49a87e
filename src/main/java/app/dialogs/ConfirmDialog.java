/*
 * Shows a two-button confirmation dialog whose title, message and button labels come from the
 * caller. The texts are stored at construction and applied in onCreate. The OK button, the other
 * button and a cancel are then each handed to a shared listener class, together with this dialog
 * and an integer code. The caller's ConfirmListener and optional payload are kept in public
 * fields.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogCancelListener;
import app.callbacks.MainClickListener;

import quavotro.autovolume.R;

public final class ConfirmDialog extends Dialog {

    public final String TXT_TITLE, TXT_MESSAGE, TXT_BTN_OK, TXT_BTN_NO;
    public final ConfirmListener confirmListener;
    public ConfirmPayload payload;

    /**
     * Leaves payload null; use the seven-argument constructor when a payload is needed.
     */
    public ConfirmDialog(Context context, String title, String message, String ok, String no, ConfirmListener listener) {
        super(context);

        this.TXT_TITLE = title;
        this.TXT_MESSAGE = message;
        this.TXT_BTN_OK = ok;
        this.TXT_BTN_NO = no;
        this.confirmListener = listener;
    }

    public ConfirmDialog(Context context, String title, String message, String ok, String no, ConfirmListener listener, ConfirmPayload payload) {
        super(context);

        this.TXT_TITLE = title;
        this.TXT_MESSAGE = message;
        this.TXT_BTN_OK = ok;
        this.TXT_BTN_NO = no;
        this.confirmListener = listener;
        this.payload = payload;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);

        Window window = getWindow();
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog background.
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView txtTitle = findViewById(R.id.tv_dialog_alert_title), txtMessage = findViewById(R.id.tv_dialog_alert_message);
        AppCompatButton btnOk = findViewById(R.id.btn_dialog_alert_ok), btnNo = findViewById(R.id.btn_dialog_alert_no);

        txtTitle.setText(TXT_TITLE);
        txtMessage.setText(TXT_MESSAGE);
        btnOk.setText(TXT_BTN_OK);
        btnNo.setText(TXT_BTN_NO);

        btnOk.setOnClickListener(new MainClickListener(this, 4));

        btnNo.setOnClickListener(new ActionClickListener(this, 2));

        setOnCancelListener(new DialogCancelListener(this, 1));
    }

    public interface ConfirmListener {
        void onConfirm();

        void onDecline();
    }

    /**
     * Declares no methods, so any object implementing it can be passed as the payload.
     */
    public interface ConfirmPayload {
    }
}
