/*
 * Gson-mapped pair of an app ID and a Long value, looked up by app ID in
 * GeneralConfig.getAlarmWakeupIntervalForApp.
 */
package com.bradania.android.sdk.data.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppWakeupInterval {

    @Expose
    @SerializedName("appId")
    private String appId;
    /**
     * The value is boxed, so it stays null when the JSON omits it.
     */
    @Expose
    @SerializedName("value")
    private Long value;

    public String getAppId() {
        return appId;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AlarmWakeupIntervalPerApp{" +
                "appId='" + appId + '\'' +
                ", value=" + value +
                '}';
    }
}
