package com.bradania.android.sdk.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradania.android.sdk.Public.EDebug;

import java.util.UUID;

/**
 * Ids the drive test keeps between runs: the iteration-id counter and this install's id.
 */
public class DeviceInfo {
    private static final String PREFS_NAME = "bradania_sdk_device_info";
    private static final String KEY_UNIQUE_ID = "uniqueId";
    private static final String KEY_INSTALL_ID = "installId";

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
        String installId = preferences.getString(KEY_INSTALL_ID, null);
        if (installId == null || installId.isEmpty()) {
            installId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_INSTALL_ID, installId).apply();
            EDebug.l("DeviceInfo::getInstallId(): new -> " + installId);
        }
        return installId;
    }
}
