/*
 * Wraps `LocationManager` for two modes. The one-shot mode prefers the cached network fix, then
 * the cached GPS fix, and otherwise requests a single update. The continuous mode uses
 * fine-accuracy, altitude-capable criteria. Fixes reach the callback either directly from the
 * cache or through `onLocationChanged`. Each request method returns silently when neither fine nor
 * coarse location permission is granted, so callers get no location and no error.
 */
package app.altitude.sensor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

public class LocationProvider implements LocationListener {
    public interface LocationCallback {
        void onLocation(Location location);
    }

    LocationManager locationManager;
    Context context;
    LocationCallback listener;

    public LocationProvider(Context context, LocationCallback listener) {
        this.context = context;
        this.listener = listener;
        locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLastLocation() {
        Criteria criteria = new Criteria();
        // These low-power criteria matter only for the single-update fallback.
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);

        // Either permission alone is enough to continue.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The network fix wins whenever one is cached, even if the GPS fix is newer; no timestamps
        // are compared.
        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
            listener.onLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        } else if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
            listener.onLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        } else {
            // A null looper makes the callback run on the calling thread's looper, so this needs a
            // thread that has one.
            locationManager.requestSingleUpdate(criteria, this, null);
        }
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void startLocationUpdates() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setSpeedRequired(false);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for updates at most every 500 ms and 0.1 m, from whichever provider best matches
        // the criteria.
        locationManager.requestLocationUpdates(500, 0.1f, criteria, this, null);
    }

    public void stopLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removes every request registered with this listener, including a pending single update.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
