/*
 * Shows a prompt with a checkbox and two buttons. HeadsetCheckListener persists the checkbox state
 * through this dialog's editor on every change. The buttons are handed to shared listener classes
 * with integer codes. No cancel or dismiss listener is set here.
 */
package app.dialogs;

import util.Guard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.callbacks.ActionClickListener;
import app.callbacks.MainClickListener;

import quavotro.autovolume.R;

public final class HeadsetDialog extends Dialog {

    public final Guard lock = new Guard();
    public boolean checked;

    public final SharedPreferences.Editor editor;

    public HeadsetDialog(Context context) {
        super(context);
        // Only an editor is kept, because this dialog writes its preference and never reads it.
        editor = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE).edit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_connect_headset);

        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        MaterialCheckBox checkBox = findViewById(R.id.checkBox_dialog_headset);
        AppCompatButton btnOk = findViewById(R.id.btn_headsetdialog_ok), btnNo = findViewById(R.id.btn_headsetdialog_no);


        btnOk.setOnClickListener(new MainClickListener(this, 6));

        btnNo.setOnClickListener(new ActionClickListener(this, 4));

        checkBox.setOnCheckedChangeListener(new HeadsetCheckListener(this));
    }
}
