package com.bradania.android.sdk.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.bradania.android.sdk.Public.EDebug;

import java.util.concurrent.TimeUnit;

public class LocationProviderFactory {
    private static final String SC_MAIN = "SC_MAIN";
    private static final String SC_OLD_LOCATION_MANAGER = "SC_OLD_LOCATION_MANAGER";

    private static final int MIN_ACCURACY = 200;
    private static final long MAX_VALID_TIME_MS = 30000L;

    /**
     * A new provider on each call: the platform LocationManager for "SC_OLD_LOCATION_MANAGER",
     * the fused provider for "SC_MAIN" and any other type.
     */
    public static LocationProvider getInstance(Context context, String type) {
        EDebug.l("LocationProviderFactory::getInstance(): " + type);
        if (SC_OLD_LOCATION_MANAGER.equals(type)) {
            return new OldLocationManagerProvider(context);
        }
        return new MainLocationProvider(context);
    }

    /**
     * A fix is usable when its accuracy is under 200 m and it is under 30 s old. The age uses the
     * elapsed-realtime clock when the fix carries it, wall-clock time otherwise.
     */
    static boolean isValidLocation(Location location) {
        if (location == null) return false;
        long ageMs;
        if (location.getElapsedRealtimeNanos() != 0) {
            ageMs = TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos());
        } else {
            ageMs = System.currentTimeMillis() - location.getTime();
        }
        return location.getAccuracy() < MIN_ACCURACY && ageMs < MAX_VALID_TIME_MS;
    }
}
