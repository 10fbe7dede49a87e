package reporting;

import android.util.Log;

/**
 * Reports errors that were caught and handled to the log.
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public final void report(Throwable error) {
        Log.w("AutoVolume", error);
    }
}
