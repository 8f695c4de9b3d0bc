package com.bradania.android.sdk.location.provider;

/**
 * A location source the caller can switch by type string (see LocationProviderFactory).
 */
public interface LocationProvider {
    void requestUpdates(long intervalMs, LocationCallback callback);

    /**
     * Stops the updates that requestUpdates started.
     */
    void removeUpdates();
}
