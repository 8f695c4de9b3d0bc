package com.bradania.android.sdk.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.bradania.android.sdk.BroadcastReceivers.GeofenceBroadcastReceiver;
import com.bradania.android.sdk.Public.EDebug;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Places the two Play services geofences around a location: "MainArea", whose exit or dwell
 * starts the config worker, and the larger "BigArea". Their events reach GeofenceBroadcastReceiver.
 * The big fence's centre is kept, so isInsideBigGeofence can tell when it has to move.
 */
public class GeofenceManager {
    /**
     * The big fence's centre is kept here, so isInsideBigGeofence still answers after the process
     * restarts.
     */
    private static final String PREFS_NAME = "bradania_sdk_geofences";
    /**
     * Both coordinates are stored as String.valueOf(double), which Double.parseDouble reads back
     * to the same value.
     */
    private static final String KEY_BIG_LATITUDE = "bigLatitude";
    private static final String KEY_BIG_LONGITUDE = "bigLongitude";
    private static final float ACTIVE_RADIUS_METERS = 200f;
    private static final float BIG_RADIUS_METERS = 2000f;
    /**
     * 5 * 60 * 1000 = 300000 ms, so five minutes inside a fence before a dwell event.
     */
    private static final int LOITERING_DELAY_MS = 5 * 60 * 1000;

    private final Context context;
    private final SharedPreferences preferences;

    public GeofenceManager(Context context) {
        // This is the application context, so the manager holds no short-lived Activity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void registerActiveGeofence(Location location) {
        register(build("MainArea", location, ACTIVE_RADIUS_METERS));
    }

    public void registerBigGeofence(Location location) {
        // apply writes to disk later, but the new centre is visible to isInsideBigGeofence at
        // once.
        preferences.edit()
                .putString(KEY_BIG_LATITUDE, String.valueOf(location.getLatitude()))
                .putString(KEY_BIG_LONGITUDE, String.valueOf(location.getLongitude()))
                .apply();
        register(build("BigArea", location, BIG_RADIUS_METERS));
    }

    /**
     * False while no big fence has been placed.
     */
    public boolean isInsideBigGeofence(Context context, Location location) {
        // Only the latitude key is tested, because the two keys are always written together.
        if (!preferences.contains(KEY_BIG_LATITUDE)) return false;
        Location centre = new Location("BigArea");
        centre.setLatitude(Double.parseDouble(preferences.getString(KEY_BIG_LATITUDE, "0")));
        centre.setLongitude(Double.parseDouble(preferences.getString(KEY_BIG_LONGITUDE, "0")));
        // The check is inclusive: a point exactly 2000 m from the centre counts as inside.
        return location.distanceTo(centre) <= BIG_RADIUS_METERS;
    }

    private Geofence build(String requestId, Location location, float radius) {
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(location.getLatitude(), location.getLongitude(), radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(LOITERING_DELAY_MS)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                        | Geofence.GEOFENCE_TRANSITION_EXIT
                        | Geofence.GEOFENCE_TRANSITION_DWELL)
                .build();
    }

    /**
     * Adding a fence with a request id already in use replaces it. The receiver checks the
     * permissions before it gets here.
     */
    @SuppressLint("MissingPermission")
    private void register(Geofence geofence) {
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofence(geofence)
                .build();
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        client.addGeofences(request, pendingIntent())
                .addOnSuccessListener(unused -> EDebug.l("GeofenceManager: " + geofence.getRequestId() + " registered"))
                .addOnFailureListener(e -> EDebug.l(e, "GeofenceManager: " + geofence.getRequestId() + " not registered"));
    }

    /**
     * Play services adds the event's extras to this intent, so from Android 12 it must be mutable.
     */
    private PendingIntent pendingIntent() {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags |= PendingIntent.FLAG_MUTABLE;
        // Request code 0 and the same intent give both fences one shared PendingIntent.
        // FLAG_UPDATE_CURRENT reuses it rather than creating a second one.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
