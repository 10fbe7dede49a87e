package quavotro.autovolume;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Not a test: the app's start under Robolectric (README). It launches the app as a launcher does,
 * prints each screen and dialog it reaches with its visible texts and saves a screenshot of it
 * under target/screens/. With -DintroDone=true the intro counts as done, as on later starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("introDone")) {
            RuntimeEnvironment.getApplication().getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE)
                    .edit().putBoolean("eEXScNfniJ", true).commit();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        int[] count = {0};
        Launcher.launch((shown, root) -> {
            System.out.println((shown instanceof Dialog ? "Dialog " : "Screen ") + ++count[0] + ": " + shown.getClass().getName());
            System.out.println("  " + String.join(" | ", Launcher.visibleTexts(root)));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, count[0] + "-" + shown.getClass().getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("  screenshot: " + file);
        });
    }
}
