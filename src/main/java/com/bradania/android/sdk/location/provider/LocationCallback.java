package com.bradania.android.sdk.location.provider;

import android.location.Location;

/**
 * Receives the results of a LocationProvider; may be called on a background or the main thread.
 */
public interface LocationCallback {
    /**
     * This may run on a background thread, so UI work has to be posted to the main thread.
     */
    void onNewLocation(Location location);

    void onError(String message);
}
