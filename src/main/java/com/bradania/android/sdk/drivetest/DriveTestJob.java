/*
 * Runs a drive-test scenario on this HandlerThread's looper and reports progress and results to an
 * IDriveTestProgress callback on the main thread. start(...) stores the inputs and posts
 * MSG_START, and handleStart builds one task per supported step, starts cell-info polling and
 * location updates, and waits for a location fix before launching the first task. Each task runs
 * on its own thread. Its listener calls prepareNextTask on a terminal status, which waits as
 * configured and then either queues the next task or closes the iteration, sending results to the
 * logDT endpoint with retries and a database backup. The thread must be started before start(...)
 * or stopJob(), because workerHandler is created only in onLooperPrepared.
 */
package com.bradania.android.sdk.drivetest;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradania.android.sdk.Public.DriveTest.DriveTestError;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestStopException;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.Model.SCellInfo;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.DriveTestLogEntry;
import com.bradania.android.sdk.api.ApiClient;
import com.bradania.android.sdk.drivetest.tasks.DownloadDriveTest;
import com.bradania.android.sdk.drivetest.tasks.EmailReceiveDriveTest;
import com.bradania.android.sdk.drivetest.tasks.EmailSendTask;
import com.bradania.android.sdk.drivetest.tasks.FtpDownloadTask;
import com.bradania.android.sdk.drivetest.tasks.FtpUploadTask;
import com.bradania.android.sdk.drivetest.tasks.HttpUploadTask;
import com.bradania.android.sdk.drivetest.tasks.LatencyTask;
import com.bradania.android.sdk.drivetest.tasks.SftpDownloadTask;
import com.bradania.android.sdk.drivetest.tasks.SftpUploadTask;
import com.bradania.android.sdk.drivetest.tasks.WaitTask;
import com.bradania.android.sdk.drivetest.tasks.WebTask;
import com.bradania.android.sdk.drivetest.tasks.YouTubeTask;
import com.bradania.android.sdk.encoding.TextEncoder;
import com.bradania.android.sdk.utils.AppUtils;
import com.bradania.android.sdk.utils.DeviceInfo;
import com.bradania.android.sdk.helpers.LocationUtils;
import com.bradania.android.sdk.location.provider.LocationCallback;
import com.bradania.android.sdk.location.provider.LocationProvider;
import com.bradania.android.sdk.location.provider.LocationProviderFactory;
import com.bradania.android.sdk.storage.TraceStorage;
import com.bradania.android.sdk.telephony.cell.CellInfoState;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>
 * Main class to handle DriveTest Job in background.
 */
