/*
 * Writes each geofence-flow event as one log line through EDebug.l, in the form "type | details".
 * The lazily created singleton holds no state, and trackEvent never reads its Context argument.
 */
package com.bradania.android.sdk.utils;

import android.content.Context;

import com.bradania.android.sdk.Public.EDebug;

/**
 * Records diagnostic events of the geofence flow in the SDK log.
 */
public class EventTracker {
    private static EventTracker instance = null;

    public enum EventType {
        GEOFENCE_ON_RECEIVE_EVENT,
        GEOFENCE_REQUEST_START_CONFIG_WORKER
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private EventTracker() {
    }

    /**
     * The enum value is printed by its name, for example GEOFENCE_ON_RECEIVE_EVENT, and a null
     * details value is printed as the text null.
     */
    public void trackEvent(Context context, EventType eventType, String details) {
        EDebug.l("EventTracker::trackEvent(): " + eventType + " | " + details);
    }
}
