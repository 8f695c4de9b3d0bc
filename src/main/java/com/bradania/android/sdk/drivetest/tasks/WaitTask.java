package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wait step: waits for the step timeout and reports the wait in seconds. Reaching the timeout is
 * the normal end of this step, so it succeeds; only a stop fails it.
 */
public class WaitTask extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.WAIT;

    // region PRIVATE FIELDS

    private final boolean traceEnabled;

    /**
     * Set by stopTest and onTimeout on other threads and read by the wait loop and the trace
     * predicate, so these flags are volatile.
     */
    private volatile boolean stopped;
    private volatile boolean timedOut;
    private volatile boolean finished;
    /**
     * Replaced on every reset and null until the first run; toString checks for null.
     */
    private List<DriveTestTraceBase> traceList;

    private final CellInfoProvider cellInfoProvider;
    private final IDataPathProvider locationProvider;
    private final IDriveTestWifiInfoUpdater wifiInfoUpdater;
    private final ISessionInfoProvider sessionInfoProvider;

    private final DriveTestListener listener;

    // endregion

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    // region CONSTRUCTORS

    public WaitTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "s", connectionType);

        this.traceEnabled = traceEnabled;
        this.listener = listener;

        this.cellInfoProvider = cellInfoProvider;
        this.locationProvider = locationProvider;
        this.wifiInfoUpdater = wifiInfoUpdater;
        this.sessionInfoProvider = sessionInfoProvider;
    }

    // endregion

    // region PUBLIC METHODS

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);

        long timeout = getStep().getTimeout();
        // WaitDriveTestFragment starts its countdown from the value of the first update, so the
        // whole wait is reported before it starts; for example 15000 ms gives "15.0".
        setValue(String.valueOf(AppUtils.round(timeout / 1000d, 2)));
        listener.onTestUpdate(this);

        long startTimeMs = System.currentTimeMillis();
        startTraceCollection();

        while (true) {
            long executed = System.currentTimeMillis() - startTimeMs;
            // Only these three conditions end the wait. A timeout of 0 or less ends it at once, so
            // the division in the progress step below never divides by zero.
            if (stopped || timedOut || executed >= timeout) {
                break;
            }
            // The sleep is capped at 100 ms and at the time left, so the loop does not overshoot
            // the timeout. For example, a 250 ms timeout sleeps 100, 100 and then 50 ms.
            AppUtils.sleep(Math.min(100, timeout - executed));
            executed = System.currentTimeMillis() - startTimeMs;
            // The last sleep can end a little past the timeout, so progress is capped at 100.
            setProgress(Math.min(100, (int) (executed * 100 / timeout)));
            listener.onTestUpdate(this);
        }

        // Set before the final update so that the trace predicate stops collecting.
        finished = true;
        long waitedMs = System.currentTimeMillis() - startTimeMs;

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the wait before its end
        if (stopped) {
            // A timeout is not checked here: reaching it is the normal end, so only a stop turns
            // SUCCEED into FAILED.
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // The final value is the time actually waited, in seconds with 2 decimals.
        setValue(String.valueOf(AppUtils.round(Math.min(waitedMs, timeout) / 1000d, 2)));
        // Marked finished after the final value is set, so the last update carries the waited
        // time.
        markFinished(callbackStatus);
        listener.onTestUpdate(this);
    }

    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        // Traces are collected until the wait ends, is stopped or times out.
        collectTraces(() -> finished || stopped || timedOut, cellInfoProvider, locationProvider, wifiInfoUpdater, traceList,
                DriveTestTraceBase::new);
    }

    @Override
    public void stopTest() {
        // Only raises the flag; the wait loop sees it within about 100 ms.
        stopped = true;
    }

    /**
     * The timeout is the end of the wait, not a failure.
     */
    @Override
    protected void onTimeout() {
        timedOut = true;
    }

    // endregion

    // region OVERRIDE METHODS

    @Override
    protected void resetState() {
        super.resetState();

        this.stopped = false;
        this.timedOut = false;
        this.finished = false;
        // Traces are added on the trace thread while buildResult may copy the list.
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    public DriveTestResultBase buildResult() {
        return new DriveTestResultBase(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), getError());
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "WaitTask{" +
                "isTraceEnabled=" + traceEnabled +
                ", traceList=" + (traceList != null ? Arrays.toString(traceList.toArray()) : "null") +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("WaitTask::run()");
        runTest();
    }

    // endregion
}
