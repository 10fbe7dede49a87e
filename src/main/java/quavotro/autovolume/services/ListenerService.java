/*
 * Runs as a foreground service that starts one of three detectors chosen by a stored mode value:
 * audio amplitude recording with an optional phone-state receiver (0), an accelerometer listener
 * (1), or GPS speed tracking with a delayed volume task (2). onCreate reads the mode, picks a
 * matching notification icon, posts the ongoing progress-bar notification under id 6969 and
 * registers ProgressReceiver. ProgressReceiver redraws that notification whenever an "update_pb"
 * broadcast carries a new level. AppConfig.serviceRunning is set true at the end of onCreate and
 * false in onDestroy. onDestroy releases the receivers, sensor listener and location updates the
 * chosen mode started, then calls ServiceHelper.onServiceDestroyed on a separate thread.
 */
package quavotro.autovolume.services;

import util.Guard;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.ambient.AmplitudeRecorder;
import app.ambient.SpeedTracker;
import app.ambient.SpeedVolumeTask;
import app.ambient.StepCounter;

import listeners.PhoneStateReceiver;
import listeners.ServiceHelper;

import config.AppConfig;

import quavotro.autovolume.R;
import quavotro.autovolume.managers.ContextManager;
import quavotro.autovolume.ui.activities.MainActivity;

import java.util.Objects;

public class ListenerService extends Service {

    /**
     * Progress shown in the notification posted by onCreate, before any update_pb broadcast
     * arrives.
     */
    public static final int INITIAL_LEVEL = 0;

    // Volume notification progress
    public int lastLevel;

    /**
     * Set only in mode 2; onDestroy uses null to skip location cleanup.
     */
    public SpeedTracker speedTracker;

    public final ServiceHelper helper = new ServiceHelper();

    // Secure Data
    public SharedPreferences prefs;
    public final AppConfig constants = new AppConfig();
    public final Guard settings = new Guard();

    // Phone receiver
    public AmplitudeRecorder proximityDetector;
    public final PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();

    // Notification Manager
    public NotificationManager notificationManager;
    /**
     * Inner-class instance, so it reads and writes lastLevel and notificationManager of this
     * service.
     */
    public final ProgressReceiver progressReceiver = new ProgressReceiver();

    /**
     * Must be set in onCreate before the first buildNotification call, which uses it as the small
     * icon.
     */
    public int notificationIcon;

    /**
     * Set only in mode 1, so onDestroy unregisters the accelerometer listener only for that mode.
     */
    public StepCounter shakeDetector;

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final int onStartCommand(Intent myIntent, int flags, int startId) {
        // Keep the service running until it is explicitly stopped
        return START_STICKY;
    }

    public final NotificationCompat.Builder buildNotification(int level) {
        // The progress bar's maximum is 15, so level 5 fills a third of it, and values above 15
        // show a full bar.
        RemoteViews remote = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        // Change maxProgress here
        remote.setProgressBar(R.id.pb_notification, 15, level, false);

        // For activity open when notification tap
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE needs API 23, and older versions use FLAG_UPDATE_CURRENT. Request code 0
        // with the same MainActivity intent gives one shared PendingIntent.
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(
                    ContextManager.getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    ContextManager.getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        String NOTIFICATION_CHANNEL_ID = "example.autovolume_notif_channel_id";

        // IMPORTANCE_LOW keeps the ongoing notification without sound. The channel is registered
        // again on every rebuild, which the platform permits. Registration goes through
        // notificationManager, so onCreate fetches it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(constants);
            String channel = this.getResources().getString(R.string.app_name);
            // Create the notification channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channel, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                // Register the notification channel with the system
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            // Builders before API 26 ignore the channel id.
            NOTIFICATION_CHANNEL_ID = "";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ContextManager.getContext(), NOTIFICATION_CHANNEL_ID);

        builder.setSmallIcon(notificationIcon);
        // The custom RemoteViews replaces the standard layout, so no title or text is set.
        builder.setContent(remote);
        builder.setContentIntent(pendingIntent);

        // Returns the builder rather than a Notification; startForeground and ProgressReceiver
        // each call build() on it.
        return builder;
    }

