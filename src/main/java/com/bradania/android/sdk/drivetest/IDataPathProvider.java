package com.bradania.android.sdk.drivetest;

import android.location.Location;

/**
 * Gives a task the connection its data goes over and the last known location.
 */
public interface IDataPathProvider {
    String getDataPath();

    /**
     * Read once at the start and once per trace.
     */
    Location getLocation();
}
