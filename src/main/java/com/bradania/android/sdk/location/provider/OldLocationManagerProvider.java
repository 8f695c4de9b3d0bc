package com.bradania.android.sdk.location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.bradania.android.sdk.Public.EDebug;

/**
 * Location from the platform LocationManager, with both the GPS and the network provider.
 */
class OldLocationManagerProvider implements LocationProvider {
    private final Context context;
    private LocationManager locationManager;
    private volatile LocationCallback callback = null;
    private volatile boolean stopped = false;

    /**
     * Each provider delivers on its own, so GPS and network fixes can arrive interleaved.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix that arrives after removeUpdates unregisters the listener again instead of
            // being delivered.
            if (stopped) {
                removeUpdates();
                return;
            }
            if (LocationProviderFactory.isValidLocation(location)) {
                LocationCallback current = callback;
                if (current != null) current.onNewLocation(location);
            } else {
                EDebug.l("! OldLocationManagerProvider::onLocationChanged(): INVALID LOCATION -> " + location);
            }
        }

        // These three are abstract before Android 11.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    OldLocationManagerProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void requestUpdates(final long intervalMs, final LocationCallback callback) {
        this.callback = callback;
        this.stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestLocationManagerUpdates(intervalMs);
            }
        }).start();
    }

    @Override
    public void removeUpdates() {
        EDebug.l("OldLocationManagerProvider::removeUpdates()");
        callback = null;
        stopped = true;
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Both providers are registered when at least one is enabled; fixes are delivered on the main
     * thread. With both disabled, or without permission, the callback gets onError.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationManagerUpdates(long intervalMs) {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            EDebug.l("OldLocationManagerProvider:: isGpsEnabled -> " + isGpsEnabled + " | isNetworkEnabled -> " + isNetworkEnabled);
            if (!isGpsEnabled && !isNetworkEnabled) {
                throw new Exception("Disabled GPS and network providers");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs, 0,
                        context.getMainExecutor(), locationListener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMs, 0,
                        context.getMainExecutor(), locationListener);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMs, 0,
                        locationListener, Looper.getMainLooper());
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, intervalMs, 0,
                        locationListener, Looper.getMainLooper());
            }
        } catch (Exception e) {
            EDebug.l(e);
            LocationCallback current = callback;
            if (current != null) current.onError("FATAL ERROR: " + e.getMessage());
            removeUpdates();
        }
    }
}
