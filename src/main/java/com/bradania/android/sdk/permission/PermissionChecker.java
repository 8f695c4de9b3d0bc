/*
 * Answers whether the app holds every location permission the background flow needs, through one
 * lazily built instance that keeps the application context.
 */
package com.bradania.android.sdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Checks the permissions the background geofence and config flow needs: fine and coarse
 * location, and background location from Android 10.
 */
public class PermissionChecker {
    private static PermissionChecker instance = null;
    private final Context context;

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls ignore
     * their context argument and reuse the first caller's application context.
     */
    public static synchronized PermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker(context.getApplicationContext());
        }
        return instance;
    }

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public boolean hasRequiredPermissions() {
        boolean foreground = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Background location is a separate permission only from Android 10; below that the two
        // foreground grants are enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return foreground && isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        return foreground;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
