/*
 * Application subclass that installs MultiDex before anything else and keeps itself in a static
 * field so other classes can reach the application context.
 */
package quavotro.autovolume.managers;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class ContextManager extends MultiDexApplication {

    public static ContextManager instance;

    public static Context getContext() {
        // Valid only after onCreate has set instance; an earlier call throws NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // allow vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
