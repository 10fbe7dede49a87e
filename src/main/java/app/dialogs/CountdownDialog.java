/*
 * Shows a countdown offer with a pulsing hurry text, a once-a-second hh:mm:ss display of the time
 * left on a DiscountTimer, and two buttons. The handler, preferences, editor and activity are
 * public so CancelDispatcher (kind 0) and DismissStopsTimer can stop the ticking and record a
 * cancel. Cancelling a dialog also dismisses it, so the dismiss listener clears the handler on
 * every close path.
 */
package app.dialogs;

import timer.DiscountTimer;
import util.Guard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.callbacks.MainClickListener;
import app.callbacks.SettingsClickListener;

import quavotro.autovolume.R;

import java.util.Locale;

public final class CountdownDialog extends Dialog {

    public final Guard lock = new Guard();

    public final DiscountTimer timer;

    public final Activity activity;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;
    /**
     * Bound to the constructing thread's looper. Looper.myLooper() returns null on a thread
     * without one, so build this dialog on a looper thread such as the main thread.
     */
    public final Handler handler = new Handler(Looper.myLooper());

    public TextView hurryText;

    public CountdownDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        prefs = activity.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);
        editor = prefs.edit();

        timer = new DiscountTimer(activity);
    }

    /**
     * Shrinks the text to 60% over one second, grows it to 110% over the next, then calls itself
     * again, looping indefinitely. hurryText must be assigned before the first call.
     */
    public final void pulseHurryText() {

        hurryText.animate()
                .scaleX(0.6f)
                .scaleY(0.6f)
                .setDuration(1000)
                .withEndAction(() ->
                        hurryText.animate()
                                .scaleX(1.1f)
                                .scaleY(1.1f)
                                .setDuration(1000)
                                .withEndAction(this::pulseHurryText)
                                .start()
                );
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_discount);

        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatButton btnOk = findViewById(R.id.btn_donatedialog_ok), btnNo = findViewById(R.id.btn_donatedialog_no);
        TextView timerText = findViewById(R.id.tv_dialog_discount_timer);

        hurryText = findViewById(R.id.tv_dialog_discount_hurry);
        pulseHurryText();

        // refreshes the remaining time as hh:mm:ss once a second
        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                // Treated as milliseconds: 3,725,000 gives h = 1, m = 62 % 60 = 2 and s = 3725 %
                // 60 = 5, shown as 01:02:05. Hours wrap at 24, so 25 hours shows as 01.
                long remainingTime = timer.getRemainingTime();
                long h = (remainingTime / (1000 * 60 * 60)) % 24,
                        m = (remainingTime / (1000 * 60)) % 60,
                        s = (remainingTime / 1000) % 60;

                timerText.setText(
                        String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                );

                handler.postDelayed(this, 1000);
            }
        };

        // The first tick runs at once, so the display is filled before the first one-second wait.
        handler.post(timerRunnable);

        btnOk.setOnClickListener(new SettingsClickListener(this, 3));

        btnNo.setOnClickListener(new MainClickListener(this, 5));

        setOnCancelListener(new CancelDispatcher(this, 0));
        setOnDismissListener(new DismissStopsTimer(this));
    }

}
