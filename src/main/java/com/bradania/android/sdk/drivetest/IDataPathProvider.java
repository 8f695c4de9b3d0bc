package com.bradania.android.sdk.drivetest;

import android.location.Location;

/**
 * Gives a task the connection its data goes over and the last known location.
 */
public interface IDataPathProvider {
    String getDataPath();

    Location getLastLocation();

    /**
     * The name the tasks read under; it is the same as getLastLocation.
     */
    default Location getLocation() {
        return getLastLocation();
    }
}
