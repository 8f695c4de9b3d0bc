/*
 * Gson-mapped targeting rule with two optional lists. matchesAppId requires the app's package name
 * to appear in appIds, while matchesUniqueId treats a missing or empty uniqueIds list as matching
 * every install.
 */
package com.bradania.android.sdk.data.config;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.utils.DeviceInfo;

import java.util.Arrays;
import java.util.List;

public class DebugCommand {

    @Expose
    @SerializedName("appIds")
    private List<String> appIds = null;
    @Expose
    @SerializedName("uniqueIds")
    private List<String> uniqueIds = null;

    public List<String> getAppIds() {
        return appIds;
    }

    public boolean matchesAppId(Context context) {
        // An absent or empty list matches no app.
        if (getAppIds() == null || getAppIds().isEmpty()) return false;

        String contextAppId = context.getApplicationContext().getPackageName();

        for (String appId : getAppIds()) {
            if (appId != null && appId.contentEquals(contextAppId)) return true;
        }

        return false;
    }

    public List<String> getUniqueIds() {
        return uniqueIds;
    }

    public boolean matchesUniqueId(Context context) {
        if (getUniqueIds() == null || getUniqueIds().isEmpty()) return true;

        // Compared with the install ID from DeviceInfo; the match is exact and case-sensitive
        // through contentEquals.
        String contextId = DeviceInfo.getInstance(context).getInstallId();

        for (String id : getUniqueIds()) {
            if (id != null && id.contentEquals(contextId)) return true;
        }

        return false;
    }

    @Override
    public String toString() {
        // Each list is wrapped in a one-element array, so the output reads like "[[a, b]]", or
        // "[null]" when the list is absent.
        return "DebugCmd{" +
                "appIds=" + Arrays.toString(new List[]{appIds}) +
                ", uniqueIds=" + Arrays.toString(new List[]{uniqueIds}) +
                '}';
    }
}
