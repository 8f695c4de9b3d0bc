/*
 * Checks the SDK's background work inside the app. Starting MainActivity must enqueue the periodic
 * ConfigWorker under one tag, and a geofence exit from "MainArea" must record a test point and run
 * a one-time config worker carrying the location. ConfigWorker must also return only commands
 * allowed now, and retry a failed config fetch a fixed number of times. setUp boots the app, swaps
 * in the test WorkManager so queued work can be inspected and run, grants the three location
 * permissions and resets the worker's static attempt counter. Workers under test are built with
 * TestWorkerBuilder and their doWork called directly.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bradania.android.sdk.BroadcastReceivers.GeofenceBroadcastReceiver;
import com.bradania.android.sdk.Workers.ConfigWorker;
import com.bradania.android.sdk.geofence.GeofenceManager;
import com.bradania.android.sdk.utils.DeviceInfo;
import com.bradania.engineer.views.activities.MainActivity;
import com.google.android.gms.location.Geofence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The SDK's background work: the periodic config worker, geofence events, the config fetch.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class SdkBackgroundTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = RuntimeEnvironment.getApplication();
        // The test WorkManager must be in place before anything enqueues work, since MainActivity
        // and the geofence receiver both schedule through WorkManager.getInstance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // attemptCount is static, so it would carry over between tests in the same process without
        // this reset.
        ConfigWorker.attemptCount = 0;
    }

    /** The intent Play services delivers for a geofence event: each fence a marshalled parcel. */
    private static Intent geofenceEvent(int transition, Location location, String requestId) {
        // Builds the intent in the layout a geofence event is read from: the transition as an int,
        // a list of marshalled Geofence parcels, and the triggering Location. Here the list holds
        // one 200 m fence around the location.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId(requestId)
                .setCircularRegion(location.getLatitude(), location.getLongitude(), 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transition)
                .build()).writeToParcel(parcel, 0);
        // The fence is marshalled to bytes before the parcel is recycled, so the list keeps its
        // own copy.
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }

    /**
     * A new worker is made on each call; running doWork directly returns retry or failure to the
     * test instead of letting WorkManager reschedule it.
     */
    private Worker configWorker() {
        return TestWorkerBuilder.from(app, ConfigWorker.class, Executors.newSingleThreadExecutor()).build();
    }

    @Test
    public void initSchedulesThePeriodicConfigWorker() throws Exception {
        // Only setup is needed, because the SDK schedules the worker as the app and activity
        // start; exactly one ENQUEUED entry means it was scheduled once and is waiting for its
        // period.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("CONFIG_COMMAND_WORKER").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void mainAreaExitSavesTheTestPointAndQueuesTheConfigWorkerWithTheLocation() throws Exception {
        Location location = new Location("fused");
        location.setLatitude(45.815);
        location.setLongitude(15.982);
        location.setTime(System.currentTimeMillis());

        // Calling onReceive directly runs the receiver synchronously on the test thread, so its
        // effects can be asserted right after.
        new GeofenceBroadcastReceiver().onReceive(app, geofenceEvent(Geofence.GEOFENCE_TRANSITION_EXIT, location, "MainArea"));

        // Test points are stored as a JSON array string; the first entry must carry the event's
        // latitude.
        JSONObject point = new JSONArray(DeviceInfo.getInstance(app).getTestPoints()).getJSONObject(0);
        assertEquals(45.815, point.getDouble("lat"), 1e-6);
        assertTrue(new GeofenceManager(app).isInsideBigGeofence(app, location));
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("CONFIG_COMMAND_WORKER_ONE_TIME").get().get(0);
        // WorkInfo does not expose a request's input, so it is read from the WorkSpec row in
        // WorkManager's own database; LOCATION_KEY holds the location as JSON.
        JSONObject sent = new JSONObject(WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.getId().toString()).input.getString("LOCATION_KEY"));
        assertEquals(15.982, sent.getDouble("lon"), 1e-6);
        // SUCCEEDED right away shows the one-time worker already ran under the test WorkManager.
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
    }

    @Test
    public void workerRunsOnlyTheCommandsAllowedNow() {
        // COMMANDS_KEY in the output lists the commands that pass the time filter; here only
        // grid-any-time does.
        ListenableWorker.Result result = configWorker().doWork();
        // sdk-config.json's other command has excluded hour ranges that cover the whole day
        assertArrayEquals(new String[]{"grid-any-time"}, result.getOutputData().getStringArray("COMMANDS_KEY"));
    }

    @Test
    public void failingFetchIsRetriedAsTheWorkersCounterSays() throws Exception {
        // Moving the backend's config file aside makes the fetch fail, and the finally block puts
        // it back even if an assertion fails, so later tests still find it.
        Path config = Paths.get("stubs/backend/data/sdk-config.json");
        Path aside = config.resolveSibling("sdk-config.json.aside");
        Files.move(config, aside);
        try {
            Worker worker = configWorker();
            // The same worker is run three times: the first two attempts return retry and the
            // third returns failure, after which the counter is back at zero for the next run.
            assertEquals(ListenableWorker.Result.retry(), worker.doWork());
            assertEquals(ListenableWorker.Result.retry(), worker.doWork());
            assertEquals(ListenableWorker.Result.failure(), worker.doWork());
            assertEquals(0, ConfigWorker.attemptCount);
        } finally {
            Files.move(aside, config);
        }
    }
}
