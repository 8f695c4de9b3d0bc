/*
 * Static front door for the app, kept free of state of its own. init prepares logging, places
 * geofences from the device's last known location once the callback for that location arrives, and
 * schedules an hourly config worker under a unique name. The nested DriveTest, Probe and SpeedTest
 * holders pass each call straight on: to the DriveTestManager singleton, to WorkManager, or to
 * static methods of SpeedTestJob.
 */
package com.bradania.android.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bradania.android.sdk.Public.DriveTest.IDriveTestBackedUpIterationsIdsCallback;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.IBestServerCallback;
import com.bradania.android.sdk.Public.Server;
import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Workers.BackupWorker;
import com.bradania.android.sdk.Workers.ConfigWorker;
import com.bradania.android.sdk.drivetest.DriveTestManager;
import com.bradania.android.sdk.geofence.GeofenceManager;
import com.bradania.android.sdk.permission.PermissionChecker;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;
import com.bradania.android.sdk.speedtest.SpeedTestJob;

/**
 * The SDK's entry point for the app.
 */
public final class BradaniaSDK {

    /**
     * Private so the class is never instantiated; only its static members are used.
     */
    private BradaniaSDK() {
    }

    /**
     * Sets the SDK going: its logging first, then the geofences around the device and the
     * periodic config worker (kept as it is when already scheduled).
     */
    public static void init(Context context) {
        // The application context outlives the caller, so the location callback and WorkManager
        // never hold on to a short-lived Activity.
        Context appContext = context.getApplicationContext();
        EDebug.initWritableLogs(appContext);
        startGeofences(appContext);
        // The unique name with KEEP lets init run on every app start without resetting the
        // one-hour period of a schedule that already exists.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                "CONFIG_COMMAND_WORKER", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(ConfigWorker.class, 1, TimeUnit.HOURS)
                        .addTag("CONFIG_COMMAND_WORKER")
                        .build());
    }

    /**
     * Places the geofences at the device's last known location, when the permissions allow it.
     */
    @SuppressLint("MissingPermission")
    private static void startGeofences(Context context) {
        // Without the permissions this returns quietly and no geofence is placed; this check is
        // what the MissingPermission suppression rests on.
        if (!PermissionChecker.getInstance(context).hasRequiredPermissions()) return;
        // The lookup is asynchronous, so init can return and the config worker can be queued
        // before this listener runs.
        LocationServices.getFusedLocationProviderClient(context).getLastLocation()
                .addOnSuccessListener(location -> {
                    // There may be no last known location yet; nothing is registered then, and
                    // nothing retries until init is called again.
                    if (location == null) return;
                    // A new manager for each lookup; both geofences share the same centre, and the
                    // active one is registered before the big one.
                    GeofenceManager manager = new GeofenceManager(context);
                    manager.registerActiveGeofence(location);
                    manager.registerBigGeofence(location);
                });
    }

    /**
     * Private constructor, static methods only; every call goes to the single DriveTestManager
     * instance.
     */
    public static final class DriveTest {

        private DriveTest() {
        }

        public static void startTest(Context context, Scenario scenario, UserPosition userPosition, Location location, Integer clientId, IDriveTestProgress progress) {
            // The arguments pass through unchanged; progress reaches the app through the given
            // IDriveTestProgress.
            DriveTestManager.getInstance().startTest(context, scenario, userPosition, location, clientId, progress);
        }

        public static void interruptTest() {
            // An interruption from the app is the manager's stopTest.
            DriveTestManager.getInstance().stopTest();
        }

        public static void getBackedUpIterationIds(Context context, IDriveTestBackedUpIterationsIdsCallback callback) {
            DriveTestManager.getInstance().getBackedUpIterationsIds(context, callback);
        }
    }

    public static final class Probe {

        private Probe() {
        }

        /**
         * Sends the backed-up drive-test results again, once; a run already queued is kept.
         */
        public static void startBackupWorkerOnce(Context context) {
            // Uses the application context, like init; KEEP means a second call while a run is
            // pending adds no new run.
            WorkManager.getInstance(context.getApplicationContext()).enqueueUniqueWork(
                    "BACKUP_WORKER_ONE_TIME", ExistingWorkPolicy.KEEP,
                    new OneTimeWorkRequest.Builder(BackupWorker.class).build());
        }
    }

    /**
     * Each method forwards to a static method of SpeedTestJob with the same arguments.
     */
    public static final class SpeedTest {

        private SpeedTest() {
        }

        public static void setOnSpeedTestListener(SpeedTestListener listener) {
            SpeedTestJob.setListener(listener);
        }

        public static void getBestServer(Context context, IBestServerCallback callback) {
            // The best server comes back through the callback, not as a return value.
            SpeedTestJob.getBestServer(context, callback);
        }

        public static void startTest(Context context, Server server) {
            SpeedTestJob.startTest(context, server);
        }

        public static void interruptTest() {
            SpeedTestJob.interruptTest();
        }
    }
}
