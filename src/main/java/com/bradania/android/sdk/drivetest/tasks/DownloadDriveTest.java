/*
 * Runs one HTTP download speed step. It first measures TCP connect time to the host, then starts
 * the configured number of HttpDownloadTask threads. Every speedSampleRateMs it sums their byte
 * counts to publish an instantaneous speed and a running average speed in Mb/s. An optional thread
 * records a trace point about every 200 ms, and an optional packet loss test runs alongside.
 * stopTest and onTimeout only set volatile flags, which the sampling loop, the trace thread and
 * the early exit poll. When sampling ends, thread errors, timeouts and byte totals decide the
 * final status.
 */
package com.bradania.android.sdk.drivetest.tasks;

import android.content.Context;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestTrace;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.PacketLossTest;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.drivetest.TraceCellInfo;
import com.bradania.android.sdk.network.TcpUtils;
import com.bradania.android.sdk.utils.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DownloadDriveTest extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.HTTP_DOWNLOAD;

    // region PRIVATE FIELDS

    private final String resource;
    /**
     * When true, success needs at least fileSize bytes and a timeout is reported as TIMEOUT. When
     * false, any received byte counts as success.
     */
    private final boolean failOnFileFailure;
    /**
     * Byte target for the status check; for a non-recursive test, reaching it also ends sampling
     * early.
     */
    private final long fileSize;
    private final boolean traceEnabled;
    /**
     * Passed to each download task; when false, the sampling loop ends once fileSize bytes are in.
     */
    private final boolean recursiveTest;
    private final long speedSampleRateMs;
    private final int numberOfThreads;
    private final long waitTime;
    private final boolean lossTestEnabled;

    /**
     * Set after sampling ends; the trace thread polls it to know when to stop.
     */
    private volatile boolean finished;
    /**
     * Sum over all download tasks at the latest sample, read by the trace thread for each trace
     * point.
     */
    private volatile long totalBytesRead;
    private double currentDownloadSpeedMbps;
    /**
     * Speed of the latest sampling interval in Mb/s, read by the trace thread.
     */
    private volatile double instantSpeed;
    private long startTimeMs;
    /**
     * Time from startTimeMs, which is taken before the TCP connect measurement, until the first
     * bytes arrive.
     */
    private long elapsedMs;
    private long totalDurationMs;
    /**
     * One instantaneous speed per sampling pass; their mean is the published value.
     */
    private List<Double> speedSamples;
    /**
     * Synchronized in resetState because the trace thread appends to it while buildResult may copy
     * it.
     */
    private List<DriveTestTraceBase> traceList;

    private volatile boolean stopped;
    private volatile boolean timedOut;

    private Context context;

    private final CellInfoProvider cellInfoProvider;
    private final IDataPathProvider locationProvider;
    private final IDriveTestWifiInfoUpdater wifiInfoUpdater;
    private final ISessionInfoProvider sessionInfoProvider;

    private final DriveTestListener progressListener;

    /**
     * Filled from PacketLossTest only when the loss test is enabled; otherwise they stay null in
     * the result.
     */
    public Double packetLossDownload;
    public Double packetLossUpload;

    private long tcpConnectTime;

    // endregion

    @Override
    public DriveTestResultBase getDriveTestResult() {
        // A new result is built from the current state on each call, so it can be read while the
        // step is still running.
        return buildResult();
    }

    // region CONSTRUCTORS

    public DownloadDriveTest(Context context, Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener progressListener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "Mb/s", connectionType);

        this.context = context;

        // A null enableLossTest means no loss test.
        if (step.enableLossTest != null) {
            this.lossTestEnabled = step.enableLossTest.booleanValue();
        } else {
            this.lossTestEnabled = false;
        }

        this.waitTime = step.getWaitTime();
        this.resource = step.getResource();
        this.failOnFileFailure = step.getFailOnFileFailure();
        this.fileSize = step.getFileSize();
        this.traceEnabled = traceEnabled;
        this.recursiveTest = step.getRecursiveTest();
        this.speedSampleRateMs = step.getSpeedSampleRateMs();
        this.numberOfThreads = step.getNumberOfThreads();
        this.progressListener = progressListener;

        this.stopped = false;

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

        if (lossTestEnabled) {
            try {
                URL url = new URL(this.resource);
                PacketLossTest.startTest(context, url.getHost(), 200, 2112);
            } catch (MalformedURLException e) {
                EDebug.l(e);
            }
        }

        // Session, start date, cells, location and Wi-Fi are captured before any traffic, so the
        // first progress update already carries them.
        setSessionInfo(sessionInfoProvider.getSessionInfo());
        setTestStatus(DriveTestInternalStatus.IN_PROGRESS);
        setStartDate(System.currentTimeMillis());
        setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        setLocation(locationProvider.getLocation());
        setWifiInfo(wifiInfoUpdater.getFreshWifiInfo());
        long timeout = getStep().getTimeout();
        // The value starts at "0" so listeners see a number before the first sample.
        setValue("0");
        progressListener.onTestUpdate(this);
        // run the test
        startTimeMs = System.currentTimeMillis();

        // tcp connect test
        String strURL = resource.trim();
        if (!resource.startsWith("http://") && !resource.startsWith("https://")) {
            strURL = "http://" + strURL;
        }

        try {
            URL url = new URL(strURL);

            String host = url.getHost();
            // Connect time is measured against port 80 of the host, with the step timeout cast to
            // int. A bad URL records an error, which later makes the status ERROR.
            tcpConnectTime = TcpUtils.measureConnectTime(host, 80, (int) timeout);
        } catch (MalformedURLException e) {
            setError("tcpConnect -> " + e.getMessage());
            EDebug.l(e);
        }

        // A stop or timeout during the connect measurement ends the step as FAILED before any
        // download thread starts. The loss test is still stopped and progress 100 is still
        // reported.
        if (stopped || timedOut) {
            if (lossTestEnabled) {
                PacketLossTest.stopTest();
            }
            setFinishDate(System.currentTimeMillis());
            setProgress(100);
            setTestStatus(DriveTestInternalStatus.FAILED);
            progressListener.onTestUpdate(this);
            return;
        }

        List<HttpDownloadTask> threads = new ArrayList<>();
        // Each task gets its index and the same URL, timeout and recursive flag. The threads are
        // never joined; the loop below polls the tasks instead.
        for (int i = 0; i < numberOfThreads; i++) {
            HttpDownloadTask downloadTask = new HttpDownloadTask(i, strURL, timeout, recursiveTest);
            threads.add(downloadTask);
            Thread thread = new Thread(downloadTask);
            thread.start();
        }

        // download start time
        long startTimeTrace = System.currentTimeMillis();

        try {
            // run trace collection in background
            startTraceCollection();

            long downloadingSize = 0;
            long lastPortion = 0;
            // waiting for download to start
            while (downloadingSize == 0 && timedOut == false && stopped == false) {
                for (HttpDownloadTask httpDownloadTask : threads) {
                    downloadingSize += httpDownloadTask.getBytesRead();
                }
                AppUtils.sleep(10);

            }
            elapsedMs = System.currentTimeMillis() - startTimeMs;
            // The first interval starts at thread launch, so it includes the wait above.
            long lastSampleTime = startTimeTrace;
            do {
                AppUtils.sleep(speedSampleRateMs);
                long sampleTime = System.currentTimeMillis();
                // sum up bytes received from all threads
                totalBytesRead = 0L;
                boolean isDownloadCompleted = true;
                for (HttpDownloadTask httpDownloadTask : threads) {
                    // do-while loop continue until all threads complete
                    isDownloadCompleted = isDownloadCompleted && httpDownloadTask.isCompleted();
                    totalBytesRead += httpDownloadTask.getBytesRead();
                }

                long executed = (sampleTime - startTimeTrace);
                // Progress is the elapsed share of the timeout, capped at 100; e.g. 4500 ms of
                // 10000 ms gives 45.
                setProgress(Math.min(100, (int) (executed * 100 / timeout)));
                // New bytes times 8 over milliseconds gives kbit/s, and dividing by 1000 gives
                // Mb/s. For example, 1,250,000 new bytes in 1000 ms gives 10000000 / 1000 / 1000 =
                // 10.0.
                instantSpeed = ((totalBytesRead - lastPortion) * 8.0d) / (sampleTime - lastSampleTime) / 1000;
                instantSpeed = AppUtils.round(instantSpeed, 2);

                speedSamples.add(instantSpeed);

                // Calculate average speed
                double avgSpeed = 0d;
                for (Double s : speedSamples) {
                    avgSpeed += s.doubleValue();
                }
                avgSpeed /= speedSamples.size();

                currentDownloadSpeedMbps = avgSpeed;
                currentDownloadSpeedMbps = AppUtils.round(currentDownloadSpeedMbps, 2);
                setValue(String.valueOf(currentDownloadSpeedMbps));

                EDebug.l("DownloadDriveTest:: speed -> " + currentDownloadSpeedMbps + " | totalBytes -> " + totalBytesRead);

                progressListener.onTestUpdate(this);

                // Saved before the exit checks so the next interval measures only newly received
                // bytes.
                lastPortion = totalBytesRead;

                // The loop exits in this order: fileSize reached (non-recursive only), timeout
                // elapsed since thread launch, every task completed, stopped, or timed out.
                if (!recursiveTest && fileSize <= lastPortion) {
                    break;
                }
                if (executed >= timeout) {
                    break;
                }
                if (isDownloadCompleted) {
                    //break loop on file download completed
                    break;
                }
                if (stopped) {
                    break;
                }
                if (timedOut) {
                    break;
                }
                // Only updated when the loop continues to another pass.
                lastSampleTime = sampleTime;
            } while (true);

        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // Applied to the finished sample list before the result is built.
        AppUtils.processSamples(speedSamples);

        // sampling finished, this also stops the trace collection
        finished = true;
        totalDurationMs = System.currentTimeMillis() - startTimeMs;

        // check timeout condition (or any thread)
        timedOut = timedOut || ((System.currentTimeMillis() - getStartDate()) > timeout);
        String threadErrors = "";
        for (HttpDownloadTask httpDownloadTask : threads) {
            // check any thread reports timedOut
            timedOut = timedOut || httpDownloadTask.isTimedOut();

            // check any thread reports error
            if (httpDownloadTask.hasError()) {
                // Messages from all failing tasks are concatenated in task order without a
                // separator. Cleanup runs for every task either way.
                threadErrors += httpDownloadTask.getErrorMessage();
            }

            // make cleanup in all threads
            httpDownloadTask.cleanup();
        }

        if (!threadErrors.isEmpty()) {
            setError(threadErrors);
        }

        // collect packet loss results
        if (lossTestEnabled) {
            // Results are read before the loss test is stopped.
            packetLossDownload = PacketLossTest.getPacketLossDL();
            packetLossUpload = PacketLossTest.getPacketLossUL();
            PacketLossTest.stopTest();
        }

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the parallel task
        if (stopped) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // Without failOnFileFailure a timeout is not reported as such; only zero bytes makes the
        // step FAILED.
        if (!failOnFileFailure && totalBytesRead <= 0) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }
        // file size should be greater or equals to the 'fileSize' property
        if (failOnFileFailure && totalBytesRead < fileSize) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // check is there failed condition to report or not
        if (failOnFileFailure && timedOut) {
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }

        // Cell info is fetched again if the snapshot taken at the start was empty.
        if (getCellInfoList().isEmpty()) {
            setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        }

        // final result
        setFinishDate(System.currentTimeMillis());

        setProgress(100);
        setTestStatus(callbackStatus);
        progressListener.onTestUpdate(this);
    }

    /**
     * Each trace point carries Wi-Fi info on a WIFI connection and cell info otherwise, plus the
     * location, the current instantSpeed and totalBytesRead. Collection runs only when tracing is
     * enabled.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long ts = System.currentTimeMillis();
                    while (true) {
                        if (finished || stopped || timedOut) {
                            break;
                        }

                        // update cellular info only if not using WIFI
                        List<TraceCellInfo> cellularInfo = null;
                        SCWifiInfo wifiInfo = null;
                        if (getActiveConnection().equalsIgnoreCase("WIFI")) {
                            wifiInfo = wifiInfoUpdater.getFreshWifiInfo();
                        } else {
                            cellularInfo = cellInfoProvider.getCellInfo();
                        }

                        long currentTime = System.currentTimeMillis();
                        DownloadDriveTestTrace trace = new DownloadDriveTestTrace(currentTime,
                                locationProvider.getLocation(),
                                cellularInfo,
                                wifiInfo,
                                instantSpeed,
                                totalBytesRead);
                        traceList.add(trace);

                        // Aims at one point per 200 ms. If building a point took 30 ms it sleeps
                        // 170 ms; if it took 200 ms or more, it does not sleep at all.
                        long shouldBeElapsedMs = 200 - (System.currentTimeMillis() - ts);
                        shouldBeElapsedMs = Math.max(0, shouldBeElapsedMs);
                        if (shouldBeElapsedMs > 0) {
                            AppUtils.sleep(shouldBeElapsedMs);
                        }
                        ts = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }).start();
    }

    @Override
    public void stopTest() {
        // Only sets the flag. runTest notices it at its next poll or sample, and the trace thread
        // on its next pass.
        stopped = true;
    }

    @Override
    protected void onTimeout() {
        // Only sets the flag, which ends sampling and makes a failOnFileFailure step end as
        // TIMEOUT.
        timedOut = true;
    }

    // endregion

    // region OVERRIDE METHODS

    @Override
    protected void resetState() {
        // Fresh lists for each run mean a result holds only that run's samples and traces.
        // Clearing the flags keeps an earlier stop from ending the new run at once.
        super.resetState();

        finished = false;
        instantSpeed = 0.0d;
        startTimeMs = 0l;
        elapsedMs = 0l;
        totalDurationMs = 0l;

        totalBytesRead = 0L;
        currentDownloadSpeedMbps = 0.0d;

        stopped = false;
        timedOut = false;

        speedSamples = new ArrayList<>();
        traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    @Override
    public DriveTestInternalStatus getTestStatus() {
        return super.getTestStatus();
    }

    @Override
    public DriveTestType getTestType() {
        return super.getTestType();
    }

    @Override
    public long getStartDate() {
        return super.getStartDate();
    }

    @Override
    public long getFinishDate() {
        return super.getFinishDate();
    }

    @Override
    public int getProgress() {
        return super.getProgress();
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public String getUnit() {
        return super.getUnit();
    }

    @Override
    public String getActiveConnection() {
        return super.getActiveConnection();
    }

    // endregion

    // region METHODS

    public DownloadDriveTestResult buildResult() {
        // Both lists are copied, so later trace appends or a new run do not change the returned
        // result.
        return new DownloadDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), currentDownloadSpeedMbps, totalBytesRead, new ArrayList<>(speedSamples),
                tcpConnectTime, elapsedMs, totalDurationMs,
                packetLossUpload, packetLossDownload, getError());

    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "DownloadDriveTest{" +
                "strURL='" + resource + '\'' +
                ", currentDownloadSpeedMbps=" + currentDownloadSpeedMbps +
                ", totalBytesRead=" + totalBytesRead +
                ", threads=" + numberOfThreads +
                ", sampleRateMs=" + speedSampleRateMs +
                ", isTraceEnabled=" + traceEnabled +
                ", isRecursiveTest=" + recursiveTest +
                ", speedSampleList=" + (speedSamples != null ? Arrays.toString(speedSamples.toArray()) : "null") +
                ", traceList=" + (traceList != null ? Arrays.toString(traceList.toArray()) : "null") +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("DownloadDriveTest::run()");
        // Executes the whole step on the calling thread and returns after the final status update.
        runTest();
    }

    // endregion
}
