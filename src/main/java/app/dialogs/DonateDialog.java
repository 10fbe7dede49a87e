/*
 * Shows a two-button donation dialog over an activity and uses the same private preferences file
 * as the other dialogs. Its buttons go to shared listener classes with integer codes. A cancel
 * goes to DonateCancelListener, which records it and finishes the activity.
 */
package app.dialogs;

import util.Guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import app.callbacks.ActionClickListener;
import app.callbacks.ButtonClickListener;

import quavotro.autovolume.R;

public final class DonateDialog extends Dialog {

    public final Guard lock = new Guard();


    /**
     * Kept so DonateCancelListener can finish it after a cancel.
     */
    public final Activity activity;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;


    public DonateDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // Same file as CountdownDialog and RateDialog, so counters written here are visible to
        // their cancel handling too.
        prefs = activity.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_donate);

        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton btnOk = findViewById(R.id.btn_donatedialog_ok), btnNo = findViewById(R.id.btn_donatedialog_no);

        btnOk.setOnClickListener(new ActionClickListener(this, 3));

        btnNo.setOnClickListener(new ButtonClickListener(this, 2));

        setOnCancelListener(new DonateCancelListener(this));
    }
}
