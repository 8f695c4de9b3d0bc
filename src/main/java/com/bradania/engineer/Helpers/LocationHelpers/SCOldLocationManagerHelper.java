/*
 * Delivers device location to a single subscriber through the platform LocationManager.
 * requestPeriodicLocation starts a worker thread that delivers the cached fix if it is still
 * valid, then registers one listener with both the GPS and network providers. Fixes arrive on the
 * main thread, are filtered by isValidLocation and are forwarded through setLastLocation.
 * requestOneTimeLocation wraps the periodic path and stops after the first fix or failure. No
 * settings check is made here; a request fails when both providers are disabled.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.bradania.engineer.Utils.EDebug;

import java.util.concurrent.TimeUnit;

public class SCOldLocationManagerHelper implements ILocationHelper {

    /**
     * Assigned when updates are requested, so a stop before then only clears state.
     */
    private LocationManager locationManager;
    /**
     * The only cached fix consulted; the manager's own last known location is never queried.
     */
    private Location lastLocation;
    private Context mainContext;
    private ILocationCallback subOneTimeCallback = null;
    private ILocationCallback subPeriodicCallback = null;
    /**
     * Exclusive accuracy bound; 200 unless options override it.
     */
    private int MIN_ACCURACY;
    private long MAX_VALID_TIME_MS;
    /**
     * Set by stopLocationUpdates, cleared by each new request, and checked before registering and
     * on every fix.
     */
    private boolean isStop = false;

    public SCOldLocationManagerHelper(Context mContext) {
        // Keeps the application context so the helper does not hold the passed-in one.
        this.mainContext = mContext.getApplicationContext();
        this.MIN_ACCURACY = 200;
        this.MAX_VALID_TIME_MS = 30000L;
    }

    public SCOldLocationManagerHelper(Context mContext, LocationOptions locationOptions) {
        this(mContext);
        if (locationOptions != null) {
            this.MIN_ACCURACY = locationOptions.getMinAccuracy();
            this.MAX_VALID_TIME_MS = locationOptions.getMaxValidTimeMs();
        }
    }

    /**
     * One listener is registered for both providers, so GPS and network fixes interleave and each
     * is filtered on its own.
     */
    private LocationListener locationCallback = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A stop that lands after registration is acted on here by unregistering and dropping
            // the fix.
            if (isStop) {
                EDebug.l("SCOldLocationManagerHelper::onLocationChanged::onLocationResult(): STOP!");
                stopLocationUpdates();
                return;
            }
            EDebug.l("SCOldLocationManagerHelper::onLocationChanged::onLocationResult()");
            if (isValidLocation(location, MIN_ACCURACY, MAX_VALID_TIME_MS)) {
                setLastLocation(location);
                EDebug.l("SCOldLocationManagerHelper::locationCallback::onLocationResult(): %f %f acc = %f", lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAccuracy());
            } else {
                EDebug.l("! SCOldLocationManagerHelper::locationCallback::onLocationResult(): INVALID LOCATION -> %f %f acc = %f", location.getLatitude(), location.getLongitude(), location.getAccuracy());
            }
        }
    };

    @Override
    public void requestPeriodicLocation(final long intervalMs, final ILocationCallback callback) {
        // Set before the worker starts, so a stop that comes before the worker runs still holds.
        subPeriodicCallback = callback;
        isStop = false;
        // Returns at once; registration happens on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EDebug.l("SCOldLocationManagerHelper::requestPeriodicLocation()");

                    // A still-valid cached fix is sent at once before live updates start, which it
                    // skips if it ended the request; otherwise it is discarded.
                    if (!isValidLocation(lastLocation, MIN_ACCURACY, MAX_VALID_TIME_MS))
                        lastLocation = null;
                    else
                        setLastLocation(lastLocation);

                    if (!isStop)
                        requestLocationManagerLocation(mainContext, intervalMs);
                } catch (Throwable e) {
                    // Worker failures are logged only; the callback is not told from this path.
                    EDebug.logCrashlytics(new Exception(e));
                    EDebug.l(e);
                }
            }
        }).start();
    }


    @Override
    public void stopLocationUpdates() {
        EDebug.l("SCOldLocationManagerHelper:stopLocationUpdates()");
        subOneTimeCallback = null;
        subPeriodicCallback = null;
        isStop = true;
        // removeUpdates drops the listener from both providers in one call.
        if (locationManager != null) {
            locationManager.removeUpdates(locationCallback);
        }
    }

    @Override
    public String getType() {
        return LocationHelperType.SC_OLD_LOCATION_MANAGER;
    }

    @Override
    public void requestOneTimeLocation(final ILocationCallback callback) {
        EDebug.l("SCOldLocationManagerHelper:requestOneTimeLocation()");
        // The wrapper forwards the first fix or failure and then stops, so any later fix from the
        // other provider is discarded by the isStop check.
        this.subOneTimeCallback = callback;
        requestPeriodicLocation(2000L, new ILocationCallback() {
            @Override
            public void onNewLocation(Location location) {
                EDebug.l("SCOldLocationManagerHelper:requestOneTimeLocation():onNewLocation");
                if (subOneTimeCallback != null)
                    subOneTimeCallback.onNewLocation(location);
                stopLocationUpdates();
            }

            @Override
            public void onFailed(String errorMessage) {
                EDebug.l("SCOldLocationManagerHelper:requestOneTimeLocation():onFailed: " + errorMessage);
                if (subOneTimeCallback != null)
                    subOneTimeCallback.onFailed(errorMessage);
                stopLocationUpdates();
            }
        });
    }

    //set last location and send in to requester
    private synchronized void setLastLocation(final Location location) {
        EDebug.l("==== NEW LOCATION! ====");
        EDebug.l("Location -> " + location);
        this.lastLocation = location;
        if (subPeriodicCallback != null) {
            subPeriodicCallback.onNewLocation(location);
        }
    }

    private void requestLocationManagerLocation(Context mContext, long intervalMs)
    {
        EDebug.l("SCOldLocationManagerHelper::requestLocationManagerLocation()");
        // The provider checks only decide whether to register; both providers are registered
        // whenever at least one is enabled.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        EDebug.l("SCOldLocationManagerHelper:: isGPSEnabled -> " + isGPSEnabled + " | isNetworkEnabled -> " + isNetworkEnabled);

        //Check settings:
        try {
            if (isGPSEnabled || isNetworkEnabled)
            {
                // On API 30 and above the executor overload is used, and older versions use the
                // main looper; callbacks land on the main thread either way. A minimum distance of
                // 0 makes updates purely time-driven.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            intervalMs,
                            0,
                            mContext.getMainExecutor(),
                            locationCallback);
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            intervalMs,
                            0,
                            mContext.getMainExecutor(),
                            locationCallback);
                } else {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            intervalMs,
                            0,
                            locationCallback,
                            Looper.getMainLooper());
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            intervalMs,
                            0,
                            locationCallback,
                            Looper.getMainLooper());
                }
            } else {
                // Thrown to reach the shared failure path, so callers receive "FATAL ERROR: "
                // followed by this message.
                throw new Exception("Disabled GPS and/or Network provides");
            }
        } catch (Exception e) {
            EDebug.l(e);
            // For a one-time request the periodic slot holds the wrapper, which forwards the
            // failure and stops. That nulls subOneTimeCallback, so the caller is told once.
            if (subPeriodicCallback != null)
                subPeriodicCallback.onFailed("FATAL ERROR: " + e.getMessage());
            if (subOneTimeCallback != null)
                subOneTimeCallback.onFailed("FATAL ERROR: " + e.getMessage());
            stopLocationUpdates();
            EDebug.logCrashlytics(e);
        }
    }


    /**
     * Same rule as the fused helper. The elapsed-realtime age is used when the fix has it,
     * otherwise the wall-clock age is used, and both accuracy and age bounds are strict.
     */
    public static boolean isValidLocation(Location mLastLocation, int MIN_ACCURACY, long MAX_VALID_LOCATION_TIME_MS) {
        if (mLastLocation == null)
            return false;
        long timeInMilliseconds;
        if (mLastLocation.getElapsedRealtimeNanos() != 0)
            timeInMilliseconds = TimeUnit.MILLISECONDS.convert(SystemClock.elapsedRealtimeNanos() - mLastLocation.getElapsedRealtimeNanos(), TimeUnit.NANOSECONDS);
        else {
            timeInMilliseconds = System.currentTimeMillis() - mLastLocation.getTime();
        }
        return mLastLocation.getAccuracy() < MIN_ACCURACY && timeInMilliseconds < MAX_VALID_LOCATION_TIME_MS;
    }
}
