package com.bradania.android.sdk.location.provider;

import android.content.Context;
import android.location.Location;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.engineer.Helpers.LocationHelpers.ILocationCallback;
import com.bradania.engineer.Helpers.LocationHelpers.ILocationHelper;
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperFactory;

public class LocationProviderFactory {

    /**
     * A new provider on each call, handing on to the app's location helper of that type: the
     * platform LocationManager for "SC_OLD_LOCATION_MANAGER", the fused provider for "SC_MAIN" and
     * any other type.
     */
    public static LocationProvider getInstance(Context context, String type) {
        EDebug.l("LocationProviderFactory::getInstance(): " + type);
        // One helper serves each provider, so removeUpdates stops exactly the updates this
        // provider's requestUpdates started.
        ILocationHelper helper = LocationHelperFactory.createByType(context, type);
        return new LocationProvider() {
            @Override
            public void requestUpdates(long intervalMs, LocationCallback callback) {
                // Fixes pass through unchanged; the helper's onFailed becomes onError with the
                // same message.
                helper.requestPeriodicLocation(intervalMs, new ILocationCallback() {
                    @Override
                    public void onNewLocation(Location location) {
                        callback.onNewLocation(location);
                    }

                    @Override
                    public void onFailed(String message) {
                        callback.onError(message);
                    }
                });
            }

            @Override
            public void removeUpdates() {
                helper.stopLocationUpdates();
            }
        };
    }
}
