/*
 * Builds a path inside the external cache directory, named after the app name string.
 */
package app.ambient;

import android.content.Context;

import quavotro.autovolume.R;

public final class PathBuilder {
    public final String getFilePath(final Context context) {
        return context.getExternalCacheDir() + "/" + context.getString(R.string.app_name);
    }
}
