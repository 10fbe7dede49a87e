/*
 * Shows a rating prompt with two buttons, handed to shared listener classes with integer codes,
 * and five stars that blink between empty and full while it is open. The blink runnable
 * reschedules itself on a main-looper handler. The handler, preferences, editor and activity are
 * public so CancelDispatcher kind 1 can count a cancel, clear the handler and finish the activity.
 */
package app.dialogs;

import util.Guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import app.callbacks.MainClickListener;
import app.callbacks.SettingsClickListener;

import quavotro.autovolume.R;

public final class RateDialog extends Dialog {

    public final Guard lock = new Guard();

    /**
     * Created in onCreate rather than the constructor, so it stays null until the dialog is first
     * created.
     */
    public Handler handler;

    /**
     * Starts true, so the first tick swaps in the empty star drawable. Each tick flips it, so one
     * empty-and-full cycle takes 800 ms.
     */
    public boolean starsFilled = true;

    public final Activity activity;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public RateDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        prefs = activity.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);

        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView star1 = findViewById(R.id.img_ratedialog_star1), star2 = findViewById(R.id.img_ratedialog_star2),
                star3 = findViewById(R.id.img_ratedialog_star3), star4 = findViewById(R.id.img_ratedialog_star4),
                star5 = findViewById(R.id.img_ratedialog_star5);

        AppCompatButton btnOk = findViewById(R.id.btn_ratedialog_ok), btnNo = findViewById(R.id.btn_ratedialog_no);

        // Bound to the main looper, so the star updates always run on the UI thread, whichever
        // thread built the dialog.
        handler = new Handler(Looper.getMainLooper());

        // switches all stars between empty and full every 400 ms
        Runnable blinkEffect = new Runnable() {
            @Override
            public void run() {
                if (starsFilled) {
                    star1.setImageResource(R.drawable.star);
                    star2.setImageResource(R.drawable.star);
                    star3.setImageResource(R.drawable.star);
                    star4.setImageResource(R.drawable.star);
                    star5.setImageResource(R.drawable.star);
                    starsFilled = false;
                } else {
                    star1.setImageResource(R.drawable.star_full);
                    star2.setImageResource(R.drawable.star_full);
                    star3.setImageResource(R.drawable.star_full);
                    star4.setImageResource(R.drawable.star_full);
                    star5.setImageResource(R.drawable.star_full);
                    starsFilled = true;
                }

                handler.postDelayed(this, 400);
            }
        };

        // The first flip waits 400 ms, so the stars keep the layout's initial images for that
        // first interval.
        handler.postDelayed(blinkEffect, 400);


        btnOk.setOnClickListener(new SettingsClickListener(this, 4));

        btnNo.setOnClickListener(new MainClickListener(this, 7));

        setOnCancelListener(new CancelDispatcher(this, 1));
    }
}
