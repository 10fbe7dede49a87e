/*
 * Turns location fixes into speed samples and sums them for a periodic consumer. Each fix in
 * onLocationChanged yields one sample. The sample comes from the speed the fix reports or, failing
 * that, from the distance and time since the previous fix, and is then scaled to km/h or mph by a
 * stored preference. The sum and count are shared state that SpeedVolumeTask reads, averages and
 * zeroes, and it drives the VolumeController built here.
 */
package app.ambient;

import util.Guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

//--------------------------------------------------------------------------
// Contains the GPS logic and tracks the movement speed
//--------------------------------------------------------------------------
public final class SpeedTracker implements LocationListener {
    /**
     * Multipliers of the per-level speed unit. SpeedVolumeTask treats entry i as the upper edge
     * for level curLevel + i + 1, and the 13 entries cover a level span of at most 14.
     */
    public final float[] speedThresholds = {2, 3, 4.25f, 5.5f, 7, 8.5f, 10.25f, 12.25f, 14.75f, 17.25f,
                                     19.75f, 22.25f, 24.75f};
    public LocationManager locationManager;
    /**
     * The sum of the converted speed samples. SpeedVolumeTask divides it by sampleCount and zeroes
     * both.
     */
    public double speedSum;
    /**
     * Samples added to speedSum since the last reset; while it is zero the average comes out NaN.
     */
    public int sampleCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;
    public final VolumeController volumeController;
    /**
     * The two most recent fixes; prevLocation is set only from the second fix on.
     */
    public Location lastLocation, prevLocation;
    public final SharedPreferences prefs;
    public final Guard guard = new Guard();

    public SpeedTracker(Context context) {
        this.context          = context;
        this.volumeController = new VolumeController(context);

        prefs = context.getSharedPreferences("1KnVaCVWxS", Context.MODE_PRIVATE);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            double speed = 0.0;
            prevLocation = lastLocation;
            lastLocation = location;

            // The first fix has no predecessor, but it still counts as a sample, with a speed of
            // 0.0.
            if (prevLocation != null) {
                if (lastLocation.hasSpeed()) {
                    speed = lastLocation.getSpeed();
                } else {
                    // Fallback when the fix carries no speed: straight-line distance in metres
                    // over elapsed milliseconds, so 50 m in 5000 ms gives 10 m/s.
                    double lat1 = prevLocation.getLatitude();
                    double lng1 = prevLocation.getLongitude();
                    double lat2 = lastLocation.getLatitude();
                    double lng2 = lastLocation.getLongitude();

                    Location loc1 = new Location("point A");
                    loc1.setLatitude(lat1);
                    loc1.setLongitude(lng1);
                    Location loc2 = new Location("point B");
                    loc2.setLatitude(lat2);
                    loc2.setLongitude(lng2);

                    double distance = loc1.distanceTo(loc2);
                    double timeDiff = lastLocation.getTime() - prevLocation.getTime();
                    double timeDiffSec = timeDiff / 1000.0;
                    // Two fixes with the same time give no speed, so the sample stays 0.0.
                    if (timeDiffSec > 0) speed = distance / timeDiffSec;
                }
            }

            boolean isKmh = prefs.getBoolean("j4zCETPTdO", true);
            // Android speeds are in metres per second; 3.6 gives km/h and 2.23693629 gives mph, so
            // 10 m/s becomes 36 km/h or about 22.37 mph. The preference defaults to km/h.
            double conversion = isKmh ? 3.6 : 2.23693629;
            speed *= conversion;

            sampleCount++;
            speedSum += speed;
        }
    }

    /**
     * Status changes are ignored; only position fixes feed the average.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }
}
