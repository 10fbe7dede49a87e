/*
 * Keeps a ShakeDetector registered for accelerometer events while running as a foreground service
 * with the shared notification layout and a shake icon. onCreate registers the update_pb receiver
 * and the sensor listener and sets AppState.shakeServiceRunning. onStartCommand goes to the
 * foreground at progress 0, and onDestroy unregisters both, clears the flag and hands off to a
 * ShutdownTask thread. Registration and removal both go through the detector's sensorManager, and
 * both check it for null.
 */
package quavotro.autovolume.services;

import shutdown.ShutdownTask;

import broadcast.ActionReceiver;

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
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.MainActivity;

import j$.util.Objects;

import monitors.ShakeDetector;

import appstate.AppState;

public class ShakeListenerService extends Service {
    public static final int DEFAULT_FLAG = 0;
    public final AppState state = new AppState(0);
    public NotificationManager notificationManager;
    public final ActionReceiver helper = new ActionReceiver(10);
    public ShakeDetector shakeDetector;
    public int unusedCount;
    public final ActionReceiver updateReceiver = new ActionReceiver(12, this);

    /**
     * Same layout as the other services, with a bar maximum of 15; only the small icon differs.
     * Tapping the notification opens MainActivity.
     */
    public final NotificationBuilder buildNotification(int progress) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
        views.setProgressBar(R.id.pb, 15, progress, false);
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
        // The channel is created only from Android O, and only if the manager was fetched in
        // onCreate, which runs before onStartCommand calls this.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(state);
            String channelName = getResources().getString(R.string.app_name);
            NotificationChannel channel = ChannelFactory.create(channelName);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            channelId = "sample.autovolume_notif_channel_id";
        }
        NotificationBuilder bui =
                     new NotificationBuilder(ContextManager.instance.getApplicationContext(), channelId);
        Notification object = bui.notification;
        object.icon = R.drawable.ic_notification_shake;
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
        // Fetched first because buildNotification relies on it to create the channel.
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Failure is ignored; the detector still runs, only without notification progress updates.
        try {
            IntentFilter filter = new IntentFilter();
            Objects.requireNonNull(state);
            filter.addAction("update_pb");
            // 4: not exported
            ContextCompat.registerReceiver(this, updateReceiver, filter, 4);
        } catch(Exception ignored) {

        }
        ShakeDetector localShakeDetector = new ShakeDetector(this);
        shakeDetector = localShakeDetector;
        SensorManager sensorManager = localShakeDetector.sensorManager;
        // Without a sensor service no listener is registered, and onDestroy makes the same check
        // before unregistering.
        if(localShakeDetector.sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // SENSOR_DELAY_GAME requests a faster rate than the normal UI delay, giving the
            // detector frequent samples.
            sensorManager.registerListener(localShakeDetector, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Set even when no listener could be registered.
        AppState.shakeServiceRunning = true;
        super.onCreate();
    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // From UPSIDE_DOWN_CAKE on, the special-use type is declared; older releases pass
        // DEFAULT_FLAG, which is 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            );
        } else {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    DEFAULT_FLAG
            );
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        try {
            // The error is ignored when onCreate failed to register the receiver.
            unregisterReceiver(updateReceiver);
        } catch(Exception ignored) {

        }
        ShakeDetector localShakeDetector = shakeDetector;
        if(localShakeDetector != null) {
            SensorManager sensorManager = localShakeDetector.sensorManager;
            if(sensorManager != null) {
                // unregisterListener with only a listener removes it from every sensor, which
                // matches the single registration in onCreate.
                sensorManager.unregisterListener(localShakeDetector);
            }
        }
        AppState.shakeServiceRunning = false;
        // ShutdownTask gets 21 and runs on a new thread, so onDestroy does not block.
        Thread stopServicesThread = new Thread(
                new ShutdownTask(
                        21,
                        this
                )
        );
        stopServicesThread.start();
        super.onDestroy();
    }
}
