/*
 * Receives either an accepted location fix or a failure message.
 */
package com.bradania.engineer.Helpers.LocationHelpers;

import android.location.Location;

public interface ILocationCallback {

    public void onNewLocation(Location location);
    public void onFailed(String message);

}
