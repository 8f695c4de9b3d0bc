/*
 * Keeps one process-wide DriveTestManager that owns a single DriveTestJob. Callers start or stop a
 * drive test through that job and can read back the iteration IDs of scenario results stored in
 * the local Room database. A start request is refused through the progress callback while the job
 * reports it is running. A stop request is forwarded only once a job exists.
 */
package com.bradania.android.sdk.drivetest;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.bradania.android.sdk.Public.DriveTest.DriveTestError;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestBackedUpIterationsIdsCallback;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.DriveTestLogEntry;

import java.util.ArrayList;
import java.util.List;

public class DriveTestManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly built manager.
     */
    private static volatile DriveTestManager instance = null;
    /**
     * Created on the first startTest call and reused for every later run; until then stopTest does
     * nothing.
     */
    DriveTestJob currentRunner;
    Gson gson = new Gson();

    public static DriveTestManager getInstance() {
        if (instance == null) {
            synchronized (DriveTestManager.class) {
                if (instance == null) {
                    instance = new DriveTestManager();
                }
            }
        }
        return instance;
    }

    private DriveTestManager() {
    }

    public void startTest(Context context, Scenario scenario, UserPosition userPosition, Location location, Integer clientId, IDriveTestProgress callback) {
        // The first call creates the job and calls its no-argument start once; later calls skip
        // this and reuse the same job object.
        if (currentRunner == null) {
            currentRunner = new DriveTestJob();
            currentRunner.start();
        }
        // A busy job rejects the request with progress 0 and an error instead of queueing it.
        if (currentRunner.isRunning()) {
            callback.onTestProgress(0, new DriveTestError("DriveTest is in progress. Please, stop the previous task."));
        } else {
            currentRunner.start(context, scenario, userPosition, location, clientId, callback);
        }
    }

    public void stopTest() {
        if (currentRunner != null) {
            currentRunner.stopJob();
        }
    }

    /**
     * Passes the IDs of the backed-up iterations to the callback, read on a background thread.
     */
    public void getBackedUpIterationsIds(Context context, IDriveTestBackedUpIterationsIdsCallback callback) {
        EDebug.l("DriveTestManager::getBackedUpIterationsIds()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only entries of type "logDT" are read. Each entry holds one scenario result as
                // JSON, and every iteration's unique ID is collected in stored order.
                List<DriveTestLogEntry> items = AppDatabase.getInstance(context).logEntryDao().getByType("logDT");
                List<Long> result = new ArrayList<>();
                for (DriveTestLogEntry item : items) {
                    DriveTestScenarioResult scenarioResult = gson.fromJson(item.json, DriveTestScenarioResult.class);
                    for (DriveTestIterationResult it : scenarioResult.getIterations()) {
                        result.add(it.getIterationUniqueID());
                    }
                }
                // The callback runs on this background thread, not on the caller's thread.
                callback.onComplete(result);
            }
        }).start();
    }
}
