/*
 * Delivers device location to a single subscriber through the Google Play services fused provider.
 * requestPeriodicLocation starts a worker thread that reuses the cached fix, or the provider's
 * last known location, if it is accurate and fresh enough, and delivers it through
 * setLastLocation. The worker then checks location settings and subscribes to live updates on a
 * dedicated HandlerThread, whose callback filters each fix with isValidLocation before forwarding
 * it. requestOneTimeLocation wraps the periodic path in a callback that stops after the first fix
 * or failure. The callbacks, lastLocation, isStop and handlerThread are shared by the caller,
 * worker and handler threads, and stopLocationUpdates resets them.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.bradania.engineer.Utils.CommonUtils;
import com.bradania.engineer.Utils.EDebug;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SCLocationHelper implements ILocationHelper {

    /**
     * Name of the HandlerThread whose looper receives fused-provider results.
     */
    private static final String LOCATION_REQUEST_THREAD_NAME = "SDK_location_helper_request_thread";

    /**
     * Assigned only when live updates are requested; stopLocationUpdates needs it to remove the
     * subscription, so it stays null until then.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Most recent accepted fix; the next request delivers it at once if it is still valid.
     */
    private Location lastLocation;
    private Context mainContext;
    /**
     * The caller's callback for a one-time request; during such a request the periodic slot holds
     * a wrapper around it.
     */
    private ILocationCallback subOneTimeCallback = null;
    private ILocationCallback subPeriodicCallback = null;
    /**
     * Exclusive upper bound on Location.getAccuracy; defaults to 200 when no options are given.
     */
    private int MIN_ACCURACY;
    /**
     * Maximum fix age in milliseconds; defaults to 30000.
     */
    private long MAX_VALID_TIME_MS;
    /**
     * Set by stopLocationUpdates and cleared by each new request; checked before subscribing and
     * on every result batch.
     */
    private boolean isStop = false;
    /**
     * Replaced on each subscription and quit on stop.
     */
    private HandlerThread handlerThread;

    public SCLocationHelper(Context mContext) {
        // Keeps the application context rather than the one passed in, so the helper does not hold
        // on to a shorter-lived context.
        this.mainContext = mContext.getApplicationContext();
        this.MIN_ACCURACY = 200;
        this.MAX_VALID_TIME_MS = 30000L;
    }

    public SCLocationHelper(Context mContext, LocationOptions locationOptions) {
        this(mContext);
        // Null options keep both defaults; otherwise both values are overridden together.
        if (locationOptions != null) {
            this.MIN_ACCURACY = locationOptions.getMinAccuracy();
            this.MAX_VALID_TIME_MS = locationOptions.getMaxValidTimeMs();
        }
    }

    /**
     * Runs on handlerThread's looper. A stop that arrives after subscribing is acted on here by
     * removing the subscription and dropping the batch.
     */
    private LocationCallback locationGoogleCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            EDebug.l("SCLocationHelper::locationCallback::onLocationResult()");
            if (isStop) {
                EDebug.l("SCLocationHelper::locationCallback::onLocationResult(): STOP!");
                stopLocationUpdates();
                return;
            }
            List<Location> locationList = locationResult.getLocations();
            if (!locationList.isEmpty()) {
                // Each fix in a batch is checked on its own and every valid one is delivered in
                // order, so three valid fixes mean three callback calls. After a one-time request
                // stops on the first, the later ones only update lastLocation because the periodic
                // callback is then null.
                for (Location location : locationList) {
                    if (isValidLocation(location, MIN_ACCURACY, MAX_VALID_TIME_MS)) {
                        setLastLocation(location);
                        EDebug.l("SCLocationHelper::locationCallback::onLocationResult(): %f %f acc = %f", lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAccuracy());
                    } else {
                        EDebug.l("! SCLocationHelper::locationCallback::onLocationResult(): INVALID LOCATION -> %f %f acc = %f", location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    }
                }
            }
        }
    };

    @Override
    public void requestPeriodicLocation(final long intervalMs, final ILocationCallback callback) {
        // Replaces any earlier periodic callback; only one subscriber is served at a time.
        subPeriodicCallback = callback;
        // Cleared before the worker starts, so a fresh request is not treated as stopped and a
        // stop that comes before the worker runs still holds.
        isStop = false;
        // Returns at once; the blocking waits below run on this worker thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EDebug.l("SCLocationHelper::requestPeriodicLocation()");

                    // A stale or inaccurate cached fix is dropped so the provider's last known
                    // location is consulted instead.
                    if (!isValidLocation(lastLocation, MIN_ACCURACY, MAX_VALID_TIME_MS))
                        lastLocation = null;

                    if (lastLocation == null) {
                        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mainContext);
                        Task<Location> task_LastLocation = mFusedLocationClient.getLastLocation();
                        int timeoutNum = 0;
                        // Polls for at most four seconds: timeoutNum reaches 4 after the fourth
                        // one-second sleep, which is the first value above 3.
                        while (!task_LastLocation.isComplete()) {
                            EDebug.l("SCLocationHelper::requestPeriodicLocation(): task is working...");
                            CommonUtils.sleep(1000);
                            timeoutNum++;
                            if (timeoutNum > 3) break;
                        }
                        EDebug.l("SCLocationHelper::requestPeriodicLocation():getLastLocation()");
                        // An unfinished task is not successful, so after a timeout lastLocation
                        // stays null and only live updates can supply a fix.
                        if (task_LastLocation.isSuccessful()) {
                            Location fusedLastLocation = task_LastLocation.getResult();
                            if (isValidLocation(fusedLastLocation, MIN_ACCURACY, MAX_VALID_TIME_MS)) {
                                EDebug.l("SCLocationHelper::requestPeriodicLocation():getLastLocation(): valid fusedLastLocation");
                                lastLocation = fusedLastLocation;
                            }
                        }
                    }

                    // Rechecked because up to four seconds may have passed since the cached fix
                    // was validated.
                    if (isValidLocation(lastLocation, MIN_ACCURACY, MAX_VALID_TIME_MS))
                        setLastLocation(lastLocation);
                    // Live updates are requested even when a cached fix was delivered, unless that
                    // fix ended the request.
                    if (!isStop)
                        requestFusedLocation(mainContext, intervalMs);
                } catch (Throwable e) {
                    // Failures on the worker are logged; the callback is not told from this path.
                    EDebug.logCrashlytics(new Exception(e));
                    EDebug.l(e);
                }
            }
        }).start();
    }

    @Override
    public void stopLocationUpdates() {
        EDebug.l("SCLocationHelper:stopLocationUpdates()");
        subOneTimeCallback = null;
        subPeriodicCallback = null;
        isStop = true;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationGoogleCallback);
        }
    }

    @Override
    public String getType() {
        return LocationHelperType.SC_MAIN;
    }

    @Override
    public void requestOneTimeLocation(final ILocationCallback callback) {
        EDebug.l("SCLocationHelper:requestOneTimeLocation()");
        this.subOneTimeCallback = callback;
        requestPeriodicLocation(2000L, new ILocationCallback() {
            @Override
            public void onNewLocation(Location location) {
                EDebug.l("SCLocationHelper:requestOneTimeLocation():onNewLocation");
                if (subOneTimeCallback != null)
                    subOneTimeCallback.onNewLocation(location);
                stopLocationUpdates();
            }

            @Override
            public void onFailed(String errorMessage) {
                EDebug.l("SCLocationHelper:requestOneTimeLocation():onFailed: " + errorMessage);
                // For a one-time request, requestFusedLocation reports a failure first to the
                // periodic slot, which is this wrapper. The wrapper forwards it and stops, which
                // nulls subOneTimeCallback, so the later check there skips it and the caller hears
                // the failure once.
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

    //check settings and if okay start updates:
    @SuppressLint("MissingPermission")
    private void requestFusedLocation(final Context mContext, long intervalMs) {
        LocationRequest locationRequest = new LocationRequest();
        // Interval and fastest interval are both intervalMs, and results may be batched up to
        // twice that; for a one-time request that is 2000 ms and 4000 ms.
        locationRequest
                .setInterval(intervalMs)
                .setFastestInterval(intervalMs)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setMaxWaitTime(intervalMs * 2);

        // The settings check uses this balanced-power request, a less demanding requirement than
        // the high-accuracy request used for updates.
        LocationRequest notUseGpsLocationRequest = new LocationRequest();
        notUseGpsLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        //Check settings:
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(notUseGpsLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(mContext);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        int timeoutNum = 0;
        // Polls for at most six seconds: the loop breaks once timeoutNum reaches 6.
        while (!task.isComplete()) {
            EDebug.l("SCLocationHelper::startWithFusedLocationMethod(): LocationSettings task is working...");
            CommonUtils.sleep(1000);
            timeoutNum++;
            if (timeoutNum > 5) break;
        }
        try {
            if (task.isComplete()) {
                // getResult(ApiException.class) rethrows an ApiException if the check failed with
                // one. Other task failures surface as another exception and reach the generic
                // catch below.
                LocationSettingsResponse response = task.getResult(ApiException.class);
                // All location settings are satisfied.
                EDebug.l("SCLocationHelper::startWithFusedLocationMethod(): All location settings are satisfied.");
            } else {
                // After a timeout the subscription is still attempted without knowing the settings
                // state.
                EDebug.l("@ SCLocationHelper::startWithFusedLocationMethod(): Task not complete. Can't get device settings but let's try to get location...");
            }
            try {
                // A new HandlerThread is created on each request, replacing the previous one;
                // callbacks run on its looper rather than the caller thread.
                if (handlerThread != null)
                    handlerThread.quit();
                handlerThread = new HandlerThread(LOCATION_REQUEST_THREAD_NAME);
                handlerThread.start();
                // Stored so that stopLocationUpdates can remove locationGoogleCallback from this
                // client.
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
                fusedLocationClient.requestLocationUpdates(locationRequest, locationGoogleCallback, handlerThread.getLooper());
            } catch (Throwable e) {
                // Any throwable while subscribing is reported to both callback slots, and the
                // helper then stops.
                EDebug.logCrashlytics(new Exception(e));
                EDebug.l(new Exception(e));
                if (subPeriodicCallback != null)
                    subPeriodicCallback.onFailed("FATAL ERROR: " + e.getMessage());
                if (subOneTimeCallback != null)
                    subOneTimeCallback.onFailed("FATAL ERROR: " + e.getMessage());
                stopLocationUpdates();
            }

        } catch (ApiException exception) {
            // Other status codes are reported with the exception's message.
            switch (exception.getStatusCode()) {
                // The resolution is not started here; the failure is only reported and the request
                // ends.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but could be fixed.
                    EDebug.l("@ SCLocationHelper::startWithFusedLocationMethod(): Location settings are not satisfied. But could be fixed");
                    if (subPeriodicCallback != null)
                        subPeriodicCallback.onFailed("Location settings are not satisfied. But could be fixed");
                    if (subOneTimeCallback != null)
                        subOneTimeCallback.onFailed("Location settings are not satisfied. But could be fixed");
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied and cannot be fixed.
                    EDebug.l("@ SCLocationHelper::startWithFusedLocationMethod(): Location settings are not satisfied. We have no way to fix this");
                    if (subPeriodicCallback != null)
                        subPeriodicCallback.onFailed("Location settings are not satisfied. We have no way to fix this");
                    if (subOneTimeCallback != null)
                        subOneTimeCallback.onFailed("Location settings are not satisfied. We have no way to fix this");
                    break;
                default:
                    if (subPeriodicCallback != null)
                        subPeriodicCallback.onFailed(exception.getMessage());
                    if (subOneTimeCallback != null)
                        subOneTimeCallback.onFailed(exception.getMessage());
            }
            // Every settings failure ends the request; no subscription exists yet, so this only
            // clears callbacks and sets isStop.
            stopLocationUpdates();
        } catch (Exception e) {
            EDebug.l(e);
            if (subPeriodicCallback != null)
                subPeriodicCallback.onFailed("FATAL ERROR: " + e.getMessage());
            if (subOneTimeCallback != null)
                subOneTimeCallback.onFailed("FATAL ERROR: " + e.getMessage());
            stopLocationUpdates();
            EDebug.logCrashlytics(e);
        }
    }

    /**
     * Age is measured against the elapsed-realtime clock when the fix carries that timestamp,
     * which is unaffected by wall-clock changes; otherwise wall-clock time is compared with
     * getTime. Null fails. With the defaults, a fix of accuracy 150 that is 10000 ms old passes,
     * while accuracy exactly 200 fails because the bound is strict.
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
