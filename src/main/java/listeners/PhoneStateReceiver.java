package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Registered by ListenerService in sound mode when calls pause it: while a call rings or is in
 * progress, AmplitudeRecorder sets no volume.
 */
public final class PhoneStateReceiver extends BroadcastReceiver {
    public static volatile boolean inCall;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state != null) {
            inCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(state);
        }
    }
}
