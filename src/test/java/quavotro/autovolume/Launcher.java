package quavotro.autovolume;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, then each activity that
 * the one on screen starts, with the clock running long enough for the splash timers. Each dialog
 * that shows is answered as a user would, with its positive button (OK on the date a picker offers).
 */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Hands each activity and dialog that shows, with its window's root view, to onShown, in the
     * order they show, and returns them.
     */
    public static List<Object> launch(BiConsumer<Object, View> onShown) throws Exception {
        // The screens' endless animations advance frame by frame with the clock
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Object> shown = new ArrayList<>();
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            run(Duration.ofSeconds(7));
            shown.add(activity);
            onShown.accept(activity, activity.getWindow().getDecorView());
            for (Dialog dialog = showing(shown); dialog != null; dialog = showing(shown)) {
                shown.add(dialog);
                onShown.accept(dialog, dialog.getWindow().getDecorView());
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                run(Duration.ofSeconds(7));
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return shown;
    }

    /** Lets the clock run in steps, giving the billing threads time to answer between them. */
    private static void run(Duration duration) throws InterruptedException {
        for (long t = 0; t < duration.toMillis(); t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A dialog on show that has not been answered yet, or null. */
    private static Dialog showing(List<Object> shown) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !shown.contains(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * The texts of the visible text views, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
