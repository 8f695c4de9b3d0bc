package com.bradania.android.sdk.appinfo;

import android.content.Context;

import com.bradania.android.sdk.Public.EDebug;

public class AppInfo {

    /**
     * The host app's versionName, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        // Any failure, NameNotFoundException included, gives ""; versionName itself can still come
        // back null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            EDebug.l(e);
            return "";
        }
    }
}
