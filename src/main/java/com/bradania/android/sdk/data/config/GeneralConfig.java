/*
 * Gson-mapped app-level settings looked up by app ID. Two lists of app IDs answer isConfigDisabled
 * and isPassiveDisabled, and a list of AppWakeupInterval entries is searched for a per-app match.
 */
package com.bradania.android.sdk.data.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralConfig {

    @Expose
    @SerializedName("alarmWakeupIntervalPerApp")
    private List<AppWakeupInterval> alarmWakeupIntervals;
    @Expose
    @SerializedName("configDisabledPerApp")
    private List<String> configDisabledPerApp;
    @Expose
    @SerializedName("passiveDisabledPerApp")
    private List<String> passiveDisabledPerApp;

    /**
     * True only when appId exactly equals a listed entry; appId must be non-null once the list has
     * entries, since contentEquals is called on it.
     */
    public boolean isConfigDisabled(String appId) {
        if (configDisabledPerApp == null || configDisabledPerApp.isEmpty()) return false;

        for (String id : configDisabledPerApp) {
            if (id != null && appId.contentEquals(id)) return true;
        }

        return false;
    }

    /**
     * Same rule as isConfigDisabled, applied to passiveDisabledPerApp.
     */
    public boolean isPassiveDisabled(String appId) {
        if (passiveDisabledPerApp == null || passiveDisabledPerApp.isEmpty()) return false;

        for (String id : passiveDisabledPerApp) {
            if (id != null && appId.contentEquals(id)) return true;
        }

        return false;
    }

    /**
     * Returns the first entry whose app ID matches, or null when none does or the list is absent;
     * entries with a null app ID are skipped.
     */
    public AppWakeupInterval getAlarmWakeupIntervalForApp(String appId) {
        if (alarmWakeupIntervals == null || alarmWakeupIntervals.isEmpty()) return null;

        for (AppWakeupInterval interval : alarmWakeupIntervals) {
            if (interval != null && interval.getAppId() != null && appId.contentEquals(interval.getAppId()))
                return interval;
        }

        return null;
    }

    @Override
    public String toString() {
        // Only the wakeup intervals are printed; the two disabled-app lists are left out.
        return "General{" +
                "alarmWakeupIntervalPerApp=" + alarmWakeupIntervals +
                '}';
    }
}
