package com.bradania.engineer.Helpers.LocationHelpers;

/**
 * Common contract for location sources: periodic or one-time fix requests, stopping updates, and a
 * type key.
 */
public interface ILocationHelper {

    public void requestPeriodicLocation(long intervalMs, ILocationCallback callback);
    public void requestOneTimeLocation(ILocationCallback callback);
    public void stopLocationUpdates();
    public String getType();

}
