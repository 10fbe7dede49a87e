package receivers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

/**
 * Finds out whether a Bluetooth headset is connected while the main screen shows.
 */
public final class BluetoothProfileListener {
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public boolean connected;

    public final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                connected = !proxy.getConnectedDevices().isEmpty();
            } catch (SecurityException e) {
                // Android 12 and later need BLUETOOTH_CONNECT, asked for with the microphone
                connected = false;
            }
            adapter.closeProfileProxy(profile, proxy);
        }

        @Override
        public void onServiceDisconnected(int profile) {
            connected = false;
        }
    };
}