public class DriveTestJob extends HandlerThread implements
        IDriveTestWifiInfoUpdater,
        ISessionInfoProvider,
        CellInfoProvider,
        IDataPathProvider {

    /**
     * Source of the steps, clock mode, iteration count and waiting times. handleStart switches on
     * per-iteration sending here before any result is built.
     */
    private Scenario scenario;
    private String installId;
    private Integer sessionId;
    private String locationString;
    private UserPosition userPosition;
    private Context context;
    private String logUrl;
    private Gson gson;
    private IDriveTestProgress progressCallback;

    /**
     * Chosen in start(...) by the main-location-manager setting and fed at LOCATION_INTERVAL_MS.
     * Its callback writes lastLocation and locationString.
     */
    private LocationProvider locationManager;
    /**
     * Volatile because the location callback writes it while the worker's fix-wait loop and the
     * tasks (through getLocation) read it.
     */
    private volatile Location lastLocation;
    private final long LOCATION_INTERVAL_MS = 100;

    /**
     * Live cell states that the polling thread updates in place. cellInfoSnapshot holds copies at
     * the same indices, so getCellInfo never reads a state while update(context) is changing it.
     */
    private List<CellInfoState> cellInfoList;
    /**
     * Starts as a copy of cellInfoList so it has the same size, which lets the polling thread call
     * set(i, ...) instead of add.
     */
    private List<CellInfoState> cellInfoSnapshot;
    private volatile boolean cellInfoRunning;

    private List<DriveTestIterationResult> iterationResults;
    /**
     * Iteration id, loaded from DeviceInfo and increased once per iteration. For example, a stored
     * 41 gives 42 to the first iteration and 43 to the second, and stopJob writes 43 back so the
     * next job continues from there.
     */
    private long uniqueId;
    private List<DriveTestBase> tasks;
    private int iterationIndex;
    /**
     * Position in tasks of the task now running. Only launchTask (through sendLaunchMessage) and
     * prepareNextTask use it.
     */
    private int taskIndex;

    /**
     * Built in handleStart before the tasks, because each task receives this listener when it is
     * constructed.
     */
    private DriveTestListener progressListener;
    /**
     * Set when a task is launched. Clock mode measures the step timeout from this value.
     */
    private long taskStartTime;

    private Handler workerHandler;
    private Handler uiHandler;
    /**
     * Worker codes travel in Message.what. The main-thread codes 101 to 104 travel in arg1, with
     * the iteration index in arg2.
     */
    private final int MSG_START = 0;
    private final int MSG_STOP = 1;

    private final int MSG_LAUNCH_TASK = 2;

    private final int MSG_SCENARIO_RESULT = 101;
    private final int MSG_ITERATION_RESULT = 102;
    private final int MSG_TEST_PROGRESS = 103;
    private final int MSG_NEW_PLAYER = 104;

    /**
     * Set by handleStart and cleared by handleStop. isRunning exposes it.
     */
    private volatile boolean running;
    /**
     * Polled by every wait loop and by checkStopRequested, so a stop request cuts short any
     * pending sleep and aborts the next launch.
     */
    private volatile boolean stopRequested;
    /**
     * Re-entry guard for prepareNextTask. While one call is waiting or advancing, further terminal
     * updates are ignored.
     */
    private volatile boolean preparing = false;

    /**
     * Only names the thread. The HandlerThread must still be started, and its looper prepared,
     * before the overloaded start(...) can post to workerHandler.
     */
    public DriveTestJob() {
        super("DriveTestJob");
        running = false;
    }

    @Override
    protected void onLooperPrepared() {
        // Created on this thread's looper, so handleStart, launchTask and handleStop run one at a
        // time on the worker thread in the order they were posted.
        workerHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START:
                        handleStart();
                        break;
                    case MSG_LAUNCH_TASK:
                        launchTask(msg.arg1);
                        break;
                    case MSG_STOP:
                        handleStop();
                        break;
                }
            }
        };
    }

    /**
     * Runs on the caller's thread. It fills in every field the worker needs and then posts
     * MSG_START, so all setup happens before handleStart reads it.
     */
    public void start(
            Context context,
            Scenario scenario,
            UserPosition userPosition,
            Location location,
            Integer sessionId,
            IDriveTestProgress callback) {
        EDebug.l("DriveTestJob::startJob()");
        this.sessionId = sessionId;
        this.lastLocation = location;
        this.userPosition = userPosition;
        this.context = context;
        this.scenario = scenario;
        this.uniqueId = DeviceInfo.getInstance(context).getUniqueId();
        this.installId = DeviceInfo.getInstance(context).getInstallId();
        this.progressCallback = callback;
        // If createAll returns null, the snapshot copy on the next line cannot be built. When the
        // list is present, startCellInfoThread skips polling only if cellInfoList is null.
        this.cellInfoList = CellInfoState.createAll(context);
        this.cellInfoSnapshot = new ArrayList<>(cellInfoList);

        // This Gson is used for logDT sends and database backups. It applies ExcludeStrategy and
        // serializes TraceCellInfo with its own adapter, unlike the plain Gson in
        // sendBackupToLogDT.
        gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExcludeStrategy())
                .registerTypeAdapter(TraceCellInfo.class, new TraceCellInfo())
                .create();

        this.logUrl = AppUtils.getBaseSendingUrl(context);

        // With no base URL, logUrl stays null and sendToLogDT returns without sending, backing up
        // or broadcasting a status.
        if (this.logUrl != null) {
            logUrl +=  "/logDT";
        }

        String scLocationManagerInstance;
        if (AppUtils.isMainLocationManagerEnabled(context)) {
            scLocationManagerInstance = "SC_MAIN";
        } else {
            scLocationManagerInstance = "SC_OLD_LOCATION_MANAGER";
        }

        locationManager = LocationProviderFactory.getInstance(context, scLocationManagerInstance);
        // Handing off to the worker keeps task building and the location wait off the caller's
        // thread.
        workerHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * Can be called from any thread, and is also called from the worker itself and from
     * prepareNextTask. The stop is only queued, so tasks keep running until MSG_STOP is handled.
     */
    public void stopJob() {
        String stackTrace = AppUtils.getStackTrace();
        EDebug.l("DriveTestJob::stopJob() | FROM: " + stackTrace);
        // Persists the last iteration id used, so ids stay increasing across jobs.
        DeviceInfo.getInstance(this.context).setUniqueId(this.uniqueId);
        workerHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Setting stopRequested first makes any wait loop exit and makes the next checkStopRequested
     * throw. Each task is then cancelled, and the cell and location sources are stopped.
     */
    private void handleStop() {
        EDebug.l("DriveTestJob::_stop()");
        stopRequested = true;
        for (DriveTestBase d : tasks) {
            d.cancel();
        }
        stopCellInfoThread();
        stopLocationUpdates();
        running = false;
    }

    /**
     * Resets all per-run state, creates a task for each supported step, then waits for a location
     * before the first launch. Because this runs on the worker looper, a MSG_STOP posted meanwhile
     * is handled only after it returns.
     */
    private void handleStart() {
        EDebug.l("DriveTestJob::_start()");

        stopRequested = false;
        running = true;
        taskIndex = 0;
        iterationIndex = 0;
        // Takes the next id for the first iteration, on top of the value loaded in start(...).
        uniqueId++;
        tasks = new ArrayList<>();
        iterationResults = new ArrayList<>();

        // Cell polling and location updates start here so their data is flowing before any task
        // reads getCellInfo or getLocation.
        startCellInfoThread();
        startLocationUpdates();
        // Must come before the step loop. Otherwise every task would be built with a null listener
        // or a listener left over from an earlier run.
        registerProgressCallback();

        scenario.setSendTestResultsPerIteration(true);
        // Computed once and shared by every task in this run.
        String dataPath = getDataPath();
        // Steps whose type matches no branch get no task, so tasks can be shorter than the step
        // list or empty.
        for (Step step : scenario.getSteps()) {

            DriveTestBase driveTestBase = null;
            if (step.getTestType() == DriveTestType.HTTP_DOWNLOAD) {

                // The job passes itself four times because it serves as the session, cell info, data
                // path and location, and Wi-Fi source for every task.
                driveTestBase = new DownloadDriveTest(
                        context,
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.HTTP_UPLOAD) {

                driveTestBase = new HttpUploadTask(
                        context,
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.LATENCY) {

                driveTestBase = new LatencyTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        this.progressListener);

            } else if (step.getTestType() == DriveTestType.WAIT) {

                driveTestBase = new WaitTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.WEB) {

                driveTestBase = new WebTask(
                        context,
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.YOUTUBE) {

                driveTestBase = new YouTubeTask(
                        context,
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.EMAIL_SEND) {

                driveTestBase = new EmailSendTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.EMAIL_RECEIVE) {

                driveTestBase = new EmailReceiveDriveTest(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.SFTP_DOWNLOAD) {

                driveTestBase = new SftpDownloadTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.SFTP_UPLOAD) {

                driveTestBase = new SftpUploadTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.FTP_DOWNLOAD) {

                driveTestBase = new FtpDownloadTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            } else if (step.getTestType() == DriveTestType.FTP_UPLOAD) {

                driveTestBase = new FtpUploadTask(
                        step,
                        scenario.getSendTraceResults(),
                        dataPath,
                        this,
                        this,
                        this,
                        this,
                        progressListener);

            }

            // Skips unsupported step types, so taskIndex always indexes only the tasks that were
            // built.
            if (driveTestBase != null) {
                tasks.add(driveTestBase);
            }
        }

        EDebug.l("DriveTestJob::_start(): Tasks -> " + Arrays.toString(tasks.toArray()));
        // Receives a copy, so the callback cannot change the job's own list.
        progressCallback.onIterationPreparation(new ArrayList<>(tasks));

        // The fix arrives through the location callback registered in startLocationUpdates, which
        // runs on another thread and sets lastLocation.
        if(lastLocation == null){
            EDebug.l("DriveTestJob::_start(): lastLocation == null. Request new location");
            // Wait up to 10 seconds for the location updates to deliver a fix
            long endTime = System.currentTimeMillis() + 10 * 1000;
            while ((endTime > System.currentTimeMillis()) && (lastLocation == null)) {
                AppUtils.sleep(100);
            }
        }
        // Without a fix, no task runs. Posting null iteration and scenario results tells the
        // callback that the run ended with nothing.
        if(lastLocation==null){
            postTestProgress(new DriveTestError("Test stopped! SDK cannot get location"),
                    iterationIndex);
            finishScenario();
            stopJob();
        }else {
            sendLaunchMessage(taskIndex);
        }
    }

    /**
     * Every launch goes through the worker looper, even when prepareNextTask decides it from
     * another thread, so tasks always start from the worker.
     */
    private void sendLaunchMessage(int index) {
        EDebug.l("DriveTestJob::sendLaunchTestMsg(): index -> " + index);
        Message message = new Message();
        message.what = MSG_LAUNCH_TASK;
        message.arg1 = index;
        workerHandler.sendMessage(message);
    }

    /**
     * Starts the task at index on a new thread and returns at once. The next task is launched only
     * after the listener reports a terminal status.
     */
    private void launchTask(int index) {
        try {
            // A stop request ends the run here without calling stopJob again, because a stop is
            // already under way.
            checkStopRequested();
            // With an empty task list, get(0) throws IndexOutOfBoundsException. The general catch
            // then reports the error, finishes the scenario and stops the job.
            DriveTestBase task = tasks.get(index);
            taskStartTime = System.currentTimeMillis();
            EDebug.l("DriveTestJob Start Task");
            // taskStartTime is also the base for the clock-mode wait in prepareNextTask.
            DriveTestTimer.markStart(task,taskStartTime);
            Thread thread = new Thread(task);
            thread.start();
        } catch (DriveTestStopException e) {
            EDebug.l(e);
            postTestProgress(new DriveTestError(e.getMessage()), iterationIndex);
            finishScenario();
        } catch (Exception e) {
            EDebug.l(e);
            postTestProgress(new DriveTestError(e.getMessage()), iterationIndex);
            finishScenario();
            stopJob();
        }
    }

    /**
     * Every update is forwarded to the main thread. Only ERROR, TIMEOUT, FAILED and SUCCEED move
     * the scenario on, and any other status is just progress.
     */
    private void registerProgressCallback() {
        EDebug.l("DriveTestJob::registerOnProgressCallback()");
        progressListener = new DriveTestListener() {
            @Override
            public void onTestUpdate(IPublicDriveTest driveTestBase) {
                EDebug.l("DriveTestJob::onTestUpdate():: thread ->" + Thread.currentThread()
                                    + "| type -> " + driveTestBase.getTestType()
                                    + " | status -> " + driveTestBase.getTestStatus()
                                    + " | value -> " + driveTestBase.getValue()
                                    + " | progress -> " + driveTestBase.getProgress() + "%"
                );
                postTestProgress(driveTestBase, iterationIndex);
                DriveTestInternalStatus testStatus = driveTestBase.getTestStatus();
                if (testStatus == DriveTestInternalStatus.ERROR
                        || testStatus == DriveTestInternalStatus.TIMEOUT
                        || testStatus == DriveTestInternalStatus.FAILED
                        || testStatus == DriveTestInternalStatus.SUCCEED) {
                    prepareNextTask();
                }
            }

            @Override
            public void onNewPlayer(IPlayerDriveTest driveTestBase) {
                   // Player notifications are only forwarded, tagged with the current iteration,
                   // and never advance the scenario.
                   postNewPlayer(driveTestBase,iterationIndex);
            }
        };
    }

    /**
     * Runs after a task finishes. It applies the clock-mode wait, then either moves to the next
     * task or closes the iteration, and starts a new iteration or finishes the scenario. Any
     * exception ends the job and reports the results gathered so far.
     */
    private void prepareNextTask() {
        EDebug.l("DriveTestJob::prepareNextTask() | " + this.preparing);
        if (preparing) {
            return;
        }

        // Stays true unless the whole try block completes, which makes the fallback reporting at
        // the end run after any exception.
        boolean wasFailed = true;
        preparing = true;
        DriveTestBase task = tasks.get(taskIndex);
        boolean wasSent = false;
        try {
            // Clock mode pads each task to its step timeout. For example, with taskStartTime
            // 10,000, a timeout of 30,000 and the time now 25,000, endTime is 40,000 and the sleep
            // is 15,000 ms. A task that ran past its timeout gets a sleep of 0.
            if (scenario.getClockMode()) {
                EDebug.l("DriveTestJob:TimeTaskStart = " + taskStartTime);
                long endTime = taskStartTime + task.getStep().getTimeout();
                long sleep = Math.max(0L, endTime - System.currentTimeMillis());
                EDebug.l("DriveTestJob::prepareNextTask(): CLOCK MODE -> ENABLED | SLEEP -> "
                        + sleep);
                if (sleep > 0) {
                    final long sleepUntil = System.currentTimeMillis() + sleep;
                    progressCallback.onSleep(sleep);
                    while (!stopRequested && System.currentTimeMillis() < sleepUntil) {
                        AppUtils.sleep(10);
                    }
                }
            }

            // True only when the current task is the last one. With 3 tasks, taskIndex 2 gives 3 >
            // 2, which closes the iteration.
            if (taskIndex + 1 > tasks.size() - 1) {

                List<DriveTestResultBase> driveTestResultBases = new ArrayList<>();
                // Results are collected in task order, one per task, including tasks that failed.
                for (DriveTestBase d : tasks) {
                    driveTestResultBases.add(d.getDriveTestResult());
                }
                DriveTestIterationResult iterationResult = new DriveTestIterationResult(
                        uniqueId,
                        driveTestResultBases);
                iterationResults.add(iterationResult);

                postIterationResult(iterationResult, iterationIndex);

                // The iteration is sent alone, wrapped as a one-iteration scenario result, so each
                // iteration reaches the server as soon as it ends.
                if (scenario.getSendTestResultsPerIteration()) {
                    List<DriveTestIterationResult> iterationResults = new ArrayList<>();
                    iterationResults.add(iterationResult);
                    sendToLogDT(buildScenarioResult(iterationResults), 0);
                    wasSent = true;
                }

                // A negative iteration count never marks an iteration as last, so the scenario
                // repeats until stopped. With a count of 3, the third iteration (index 2) is last.
                // With a count of 0, the limit is -1, so the first iteration is already last.
                boolean isLastIteration =
                        (scenario.getIterationCount() >= 0 && iterationIndex >= scenario.getIterationCount() - 1);

                long waitingTime = scenario.getWaitingTime();
                // The pause between iterations is skipped after the last one, and it ends early on
                // a stop request.
                if (waitingTime > 0 && !isLastIteration) {
                    EDebug.l("DriveTestJob::prepareNextTask(): START WaitingTime -> " + waitingTime);
                    final long waitUntil = System.currentTimeMillis() + waitingTime;
                    progressCallback.onSleep(waitingTime);
                    while (!stopRequested && System.currentTimeMillis() < waitUntil) {
                        AppUtils.sleep(10);
                    }
                }

                if (!isLastIteration) {
                    taskIndex = 0;
                    iterationIndex++;
                    uniqueId++;
                    // Each task is reset before it is reused, because the same task objects run
                    // again in the next iteration.
                    for (DriveTestBase t : tasks) {
                        t.reset();
                    }
                    // If a stop came in during the waits, this throws. The catch then stops the
                    // job instead of starting a new iteration.
                    checkStopRequested();
                    progressCallback.onIterationPreparation(new ArrayList<>(tasks));
                    sendLaunchMessage(taskIndex);
                } else {
                    // This result covers every iteration. It is sent only when results were not
                    // already sent one iteration at a time, which avoids sending them twice.
                    DriveTestScenarioResult result = buildScenarioResult(iterationResults);
                    if (!scenario.getSendTestResultsPerIteration()) {
                        sendToLogDT(result, 0);
                        wasSent = true;
                    }
                    postScenarioResult(result);
                    stopJob();
                }

            } else {
                // Waits the step's wait time between tasks, except after a WaitTask, whose own run
                // already is the wait.
                long waitTime = task.getStep().getWaitTime();

                if (task instanceof WaitTask) {
                    waitTime = 0;
                }

                EDebug.l("DriveTestJob::prepareNextTask(): waitTime -> " + waitTime);
                if (waitTime > 0) {
                    final long waitUntil = System.currentTimeMillis() + waitTime;
                    progressCallback.onSleep(waitTime);
                    while (!stopRequested && System.currentTimeMillis() < waitUntil) {
                        AppUtils.sleep(50);
                    }
                }

                checkStopRequested();
                taskIndex++;
                sendLaunchMessage(taskIndex);
            }
            wasFailed = false;
        } catch (DriveTestStopException e) {
            EDebug.l(e);
            // The current task is marked failed before the error is posted, so its result reflects
            // the abort.
            task.fail(e.getMessage());
            postTestProgress(new DriveTestError(e.getMessage()), iterationIndex);
            stopJob();
        } catch (Exception e) {
            EDebug.l(e);
            task.fail(e.getMessage());
            postTestProgress(new DriveTestError(e.getMessage()), iterationIndex);
            stopJob();
        }


        // After an exception, the finished iterations are still delivered as a scenario result. If
        // none finished, finishScenario reports null results.
        if (wasFailed) {
            if (iterationResults != null && !iterationResults.isEmpty()) {
                DriveTestScenarioResult scenarioResult = buildScenarioResult(iterationResults);
                if (!scenario.getSendTestResultsPerIteration() && !wasSent) {
                    sendToLogDT(scenarioResult, 0);
                }
                postIterationResult(null, iterationIndex);
                postScenarioResult(scenarioResult);
            } else {
                finishScenario();
            }
        }

        // Cleared on every path, including failures, so a later terminal update can be handled
        // again.
        preparing = false;
    }

    /**
     * The location string is the latest formatted fix, and the timestamp is taken at build time.
     * It can change between the per-iteration send and the final result.
     */
    private DriveTestScenarioResult buildScenarioResult(List<DriveTestIterationResult> iterationResults) {
        return new DriveTestScenarioResult(
                context,
                this.scenario,
                iterationResults,
                this.installId,
                this.userPosition,
                this.locationString,
                this.sessionId,
                System.currentTimeMillis());

    }

    /**
     * Null iteration and scenario results tell the callback that the run ended without a result.
     */
    private void finishScenario() {
        postIterationResult(null, iterationIndex);
        postScenarioResult(null);
    }

    /**
     * Resends a stored scenario JSON once, with no retry. It broadcasts a DT_STS status with the
     * sent flag and the iteration ids whether or not the post succeeds. It returns false with no
     * broadcast if there is no base URL.
     */
    public static boolean sendBackupToLogDT(Context context, String jsonResult) {
        EDebug.l("DriveTestJob::sendBackupToLogDT(): jsonResult -> " + jsonResult);
        boolean sent = false;
        String baseSendingUrl = AppUtils.getBaseSendingUrl(context);
        if (baseSendingUrl == null) {
            return false;
        }
        String logUrl = baseSendingUrl +  "/logDT";
        try {
            // The JSON text is passed through TextEncoder before it is posted, the same as in live
            // sends.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), TextEncoder.encode(jsonResult));
        int result = ApiClient.getInstance().service.post(logUrl, body).execute().code();
        // Only HTTP 200 counts as sent. Any other code, or an exception, leaves sent false.
        if (result == HttpURLConnection.HTTP_OK) {
             sent = true;
        }
        } catch (Exception e) {
            EDebug.l("Error send logS : " + e);
        }
        // A plain Gson is used to read the stored JSON, only to recover the iteration ids for the
        // status broadcast.
        DriveTestScenarioResult scenarioResult = new Gson().fromJson(jsonResult, DriveTestScenarioResult.class);
        Bundle bundle = new Bundle();
        bundle.putString("state", "DT_STS");
        bundle.putBoolean("sent", sent);
        bundle.putLongArray("ids", extractIterationIds(scenarioResult));
        AppUtils.sendStatus(context, bundle);
        return sent;
    }

    /**
     * Returns an empty array for a null result or for no iterations. Otherwise it returns the
     * iteration ids in order, so iterations 42 and 43 give [42, 43].
     */
    private static long[] extractIterationIds(DriveTestScenarioResult scenarioResult) {
        long[] ids = new long[0];
        if (scenarioResult == null
                || scenarioResult.getIterations() == null
                || scenarioResult.getIterations().size() <= 0
        ) return ids;
        ids = new long[scenarioResult.getIterations().size()];
        int i = 0;
        for (DriveTestIterationResult it : scenarioResult.getIterations()) {
            ids[i] = it.getIterationUniqueID();
            i++;
        }
        return ids;
    }

    /**
     * Each attempt runs on a new thread. A failed attempt starts the next one at once, with no
     * pause. Attempts with repeat from 0 to 3 make four posts in all. After the fourth failure,
     * the result goes to the database and a DT_STS status with sent false is broadcast.
     */
    private void sendToLogDT(final DriveTestScenarioResult result, final int repeat) {
        new Thread(() -> {
            EDebug.l("DriveTestJob::sendToLogDT(): retry -> " + repeat);

            if (logUrl == null) {
                EDebug.l("@ DriveTestJob::sendToLogDT(): baseSendingUrl == null");
                return;
            }

            String data = gson.toJson(result);
            EDebug.l("logDT Data : " + data);
            String textInfo = TextEncoder.encode(data);
            // Stays 0 when the post throws, so an exception counts as a failed attempt.
            int responseCode = 0;
            try {
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), textInfo);
                responseCode = ApiClient.getInstance().service.post(logUrl, body).execute().code();
            } catch (Exception e) {
                EDebug.l("Error send logDT : " + e);
            }
            // Only HTTP 200 is success. Any other code, such as 204, triggers another attempt.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "DT_STS");
                bundle.putBoolean("sent", true);
                bundle.putLongArray("ids", extractIterationIds(result));
                AppUtils.sendStatus(context, bundle);

                return;
            }
            // Retry up to three more times, then keep the result in the database
            if (repeat < 3) {
                sendToLogDT(result, repeat + 1);
            } else {
                backupToDatabase(result);
                Bundle bundle = new Bundle();
                bundle.putString("state", "DT_STS");
                bundle.putBoolean("sent", false);
                bundle.putLongArray("ids", extractIterationIds(result));
                AppUtils.sendStatus(context, bundle);
            }
        }).start();
    }

    /**
     * Sets backupTimestamp on the result itself before serializing, so the stored JSON carries it.
     * Insert failures are only logged, and the result is then lost.
     */
    private void backupToDatabase(DriveTestScenarioResult result) {
        try {
            result.setBackupTimestamp(System.currentTimeMillis());
            String json = gson.toJson(result);
            EDebug.l("! DriveTestJob::sendToLogDT:BACKUP! -> " + json);
            DriveTestLogEntry entry = new DriveTestLogEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.type = "logDT";
            entry.json = json;
            AppDatabase.getInstance(context).logEntryDao().insertAll(new DriveTestLogEntry[]{entry});
        } catch (Exception e) {
            EDebug.l(e);
        }
    }

    /**
     * The main-thread handler is created on first use. Every callback is therefore delivered on
     * the main thread, whichever thread posts it.
     */
    private void postTestProgress(IPublicDriveTest driveTestBase, int iterationIndex) {
        if (uiHandler == null) {
            initMainHandler();
        }

        Message message = new Message();
        message.obj = driveTestBase;
        // Message type goes in arg1, not in what, and the iteration index goes in arg2.
        // initMainHandler dispatches on arg1.
        message.arg1 = MSG_TEST_PROGRESS;
        message.arg2 = iterationIndex;
        uiHandler.sendMessage(message);
    }

    private void postNewPlayer(IPlayerDriveTest driveTestBase, int iterationIndex) {
        if (uiHandler == null) {
            initMainHandler();
        }
        Message message = new Message();
        message.obj = driveTestBase;
        message.arg1 = MSG_NEW_PLAYER;
        message.arg2 = iterationIndex;
        uiHandler.sendMessage(message);
    }

    private void postIterationResult(DriveTestIterationResult iterationResult, int iterationIndex) {
        if (uiHandler == null) {
            initMainHandler();
        }

        Message message = new Message();
        message.arg1 = MSG_ITERATION_RESULT;
        message.arg2 = iterationIndex;
        message.obj = iterationResult;
        uiHandler.sendMessage(message);
    }

    /**
     * Carries no iteration index, so arg2 stays 0. A null obj means the run ended without a
     * result.
     */
    private void postScenarioResult(DriveTestScenarioResult scenarioResult) {
        if (uiHandler == null) {
            initMainHandler();
        }

        Message message = new Message();
        message.arg1 = MSG_SCENARIO_RESULT;
        message.obj = scenarioResult;
        uiHandler.sendMessage(message);
    }

    /**
     * Routes each arg1 code to the matching IDriveTestProgress method. Unknown codes are dropped.
     */
    private void initMainHandler() {
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.arg1 == MSG_TEST_PROGRESS) {
                    progressCallback.onTestProgress(message.arg2, (IPublicDriveTest) message.obj);
                } else if (message.arg1 == MSG_ITERATION_RESULT) {
                    progressCallback.onIterationResult(message.arg2, (DriveTestIterationResult) message.obj);
                } else if (message.arg1 == MSG_SCENARIO_RESULT) {
                    progressCallback.onScenarioResult((DriveTestScenarioResult) message.obj);
                }else if(message.arg1 == MSG_NEW_PLAYER){
                    progressCallback.onNewPlayer(message.arg2,(IPlayerDriveTest) message.obj);
                }
            }
        };
    }

    /**
     * Each fix replaces lastLocation and refreshes locationString. A null fix clears lastLocation
     * but leaves the last formatted string in place.
     */
    private void startLocationUpdates() {
        locationManager.requestUpdates(LOCATION_INTERVAL_MS, new LocationCallback() {
            @Override
            public void onNewLocation(Location location) {
                EDebug.l("DriveTestJob::onNewLocation() -> " + location);
                DriveTestJob.this.lastLocation = location;
                if(DriveTestJob.this.lastLocation!= null){
                    locationString = LocationUtils.formatLocation(
                            context, DriveTestJob.this.lastLocation, true);
                }
            }

            @Override
            public void onError(String message) {
                EDebug.l(message);
            }
        });
    }

    private void stopLocationUpdates() {
        locationManager.removeUpdates();
    }

    /**
     * Turns a pending stop request into an exception, so the callers above can exit through their
     * stop-handling catch blocks.
     */
    private void checkStopRequested() throws DriveTestStopException {
        if (stopRequested) {
            throw new DriveTestStopException("Client requested to stop the thread");
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Polls every 200 ms. Each state is updated and then a fresh copy is stored at the same index
     * of the snapshot, so readers see only finished copies.
     */
    private void startCellInfoThread() {

        if (this.cellInfoList == null) {
            return;
        }

        EDebug.l("DriveTestJob::registerCellInfoThread() -> START");

        Thread cellInfoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (cellInfoRunning) {
                        // A failure on one entry is logged and skipped, so the other cells are
                        // still refreshed in this pass.
                        for (int i = 0; i < cellInfoList.size(); i++) try {
                            CellInfoState current = cellInfoList.get(i);
                            current.update(context);
                            cellInfoSnapshot.set(i, new CellInfoState(current));
                        } catch (Exception e) {
                            EDebug.l(e);
                        }
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    EDebug.l(e);
                }
                EDebug.l("DriveTestJob::registerCellInfoThread() -> FINISH");
            }
        });
        // Set before start() so the new thread's first loop check cannot see false and exit at
        // once.
        cellInfoRunning = true;
        cellInfoThread.start();
    }

    /**
     * Only clears the flag. The thread stops after its current pass and sleep, which takes up to
     * about 200 ms.
     */
    private void stopCellInfoThread() {
        EDebug.l("DriveTestJob::unregisterCellInfoThread()");
        cellInfoRunning = false;
    }

    /**
     * Returns null before start(...), because there is no snapshot yet. It keeps entries that have
     * a cell id other than 0 and Integer.MAX_VALUE, or that have an identity or a signal strength.
     * EcNo is parsed from each entry's signal text.
     */
    @Override
    public List<TraceCellInfo> getCellInfo() {
        if (cellInfoSnapshot == null) {
            return null;
        }

        List<TraceCellInfo> cellInfoList = new ArrayList<>();

        for (CellInfoState cellInfo : cellInfoSnapshot) {
            if ((cellInfo.cellId != Integer.MAX_VALUE && cellInfo.cellId != 0)
                    || cellInfo.cellIdentity != null || cellInfo.signalStrength != null) {
                SCellInfo sCellInfo = cellInfo.toSCellInfo();
                sCellInfo.setWcdmaEcNo(parseEcNo(cellInfo.signalStrengthText));
                cellInfoList.add(new TraceCellInfo(sCellInfo, cellInfo.signalStrengthText));
            }
        }

        return cellInfoList;
    }

    /**
     * Integer.MAX_VALUE means no value. For example, "ecno=-7 rscp=-90" gives -7. If no space
     * follows the number, it runs to the end of the text.
     */
    private Integer parseEcNo(String input) {
        Integer ecNo = Integer.MAX_VALUE;
        if (input == null || input.isEmpty()) return ecNo;
        try {
            if (input.contains("ecno=")) {
                int i = input.indexOf("ecno=");
                int end = input.indexOf(" ", i);
                if (end < 0) end = input.length();
                // The offset 5 skips the "ecno=" prefix. Text such as "ecno=abc" throws
                // NumberFormatException, which is swallowed, so the result stays
                // Integer.MAX_VALUE.
                ecNo = Integer.parseInt(input.substring(i + 5, end));
            }
        } catch (Exception ignored) {
        }
        return ecNo;
    }

    /**
     * Returns the latest fix from the location callback. It can be null if the provider delivered
     * a null location.
     */
    @Override
    public Location getLocation() {
        return this.lastLocation;
    }

    /**
     * Builds a new SCWifiInfo on every call, so tasks always get the current Wi-Fi state.
     */
    @Override
    public SCWifiInfo getFreshWifiInfo() {
        return SCWifiInfo.create(context);
    }

    @Override
    public Integer getSessionInfo() {
        return sessionId;
    }

    /**
     * Computed on every call from the trace directory. handleStart calls it once per run and
     * shares the result with all tasks.
     */
    @Override
    public String getDataPath() {
        String traceDir = TraceStorage.getInstance().getTraceDir(context);
        return AppUtils.buildDataPath(context, traceDir);
    }
}
