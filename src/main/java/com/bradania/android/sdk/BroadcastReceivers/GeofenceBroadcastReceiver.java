/*
 * Reacts to geofence transition broadcasts by keeping two geofences, "MainArea" and "BigArea",
 * centred on the device and by starting a config job. onReceive first checks permissions, event
 * errors and the triggering location. It then flags which of the two request IDs fired and records
 * a tracking event. Per transition, it re-registers geofences through GeofenceManager, schedules
 * ConfigWorker through startConfigWorker and raises a trigger counter in DeviceInfo. An exit from
 * the main area also appends the location to a JSON list of test points held by DeviceInfo.
 */
package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.SimpleLocation;
import com.bradania.android.sdk.Workers.ConfigWorker;
import com.bradania.android.sdk.permission.PermissionChecker;
import com.bradania.android.sdk.geofence.GeofenceManager;
import com.bradania.android.sdk.utils.AppUtils;
import com.bradania.android.sdk.utils.DeviceInfo;
import com.bradania.android.sdk.utils.EventTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeofenceBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        EDebug.initWritableLogs(context);
        // The application context outlives this call, so it is the one handed to the singletons,
        // GeofenceManager and WorkManager below.
        Context appContext = context.getApplicationContext();

        // Without the required permissions nothing else runs: no tracking event, no geofence
        // re-registration and no worker.
        if(!PermissionChecker.getInstance(appContext).hasRequiredPermissions()) {
            EDebug.l("GeofenceBroadcastReceiver::ProbeConfig - permission denied");
            Log.d(EDebug.VISIBLE_LOG_TAG, "03 - permission denied!");
            return;
        }

        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no usable transition or location, so only its status text is
        // logged.
        if (geofencingEvent.hasError())
        {
            String error = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode());
            EDebug.l("GeofenceBroadcastReceiver::onReceive(): " + error);
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        Location location;
        // A null triggering location makes toString throw and the catch returns, so every branch
        // below can use location as non-null.
        try {
            location = geofencingEvent.getTriggeringLocation();
            EDebug.l("GeofenceBroadcastReceiver::onReceive():LOCATION -> " + location.toString());
        } catch (Exception e) {
            EDebug.l(e);
            return;
        }

        boolean isTriggeredActiveGeofence = false;
        boolean isTriggeredBigGeofence = false;
        GeofenceManager manager = new GeofenceManager(appContext);

        // Request IDs are matched ignoring case, and any other ID is ignored; both flags can end
        // up true when one event reports both geofences.
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences())
        {
            if(geofence.getRequestId() == null) continue;
            if(geofence.getRequestId().equalsIgnoreCase("MainArea")) {
                isTriggeredActiveGeofence = true;
                continue;
            }
            if(geofence.getRequestId().equalsIgnoreCase("BigArea")) {
                isTriggeredBigGeofence = true;
            }
        }

        String strTransition = "???";
        if(transition == Geofence.GEOFENCE_TRANSITION_EXIT) strTransition = "EXIT";
        else if(transition == Geofence.GEOFENCE_TRANSITION_DWELL) strTransition = "DWELL";
        else if(transition == Geofence.GEOFENCE_TRANSITION_ENTER) strTransition = "ENTER";

        // Tracked before any branching, so every event that passed the checks above is recorded
        // with its transition and both flags.
        EventTracker.getInstance().trackEvent(appContext,
                EventTracker.EventType.GEOFENCE_ON_RECEIVE_EVENT,
                "transition:" + strTransition
                        + "|isTriggeredActiveGeofence:" + isTriggeredActiveGeofence
                        + "|isTriggeredBigGeofence:" + isTriggeredBigGeofence
        );

        // Transitions of the active geofence
        if(isTriggeredActiveGeofence) {
            // Exiting the main area saves the point, re-centres the main geofence on the current
            // location and forces a config run; when AppUtils.shouldCountGeofenceTrigger allows
            // it, the stored counter goes up by one, e.g. 4 becomes 5.
            if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_ACTIVE_ID: EXIT");
                saveTestPoint(appContext, location);
                manager.registerActiveGeofence(location);
                startConfigWorker(appContext, location, true);
                if(AppUtils.shouldCountGeofenceTrigger(appContext))
                    DeviceInfo.getInstance(appContext).setGeofenceTriggerCount(
                            DeviceInfo.getInstance(appContext).getGeofenceTriggerCount() + 1);
            }
            // Dwelling starts a non-forced config run and counts the trigger the same way, but
            // leaves the main geofence where it is.
            if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_ACTIVE_ID: DWELL");
                startConfigWorker(appContext, location, false);
                if(AppUtils.shouldCountGeofenceTrigger(appContext))
                    DeviceInfo.getInstance(appContext).setGeofenceTriggerCount(
                            DeviceInfo.getInstance(appContext).getGeofenceTriggerCount() + 1);
            }
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_ACTIVE_ID: ENTER");
            }
        }

        if(isTriggeredBigGeofence) {
            if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_BIG_ID: EXIT");
                manager.registerBigGeofence(location);
            }
        }

        // Dwelling in the big area while the main one did not fire creates a new main geofence
        // here, before the non-forced config run.
        if(!isTriggeredActiveGeofence && isTriggeredBigGeofence) {
            if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                manager.registerActiveGeofence(location);
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_BIG_ID: DWELL");
                startConfigWorker(appContext, location, false);
            }
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                EDebug.l("GeofenceBroadcastReceiver::onReceive():GEOFENCE_BIG_ID: ENTER");
            }
        }

        // Runs for every event that got this far, so the big geofence is moved whenever the
        // location lies outside it, even after the branches above.
        boolean isInside = manager.isInsideBigGeofence(appContext, location);
        if (!isInside) {
            EDebug.l("GeofenceBroadcastReceiver::onReceive():" +
                    "current location outside the BIG geofence. Register a new big geofence");
            manager.registerBigGeofence(location);
        }
    }

    /**
     * Schedules one ConfigWorker run with the IS_FORCE_KEY flag and, when available, the location
     * as JSON under LOCATION_KEY; it returns early when AppUtils.isWorkScheduled reports work
     * under either config tag.
     */
    private void startConfigWorker(Context context, Location location, boolean isForceStart)  {
        EDebug.l("GeofenceBroadcastReceiver:startTest()");
        Context appContext = context.getApplicationContext();
        Gson gson = new Gson();
        String jsonLocation = null;

        // A null location or a failed serialization leaves jsonLocation null, and the worker input
        // then simply lacks LOCATION_KEY.
        if (location != null) {
            try {
                jsonLocation = gson.toJson(SimpleLocation.create(location));
            } catch (Exception e) {
                EDebug.l(e);
            }
        }

        if(AppUtils.isWorkScheduled(appContext, "CONFIG_COMMAND_WORKER")
                || AppUtils.isWorkScheduled(appContext, "CONFIG_COMMAND_WORKER_ONE_TIME")) {
            EDebug.l("! GeofenceBroadcastReceiver::startTest(): ConfigWorker SKIPPED");
            return;
        }

        // The static ConfigWorker.attemptCount is reset to 0 only when a new request is about to
        // be enqueued, not on the skip path.
        ConfigWorker.attemptCount = 0;
        Data.Builder builder = new Data.Builder().putBoolean("IS_FORCE_KEY", isForceStart);
        EventTracker.getInstance().trackEvent(appContext,
                EventTracker.EventType.GEOFENCE_REQUEST_START_CONFIG_WORKER,
                "forceStart:" + isForceStart
                        + "|isLocation:" + (jsonLocation != null && !jsonLocation.isEmpty())
        );

        if(jsonLocation != null && !jsonLocation.isEmpty())
            builder.putString("LOCATION_KEY", jsonLocation);

        OneTimeWorkRequest configWorkRequest = new OneTimeWorkRequest.Builder(ConfigWorker.class)
                .addTag("CONFIG_COMMAND_WORKER_ONE_TIME")
                .setInputData(builder.build())
                .build();

        // Cancelling by tag and then enqueueing as unique work with REPLACE both clear earlier
        // one-time config work, so the new request takes its place.
        WorkManager.getInstance(appContext).cancelAllWorkByTag("CONFIG_COMMAND_WORKER_ONE_TIME");

        WorkManager.getInstance(appContext).enqueueUniqueWork(
                "CONFIG_COMMAND_WORKER_ONE_TIME", ExistingWorkPolicy.REPLACE, configWorkRequest);

        EDebug.l("! GeofenceBroadcastReceiver::startTest(): ConfigWorker STARTED");
    }

    /**
     * Appends the location as a JSON object to the array string from DeviceInfo.getTestPoints and
     * stores the result back; a null stored value starts a new array.
     */
    private void saveTestPoint(Context context, Location location) {

        SimpleLocation simpleLocation = SimpleLocation.create(location);
        String json = DeviceInfo.getInstance(context).getTestPoints();
        JSONArray jsonArray = null;
        try{
            if(json != null) jsonArray = new JSONArray(json);
            else jsonArray = new JSONArray();
            jsonArray.put(new JSONObject(new Gson().toJson(simpleLocation)));
        }catch (Exception e) {EDebug.l(e);}
        // If the stored string cannot be parsed, jsonArray is still null here and "[]" is written
        // back in place of the stored points.
        if(jsonArray == null) jsonArray = new JSONArray();
        json = jsonArray.toString();

        EDebug.l("saveTestPoints -> " + json);
        DeviceInfo.getInstance(context).setTestPoints(json);
    }
}
