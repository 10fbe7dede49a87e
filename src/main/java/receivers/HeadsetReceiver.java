package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows whether a wired headset is plugged in while the main screen shows.
 */
public final class HeadsetReceiver extends BroadcastReceiver {
    public boolean plugged;

    @Override
    public final void onReceive(Context context, Intent intent) {
        plugged = intent.getIntExtra("state", 0) == 1;
    }
}
