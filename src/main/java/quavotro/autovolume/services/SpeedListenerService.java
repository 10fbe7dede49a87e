/*
 * Tracks speed through GPS updates delivered to a SpeedTracker while running as a foreground
 * service. onCreate registers the update_pb receiver. If location is available and fine-location
 * permission is granted, it derives the update interval from two stored settings, requests GPS
 * updates and schedules an IntervalTask on the tracker's handler; without permission it sets the
 * tracker's locationManager to null. onDestroy removes the updates and all handler callbacks only
 * when locationManager is non-null, then clears AppState.speedServiceRunning and starts a
 * ShutdownTask thread.
 */
package quavotro.autovolume.services;

import shutdown.ShutdownTask;

import broadcast.ActionReceiver;

import notification.ForegroundHelper;
import notification.NotificationBuilder;

import content.ContextCompat;

import timing.IntervalTask;

import helpers.ChannelFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.MainActivity;

import j$.util.Objects;

import monitors.SpeedTracker;

import appstate.AppState;

public class SpeedListenerService extends Service {
    public static final int DEFAULT_FLAG = 0;
    public final AppState state = new AppState(0);
    public NotificationManager notificationManager;
    public final ActionReceiver helper = new ActionReceiver(10);
    public SpeedTracker speedTracker;
    public int unusedCount;
    public final ActionReceiver updateReceiver = new ActionReceiver(13, this);
    /**
     * Same notification as the other services, with the speed icon; DEFAULT_FLAG supplies request
     * code 0.
     */
    public final NotificationBuilder buildNotification(int progress) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
        views.setProgressBar(R.id.pb, 15, progress, false);
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pending = PendingIntent.getActivity(
                ContextManager.instance.getApplicationContext(),
                DEFAULT_FLAG,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );
        String channelId = "";
        // The channel is created only from Android O, and only once onCreate has fetched the
        // manager.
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
        object.icon = R.drawable.ic_notification_speed;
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
        // Fetched first because buildNotification needs it.
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Errors are swallowed; the service still tracks speed, only without progress updates.
        try {
            IntentFilter filter = new IntentFilter();
            Objects.requireNonNull(state);
            filter.addAction("update_pb");
            // 4: not exported
            ContextCompat.registerReceiver(this, updateReceiver, filter, 4);
        } catch(Exception ignored) {

        }
        SpeedTracker speedTracker = new SpeedTracker(this);
        this.speedTracker = speedTracker;
        // Without a location service nothing is requested here and nothing is removed in
        // onDestroy.
        if(speedTracker.locationManager != null) {
            int permissionCheck = ContextCompat.checkSelfPermission(speedTracker.context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // getClass() throws NullPointerException when the tracker's settings field is
                // null.
                speedTracker.settings.getClass();
                SharedPreferences preferences = speedTracker.prefs;
                // The two int settings default to 100 and 5 when unset; with those defaults the
                // middle band below gives 500 ms.
                int speed = preferences.getInt("YfNDUhm6ID", 100);
                int time = preferences.getInt("ZK8BfoTmHq", 5);
                // Minimum time in milliseconds between GPS updates; 50 stays in place for any time
                // value that no case matches, such as 0 or anything above 10.
                int interval = 50;
                // Speeds up to 20 use 50 ms per time step for time 2 to 10; time 1 has no case and
                // keeps 50, which equals 1 times 50.
                if (speed <= 20) {
                    switch (time) {
                        case 2: {
                            interval = 100;
                            break;
                        }
                        case 3: {
                            interval = 150;
                            break;
                        }
                        case 4: {
                            interval = 200;
                            break;
                        }
                        case 5: {
                            interval = 250;
                            break;
                        }
                        case 6: {
                            interval = 300;
                            break;
                        }
                        case 7: {
                            interval = 350;
                            break;
                        }
                        case 8: {
                            interval = 400;
                            break;
                        }
                        case 9: {
                            interval = 450;
                            break;
                        }
                        case 10: {
                            interval = 500;
                            break;
                        }
                    }
                } else if (speed <= 150) {
                    switch (time) {
                        case 1: {
                            interval = 100;
                            break;
                        }
                        case 2: {
                            interval = 200;
                            break;
                        }
                        case 3: {
                            interval = 300;
                            break;
                        }
                        case 4: {
                            interval = 400;
                            break;
                        }
                        case 5: {
                            interval = 500;
                            break;
                        }
                        case 6: {
                            interval = 600;
                            break;
                        }
                        case 7: {
                            interval = 700;
                            break;
                        }
                        case 8: {
                            interval = 800;
                            break;
                        }
                        case 9: {
                            interval = 900;
                            break;
                        }
                        case 10: {
                            interval = 1000;
                            break;
                        }
                    }
                } else {
                    switch (time) {
                        case 1:
                            interval = 200;
                            break;
                        case 2:
                            interval = 400;
                            break;
                        case 3:
                            interval = 600;
                            break;
                        case 4:

                            interval = 800;
                            break;
                        case 5:

                            interval = 1000;
                            break;

                        case 6:
                            interval = 1200;
                            break;
                        case 7:

                            interval = 1400;
                            break;

                        case 8:
                            interval = 1600;
                            break;

                        case 9:

                            interval = 1800;
                            break;
                        case 10:

                            interval = 2000;
                            break;
                    }
                }
                SpeedTracker listenerToRequest = speedTracker;
                LocationManager locationManager = listenerToRequest.locationManager;
                // A minimum distance of 0 paces updates by time alone; the tracker receives them
                // as the LocationListener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f,
                        listenerToRequest);
                // Widened to long before multiplying because postDelayed takes a long; time 5
                // delays the IntervalTask by 5000 ms.
                long timeMillis = (long)time * 1000L;
                listenerToRequest.handler.postDelayed(new IntervalTask( time, 12, listenerToRequest), timeMillis);
            } else {
                // Nulling the manager records that nothing was registered, so onDestroy skips
                // removeUpdates and the handler cleanup.
                speedTracker.locationManager = null;
            }
        }
        // Set whether or not location updates started.
        AppState.speedServiceRunning = true;
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Android Q and later pass service type value 8; older releases pass 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    8
            );
        } else {
            Objects.requireNonNull(state);
            ForegroundHelper.startForeground(
                    this,
                    buildNotification(0).build(),
                    DEFAULT_FLAG
            );
        }
        // Not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        try {
            // Ignored if onCreate never registered the receiver.
            unregisterReceiver(updateReceiver);
        } catch(Exception ignored) {

        }
        SpeedTracker localSpeedTracker = speedTracker;
        if(localSpeedTracker != null) {
            LocationManager localLocationManager = localSpeedTracker.locationManager;
            if(localLocationManager != null) {
                localLocationManager.removeUpdates(localSpeedTracker);
                // A null token removes every pending callback and message on the handler,
                // including the IntervalTask posted in onCreate.
                localSpeedTracker.handler.removeCallbacksAndMessages(null);
            }
        }
        AppState.speedServiceRunning = false;
        // ShutdownTask gets 22 and runs on its own thread, so onDestroy returns at once.
        Thread stopServicesThread = new Thread(
                new ShutdownTask(
                        22,
                        this
                )
        );
        stopServicesThread.start();
        super.onDestroy();
    }
}
