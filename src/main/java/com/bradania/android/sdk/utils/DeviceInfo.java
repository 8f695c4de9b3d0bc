package com.bradania.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device-level values the SDK keeps between runs, stored in the SDK's SharedPreferences.
 */
public class DeviceInfo {
    private static final String PREFS_NAME = "bradania_sdk_device_info";
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_GEOFENCE_TRIGGER_COUNT = "geofenceTriggerCount";
    private static final String KEY_TEST_POINTS = "testPoints";

    private static DeviceInfo instance = null;
    private final SharedPreferences preferences;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The ticket id handed over by the host app; null until one is set.
     */
    public String getTicketId() {
        return preferences.getString(KEY_TICKET_ID, null);
    }

    public void setTicketId(String ticketId) {
        preferences.edit().putString(KEY_TICKET_ID, ticketId).apply();
    }

    public int getGeofenceTriggerCount() {
        return preferences.getInt(KEY_GEOFENCE_TRIGGER_COUNT, 0);
    }

    public void setGeofenceTriggerCount(int count) {
        preferences.edit().putInt(KEY_GEOFENCE_TRIGGER_COUNT, count).apply();
    }

    /**
     * The stored test points as a JSON array string; null when none were stored.
     */
    public String getTestPoints() {
        return preferences.getString(KEY_TEST_POINTS, null);
    }

    public void setTestPoints(String testPoints) {
        preferences.edit().putString(KEY_TEST_POINTS, testPoints).apply();
    }
}
