/*
 * Mutable pair of validity limits; helpers copy both values in their constructors, so later setter
 * calls do not change an existing helper.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

public class LocationOptions {

    /**
     * A fix passes only if its accuracy is strictly below this value.
     */
    private int minAccuracy;
    private long maxValidTimeMs;

    public LocationOptions(int minAccuracy, long maxValidTimeMs) {
        this.minAccuracy = minAccuracy;
        this.maxValidTimeMs = maxValidTimeMs;
    }

    public int getMinAccuracy() {
        return minAccuracy;
    }

    public void setMinAccuracy(int minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

    public long getMaxValidTimeMs() {
        return maxValidTimeMs;
    }

    public void setMaxValidTimeMs(long maxValidTimeMs) {
        this.maxValidTimeMs = maxValidTimeMs;
    }
}
