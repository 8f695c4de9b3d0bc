package com.bradania.android.sdk.location.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.HandlerThread;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.utils.AppUtils;

/**
 * Location from the fused provider of Google Play services.
 */
class MainLocationProvider implements LocationProvider {
    private static final String LOCATION_THREAD_NAME = "SDK_location_provider_thread";

    private final Context context;
    private FusedLocationProviderClient fusedLocationClient;
    private HandlerThread handlerThread;
    private volatile LocationCallback callback = null;
    private volatile boolean stopped = false;

    /**
     * Runs on the HandlerThread; every valid fix of a batch is delivered in order.
     */
    private final com.google.android.gms.location.LocationCallback fusedCallback =
            new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (stopped) {
                        removeUpdates();
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        deliverIfValid(location);
                    }
                }
            };

    MainLocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A valid cached fix, if the fused provider has one within about 4 s, is delivered first;
     * live updates are requested in any case.
     */
    @Override
    public void requestUpdates(final long intervalMs, final LocationCallback callback) {
        this.callback = callback;
        this.stopped = false;
        new Thread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                try {
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                    Task<Location> lastLocationTask = fusedLocationClient.getLastLocation();
                    waitForTask(lastLocationTask, 4);
                    if (lastLocationTask.isComplete() && lastLocationTask.isSuccessful()) {
                        deliverIfValid(lastLocationTask.getResult());
                    }
                    requestFusedLocation(intervalMs);
                } catch (Throwable e) {
                    EDebug.l(e);
                }
            }
        }).start();
    }

    @Override
    public void removeUpdates() {
        EDebug.l("MainLocationProvider::removeUpdates()");
        callback = null;
        stopped = true;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(fusedCallback);
        }
    }

    private void deliverIfValid(Location location) {
        if (LocationProviderFactory.isValidLocation(location)) {
            LocationCallback current = callback;
            if (current != null) current.onNewLocation(location);
        } else {
            EDebug.l("! MainLocationProvider::deliverIfValid(): INVALID LOCATION -> " + location);
        }
    }

    /**
     * Checks the location settings (waiting about 6 s at most) and then requests high-accuracy
     * updates every intervalMs. Settings that are not satisfied, or a failed request, end in
     * onError.
     */
    @SuppressLint("MissingPermission")
    private void requestFusedLocation(long intervalMs) {
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMs)
                .setMinUpdateIntervalMillis(intervalMs)
                .setMaxUpdateDelayMillis(intervalMs * 2)
                .build();
        // The settings check asks for balanced power, so a device with GPS off can still pass.
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, intervalMs).build())
                .build();
        Task<LocationSettingsResponse> settingsTask = LocationServices.getSettingsClient(context)
                .checkLocationSettings(settingsRequest);
        waitForTask(settingsTask, 6);

        try {
            if (settingsTask.isComplete()) {
                // Throws ApiException when the settings are not satisfied.
                settingsTask.getResult(ApiException.class);
            } else {
                EDebug.l("@ MainLocationProvider::requestFusedLocation(): settings check not complete, requesting anyway");
            }
            handlerThread = new HandlerThread(LOCATION_THREAD_NAME);
            handlerThread.start();
            fusedLocationClient.requestLocationUpdates(locationRequest, fusedCallback, handlerThread.getLooper());
        } catch (ApiException e) {
            String message = null;
            if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                message = "Location settings are not satisfied. But could be fixed";
            } else if (e.getStatusCode() == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                message = "Location settings are not satisfied. We have no way to fix this";
            }
            EDebug.l("@ MainLocationProvider::requestFusedLocation(): " + e.getStatusCode() + " " + message);
            LocationCallback current = callback;
            if (current != null && message != null) current.onError(message);
            removeUpdates();
        } catch (Exception e) {
            EDebug.l(e);
            LocationCallback current = callback;
            if (current != null) current.onError("FATAL ERROR: " + e.getMessage());
            removeUpdates();
        }
    }

    /**
     * Polls once a second, at most maxSeconds times.
     */
    private static void waitForTask(Task<?> task, int maxSeconds) {
        int waited = 0;
        while (!task.isComplete() && waited < maxSeconds) {
            AppUtils.sleep(1000);
            waited++;
        }
    }
}
