package com.bradania.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradania.android.sdk.Public.EDebug;

import java.util.UUID;

/**
 * Device-level values the SDK keeps between runs, stored in the SDK's SharedPreferences.
 */
public class DeviceInfo {
    private static final String PREFS_NAME = "bradania_sdk_device_info";
    private static final String KEY_TICKET_ID = "ticketId";
    private static final String KEY_UNIQUE_ID = "uniqueId";
    private static final String KEY_INSTALL_ID = "installId";
    private static final String KEY_GEOFENCE_TRIGGER_COUNT = "geofenceTriggerCount";
    private static final String KEY_TEST_POINTS = "testPoints";

    /**
     * Created lazily by getInstance and kept for the life of the process. The class lock guards
     * the null check, so only one instance is ever made.
     */
    private static DeviceInfo instance = null;
    private final SharedPreferences preferences;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no Activity alive,
            // whichever context the first caller passes.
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
        // apply() updates the in-memory values at once and writes to disk in the background.
        // Passing null removes the key, so getTicketId returns null again.
        preferences.edit().putString(KEY_TICKET_ID, ticketId).apply();
    }

    public int getGeofenceTriggerCount() {
        return preferences.getInt(KEY_GEOFENCE_TRIGGER_COUNT, 0);
    }

    public void setGeofenceTriggerCount(int count) {
        // Stores the value as given. Incrementing takes a separate getGeofenceTriggerCount call,
        // and nothing here joins the read and the write into one step.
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

    /**
     * The last iteration id used; 0 before the first drive test.
     */
    public long getUniqueId() {
        return preferences.getLong(KEY_UNIQUE_ID, 0L);
    }

    public void setUniqueId(long uniqueId) {
        preferences.edit().putLong(KEY_UNIQUE_ID, uniqueId).apply();
    }

    /**
     * A random UUID made on first use and kept until the app data is cleared.
     */
    public synchronized String getInstallId() {
        // The method is synchronized so two first calls cannot each create and return a different
        // id.
        String installId = preferences.getString(KEY_INSTALL_ID, null);
        // An empty stored value counts as missing and is replaced with a new UUID.
        if (installId == null || installId.isEmpty()) {
            installId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTALL_ID, installId).apply();
            EDebug.l("DeviceInfo::getInstallId(): new -> " + installId);
        }
        return installId;
    }
}
