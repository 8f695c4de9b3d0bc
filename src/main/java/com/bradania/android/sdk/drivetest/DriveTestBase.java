package com.bradania.android.sdk.drivetest;

import android.location.Location;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of every drive-test task. It holds the live state the UI reads through IPublicDriveTest.
 * A task runs once per iteration on its own thread and is reset and reused between iterations;
 * its timeout comes from DriveTestTimer through onTimeout().
 */
public abstract class DriveTestBase implements Runnable, IPublicDriveTest {
    private final Step step;
    private final DriveTestType testType;
    private final String unit;
    private final String activeConnection;

    /**
     * The task thread writes these fields while the UI and the trace thread read them, hence
     * volatile; no update here is read-modify-write.
     */
    private volatile DriveTestInternalStatus testStatus;
    private volatile int progress = 0;
    private volatile String value = "";
    private volatile long startDate = 0L;
    private volatile long finishDate = 0L;
    private volatile Integer sessionInfo = null;
    private volatile Location location = null;
    private volatile List<TraceCellInfo> cellInfoList = new ArrayList<>();
    private volatile SCWifiInfo wifiInfo = null;
    private volatile String error = "";

    /**
     * testStatus is the starting status; the other fields stay empty until markStarted.
     */
    public DriveTestBase(Step step, DriveTestInternalStatus testStatus, DriveTestType testType, String unit, String activeConnection) {
        this.step = step;
        this.testStatus = testStatus;
        this.testType = testType;
        this.unit = unit;
        this.activeConnection = activeConnection;
    }

    public abstract void runTest();

    public abstract void stopTest();

    /**
     * Called from the DriveTestTimer thread, not from the task's own thread.
     */
    protected abstract void onTimeout();

    public abstract DriveTestResultBase getDriveTestResult();

    /**
     * Clears the state of the previous run; the tasks call it first in runTest and add their own
     * fields.
     */
    protected void resetState() {
        progress = 0;
        value = "";
        startDate = 0L;
        finishDate = 0L;
        sessionInfo = null;
        location = null;
        // This creates a new list rather than calling clear(), so a result built from the last run
        // keeps its cells.
        cellInfoList = new ArrayList<>();
        wifiInfo = null;
        error = "";
    }

    /**
     * The start of a run, shared by the tasks: IN_PROGRESS, the start date and the first readings
     * of session, cells, location and Wi-Fi.
     */
    protected void markStarted(ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater) {
        setSessionInfo(sessionInfoProvider.getSessionInfo());
        setTestStatus(DriveTestInternalStatus.IN_PROGRESS);
        setStartDate(System.currentTimeMillis());
        // The list is copied, so the start snapshot does not follow later changes to the
        // provider's list.
        setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        setLocation(locationProvider.getLocation());
        setWifiInfo(wifiInfoUpdater.getFreshWifiInfo());
    }

    /**
     * A transfer's end status. The checks run in order and each can override the one before:
     * FAILED when stopped, for no data or a file that fell short, then TIMEOUT, then ERROR, which
     * takes precedence over everything.
     */
    protected DriveTestInternalStatus transferStatus(boolean stopped, boolean failOnFileFailure, long bytes, boolean fellShort, boolean timedOut) {
        // Example: stopped and timed out with failOnFileFailure gives TIMEOUT; add any error and
        // it gives ERROR.
        DriveTestInternalStatus status = DriveTestInternalStatus.SUCCEED;
        if (stopped) {
            status = DriveTestInternalStatus.FAILED;
        }
        // bytes counts only when failOnFileFailure is false; fellShort and timedOut count only
        // when it is true.
        if (!failOnFileFailure && bytes <= 0) {
            status = DriveTestInternalStatus.FAILED;
        }
        if (failOnFileFailure && fellShort) {
            status = DriveTestInternalStatus.FAILED;
        }
        if (failOnFileFailure && timedOut) {
            status = DriveTestInternalStatus.TIMEOUT;
        }
        if (!getError().isEmpty()) {
            status = DriveTestInternalStatus.ERROR;
        }
        return status;
    }

