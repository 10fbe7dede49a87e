/*
 * Runs NoiseMonitor inside a foreground service with a custom notification; its progress bar is
 * updated through an update_pb broadcast that updateReceiver handles. onCreate reads preferences,
 * registers receivers and starts the monitor. onStartCommand moves the service to the foreground
 * with a notification at progress 0. onDestroy undoes each registration, clears the shared running
 * flag and starts a ShutdownTask thread. Binding throws, so the service runs only when started.
 */
package quavotro.autovolume.services;

import shutdown.ShutdownTask;

import broadcast.ActionReceiver;
import broadcast.PhoneStateReceiver;

import notification.ForegroundHelper;
import notification.NotificationBuilder;

import content.ContextCompat;

import helpers.ChannelFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.MainActivity;

import j$.util.Objects;

import keys.KeyStore;

import monitors.NoiseMonitor;

import appstate.AppState;

public class NoiseListenerService extends Service {
    public static final int DEFAULT_FLAG = 0;
    public final AppState state = new AppState(0);
    public final KeyStore store = new KeyStore(7);
    public NoiseMonitor noiseMonitor;
    public NotificationManager notificationManager;
    public final PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver(3);
    public SharedPreferences prefs;
    public int lastProgress;
    public final ActionReceiver unusedReceiver = new ActionReceiver(10);
    public final ActionReceiver updateReceiver = new ActionReceiver(11, this);
    /**
     * Builds a new notification on each call; the bar's maximum is 15, so progress 5 fills a
     * third. Tapping it opens MainActivity through an immutable PendingIntent, and
     * ContextManager.instance must already hold a context.
     */
    public final NotificationBuilder buildNotification(int progress) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
        views.setProgressBar(
                R.id.pb,
                15,
                progress,
                false
        );
        Intent intent = new Intent(this, MainActivity.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pending =
                PendingIntent.getActivity(
                        ContextManager.instance.getApplicationContext(),
                        0,
                        intent,
                        flags
                );
        String channelId = "";
        // Channels exist only from Android O; recreating a channel with unchanged values on each
        // build is a no-op for the system.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(state);
            String channelName = getResources().getString(R.string.app_name);
            NotificationChannel channel = ChannelFactory.create(channelName);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            // Below O the builder gets an empty channel id.
            channelId = "sample.autovolume_notif_channel_id";
        }
        NotificationBuilder bui =
                new NotificationBuilder(ContextManager.instance.getApplicationContext(), channelId);
        Notification object = bui.notification;
        object.icon = R.drawable.ic_notification;
        object.contentView = views;
        bui.contentIntent = pending;
        return bui;
    }
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        Objects.requireNonNull(store);
        // Read only in onCreate, for the phone-state switch below.
        prefs = getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE);
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Registration errors are swallowed, so the service still starts without progress updates.
        try {
            IntentFilter filter = new IntentFilter();
            Objects.requireNonNull(state);
            filter.addAction("update_pb");
            // 4: not exported
            ContextCompat.registerReceiver(this, updateReceiver, filter, 4);
        } catch(Exception ignored) {

        }
        // Started before the running flag is set; onDestroy stops it only when this field is
        // non-null.
        noiseMonitor = new NoiseMonitor(this);
        noiseMonitor.start();
        // onDestroy unregisters the receiver whatever this preference holds by then.
        if(prefs.getBoolean("zJ7sJpYMRi", false)) {
            PhoneStateReceiver localPhoneStateReceiver = phoneStateReceiver;
            // getClass() throws NullPointerException if the receiver is null, before any
            // registration.
            localPhoneStateReceiver.getClass();
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                registerReceiver(localPhoneStateReceiver, filter);
            } catch(Exception ignored) {

            }

        }
        AppState.noiseServiceRunning = true;
        super.onCreate();
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Android R and later get the microphone service type; older releases pass 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            );
        } else {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    0
            );
        }
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        try {
            // Unregistered first so that no update_pb broadcast reaches the service while it tears
            // down; the error for a receiver that was never registered is ignored.
            unregisterReceiver(updateReceiver);
        } catch(Exception ex) {

        }
        NoiseMonitor localNoiseMonitor = noiseMonitor;
        // A null monitor means onCreate never got that far, and then the phone receiver is not
        // unregistered either.
        if(localNoiseMonitor != null) {
            localNoiseMonitor.stop();
            Objects.requireNonNull(store);
            PhoneStateReceiver receiver = phoneStateReceiver;
            receiver.getClass();
            try {
                unregisterReceiver(receiver);
            } catch(Exception ex) {

            }

        }
        AppState.noiseServiceRunning = false;
        // ShutdownTask gets 20 and this service, and runs on its own thread, so onDestroy returns
        // without waiting for it.
        Thread stopServicesThread = new Thread(
                new ShutdownTask(
                        20,
                        this
                )
        );
        stopServicesThread.start();
        super.onDestroy();
    }
}