    public final class ProgressReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String action = intent.getAction();
                Objects.requireNonNull(constants);
                // Only update_pb broadcasts matter; broadcasts without an action, or without
                // extras, are ignored.
                if (action.equals("update_pb")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        Objects.requireNonNull(constants);
                        // A missing extra_level reads as 0.
                        int value = bundle.getInt("extra_level");
                        // Redraws only when the level changes. With lastLevel starting at 0, the
                        // sequence 3, 3, 7 rebuilds for the first 3, skips the second and rebuilds
                        // for 7, and an initial 0 is skipped.
                        if (value != lastLevel && notificationManager != null) {
                            Objects.requireNonNull(constants);
                            // Same id as the foreground notification, so the ongoing notification
                            // is replaced in place instead of duplicated.
                            notificationManager.notify(6969, buildNotification(value).build());
                        }
                        // Recorded even when notificationManager is null, so a later equal value
                        // is still skipped.
                        lastLevel = value;
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        Objects.requireNonNull(settings);
        // Same private preferences file read by BootCompletedReceiver; it must be opened before
        // the mode and flag reads below.
        prefs = getSharedPreferences("1KnVaCVWxS", MODE_PRIVATE);

        // Fetched before buildNotification, which registers the channel through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Set notification icon for the selected mode
        Objects.requireNonNull(settings);
        Objects.requireNonNull(settings);
        // Mode value used by both switch statements; an unset key gives 0. Any value other than 0,
        // 1 or 2 keeps the launcher icon and starts no detector.
        int appIcon = prefs.getInt("JQrdLcE2bx", 0);
        notificationIcon = R.mipmap.ic_launcher;
        switch (appIcon) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationIcon = R.drawable.shake;
                } else {
                    notificationIcon = R.drawable.shake_notification;
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationIcon = R.drawable.speedometer;
                } else {
                    notificationIcon = R.drawable.speedometer_notification;
                }
                break;
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationIcon = R.drawable.ear;
                } else {
                    notificationIcon = R.drawable.ear_notification;
                }
        }

        // The overload that takes a foreground-service type exists only from API 29, hence the
        // split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Objects.requireNonNull(constants);
            startForeground(6969,
                    buildNotification(INITIAL_LEVEL).build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            Objects.requireNonNull(constants);
            startForeground(6969, buildNotification(INITIAL_LEVEL).build());
        }

        Objects.requireNonNull(constants);
        startForeground(6969, buildNotification(INITIAL_LEVEL).build());

        // Initialize data receiver
        try {
            // A registration error is swallowed, leaving the notification at its initial level;
            // onDestroy wraps its unregister for the same case.
            IntentFilter r = new IntentFilter();
            Objects.requireNonNull(constants);
            r.addAction("update_pb");
            registerReceiver(progressReceiver, r);
        } catch (Exception ignored) {
        }

        switch (appIcon) {
            case 2:
                speedTracker = new SpeedTracker(this);
                // A null location manager means mode 2 requests no updates and posts no task.
                if (speedTracker.locationManager != null) {
                    // Without fine location permission the manager is cleared, so mode 2 requests
                    // nothing and onDestroy skips removal.
                    if (ContextCompat.checkSelfPermission(speedTracker.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        speedTracker.locationManager = null;
                    } else {
                        SharedPreferences trackerPrefs = speedTracker.prefs;
                        Objects.requireNonNull(speedTracker.guard);
                        Objects.requireNonNull(speedTracker.guard);
                        int interval = 100;
                        // Stored speed value, default 100, which picks which of the three tables
                        // below maps the level to the update period.
                        int speedLimit = trackerPrefs.getInt("YfNDUhm6ID", 100);
                        SharedPreferences levelPrefs = speedTracker.prefs;
                        Objects.requireNonNull(speedTracker.guard);
                        Objects.requireNonNull(speedTracker.guard);
                        // Stored level, default 5, used both for the table lookup and as the delay
                        // in seconds before SpeedVolumeTask first runs.
                        int level = levelPrefs.getInt("ZK8BfoTmHq", 5);
                        // Start value kept by level 4 in the branch for a speed value above 150;
                        // the other two branches copy interval into it.
                        int minTime = 800;
                        // GPS update interval in milliseconds, from both preferences
                        if (speedLimit <= 20) {
                            // Speed value of 20 or below: levels 3 to 10 give 150 to 500 ms in
                            // steps of 50, level 2 keeps 100, and any other level gives 50. Level
                            // 5 gives 250 ms.
                            switch (level) {
                                case 2:
                                    break;
                                case 3:
                                    interval = 150;
                                    break;
                                case 4:
                                    interval = 200;
                                    break;
                                case 5:
                                    interval = 250;
                                    break;
                                case 6:
                                    interval = 300;
                                    break;
                                case 7:
                                    interval = 350;
                                    break;
                                case 8:
                                    interval = 400;
                                    break;
                                case 9:
                                    interval = 450;
                                    break;
                                case 10:
                                    interval = 500;
                                    break;
                                default:
                                    interval = 50;
                                    break;
                            }
                            minTime = interval;
                        } else if (speedLimit > 150) {
                            // Speed value above 150: levels 1 to 10 give 200 times the level, so
                            // level 4's empty case still means 800. Any other level gives 50.
                            switch (level) {
                                case 1:
                                    minTime = 200;
                                    break;
                                case 2:
                                    minTime = 400;
                                    break;
                                case 3:
                                    minTime = 600;
                                    break;
                                case 4:
                                    break;
                                case 5:
                                    minTime = 1000;
                                    break;
                                case 6:
                                    minTime = 1200;
                                    break;
                                case 7:
                                    minTime = 1400;
                                    break;
                                case 8:
                                    minTime = 1600;
                                    break;
                                case 9:
                                    minTime = 1800;
                                    break;
                                case 10:
                                    minTime = 2000;
                                    break;
                                default:
                                    minTime = 50;
                                    break;
                            }
                        } else {
                            // Speed value from 21 to 150: levels 1 to 10 give 100 times the level,
                            // with level 1 keeping the initial 100, and any other level gives 50.
                            // The defaults, 100 and level 5, land here and give 500 ms.
                            switch (level) {
                                case 1:
                                    break;
                                case 2:
                                    interval = 200;
                                    break;
                                case 3:
                                    interval = 300;
                                    break;
                                case 4:
                                    interval = 400;
                                    break;
                                case 5:
                                    interval = 500;
                                    break;
                                case 6:
                                    interval = 600;
                                    break;
                                case 7:
                                    interval = 700;
                                    break;
                                case 8:
                                    interval = 800;
                                    break;
                                case 9:
                                    interval = 900;
                                    break;
                                case 10:
                                    interval = 1000;
                                    break;
                                default:
                                    interval = 50;
                                    break;
                            }
                            minTime = interval;
                        }
                        // A minimum distance of 0 means updates are limited only by minTime; the
                        // tracker itself receives the location callbacks.
                        speedTracker.locationManager.requestLocationUpdates("gps", minTime, 0.0F, speedTracker);
                        // The long multiplier makes the delay a long in milliseconds. Level 5
                        // first runs the task after 5000 ms on the tracker's handler, whose queue
                        // onDestroy clears.
                        speedTracker.handler.postDelayed(new SpeedVolumeTask(speedTracker, level), level * 1000L);
                    }
                }
                break;
            case 1:
                // StepCounter provides the sensor manager and is itself the listener.
                shakeDetector = new StepCounter(this);
                SensorManager sensorManager = shakeDetector.sensorManager;
                if (sensorManager != null) {
                    // SENSOR_DELAY_GAME asks for a faster rate than the normal or UI delays.
                    sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                }
                break;
            case 0:
                // Start detection
                proximityDetector = new AmplitudeRecorder(this);
                // Started in mode 0 only; onDestroy uses a non-null proximityDetector to know this
                // branch ran.
                proximityDetector.startRecording();
                Objects.requireNonNull(settings);
                Objects.requireNonNull(settings);
                // onDestroy unregisters the receiver whatever this key holds by then; its catch
                // covers a receiver that was never registered.
                if (prefs.getBoolean("zJ7sJpYMRi", false)) {
                    Objects.requireNonNull(phoneStateReceiver);
                    try {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                        registerReceiver(phoneStateReceiver, intentFilter);
                    } catch (Exception ignored) {
                    }
                }
                break;
        }

        // Mark the listener as running
        AppConfig.serviceRunning = true;

        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        try {
            // Wrapped because registration in onCreate may have failed, and unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            unregisterReceiver(progressReceiver);
        } catch (Exception ignored) {
        }
        if (proximityDetector != null) {
            // Stop detection
            proximityDetector.stopRecording();
            // Phone state receiver (in case it was registered)
            Objects.requireNonNull(settings);
            Objects.requireNonNull(settings);
            Objects.requireNonNull(phoneStateReceiver);
            try {
                unregisterReceiver(phoneStateReceiver);
            } catch (Exception ignored) {
            }
            // The static inCall is reset so a value left by this run does not carry into the next
            // service instance in the same process.
            PhoneStateReceiver.inCall = false;
        }
        if (shakeDetector != null) {
            SensorManager sensorManager = shakeDetector.sensorManager;
            if (sensorManager != null) {
                sensorManager.unregisterListener(shakeDetector);
            }
        }
        // Stop speed tracking
        if (speedTracker != null) {
            LocationManager locationManager = speedTracker.locationManager;
            if (locationManager != null) {
                locationManager.removeUpdates(speedTracker);
                // Passing null removes every pending callback and message, including the
                // SpeedVolumeTask posted in onCreate. This is reached only when updates were
                // requested, which is the same case in which that task was posted.
                speedTracker.handler.removeCallbacksAndMessages(null);
            }
        }

        // Mark the listener as stopped
        AppConfig.serviceRunning = false;

        // Notify the helper from a background thread
        Runnable delayedIntent = () -> {
            // Runs on a new thread after serviceRunning has been set to false.
            helper.onServiceDestroyed(ListenerService.this);
        };
        // A new thread keeps whatever onServiceDestroyed does off the main thread, so onDestroy
        // returns without waiting for it.
        Thread delayedThread = new Thread(delayedIntent);
        delayedThread.start();

        super.onDestroy();
    }
}