    /**
     * The mean of the speed samples so far.
     */
    protected static double mean(List<Double> samples) {
        // An empty list gives NaN (0.0 / 0); a null sample throws on unboxing.
        double sum = 0d;
        for (Double s : samples) {
            sum += s.doubleValue();
        }
        return sum / samples.size();
    }

    /**
     * The end of a run: the finish date, progress 100 and the final status.
     */
    protected void markFinished(DriveTestInternalStatus status) {
        // The status is written last, so a reader that sees the final status also sees the finish
        // date and progress 100.
        setFinishDate(System.currentTimeMillis());
        setProgress(100);
        setTestStatus(status);
    }

    /**
     * One trace from the readings of the moment; the cells are null on Wi-Fi, the Wi-Fi details
     * otherwise.
     */
    protected interface TraceFactory {
        DriveTestTraceBase create(long timestamp, Location location, List<TraceCellInfo> cells, SCWifiInfo wifiInfo);
    }

    /**
     * Adds a trace to traces about every 200 ms, on a thread of its own, until done holds.
     */
    protected void collectTraces(BooleanSupplier done, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, List<DriveTestTraceBase> traces, TraceFactory factory) {
        // The thread is not joined, and one trace may still be added after done turns true, so
        // traces must take concurrent adds.
        new Thread(() -> {
            try {
                long ts = System.currentTimeMillis();
                while (!done.getAsBoolean()) {
                    List<TraceCellInfo> cellularInfo = null;
                    SCWifiInfo wifi = null;
                    // The connection type is fixed per task, so a run records only Wi-Fi details
                    // or only cell details.
                    if (getActiveConnection().equalsIgnoreCase("WIFI")) {
                        wifi = wifiInfoUpdater.getFreshWifiInfo();
                    } else {
                        cellularInfo = cellInfoProvider.getCellInfo();
                    }
                    traces.add(factory.create(System.currentTimeMillis(), locationProvider.getLocation(), cellularInfo, wifi));

                    // sleeps what is left of the 200 ms period after the readings
                    long rest = 200 - (System.currentTimeMillis() - ts);
                    if (rest > 0) {
                        // Example: readings that took 50 ms leave a 150 ms sleep; readings that
                        // took 250 ms leave none.
                        AppUtils.sleep(rest);
                    }
                    // The next period is timed from here, after the sleep.
                    ts = System.currentTimeMillis();
                }
            } catch (Exception e) {
                EDebug.l(e);
            }
        }).start();
    }

    /**
     * Prepares the task for the next iteration.
     */
    public void reset() {
        // resetState leaves the status alone; only here does it go back to INACTIVE.
        resetState();
        testStatus = DriveTestInternalStatus.INACTIVE;
    }

    public void cancel() {
        // The status is left to the running task, which sets it when runTest finishes.
        stopTest();
    }

    /**
     * Marks the task failed with the given message, e.g. when the scenario is stopped.
     */
    public void fail(String message) {
        // If runTest is still going, its markFinished later overwrites this FAILED.
        setError(message);
        testStatus = DriveTestInternalStatus.FAILED;
    }

    @Override
    public Step getStep() {
        return step;
    }

    @Override
    public DriveTestInternalStatus getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(DriveTestInternalStatus testStatus) {
        this.testStatus = testStatus;
    }

    @Override
    public DriveTestType getTestType() {
        return testType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public String getActiveConnection() {
        return activeConnection;
    }

    public Integer getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(Integer sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Never null; empty until the task sets a list.
     */
    public List<TraceCellInfo> getCellInfoList() {
        return cellInfoList;
    }

    public void setCellInfoList(List<TraceCellInfo> cellInfoList) {
        this.cellInfoList = cellInfoList;
    }

    public void setWifiInfo(SCWifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /**
     * Never null; "" means no error. The tasks turn a non-empty error into an ERROR status.
     */
    public String getError() {
        return error;
    }

    /**
     * A null message (an exception without one) is kept as "null", so the error still counts.
     */
    public void setError(String error) {
        this.error = String.valueOf(error);
    }

    @Override
    public String toString() {
        // Location, cells, Wi-Fi and dates are left out.
        return "DriveTestBase{" +
                "testType=" + testType +
                ", testStatus=" + testStatus +
                ", value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                ", progress=" + progress +
                ", activeConnection='" + activeConnection + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
