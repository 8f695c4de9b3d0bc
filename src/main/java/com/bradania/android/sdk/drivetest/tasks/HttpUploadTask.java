package com.bradania.android.sdk.drivetest.tasks;

import android.content.Context;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestTrace;
import com.bradania.android.sdk.Public.DriveTest.Results.UploadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.PacketLossTest;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.network.TcpUtils;
import com.bradania.android.sdk.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * HTTP upload step, the twin of DownloadDriveTest: POSTs fileSize bytes of random data to the
 * resource over parallel connections, reports an averaged Mb/s value and can optionally record
 * traces and packet loss.
 */
public class HttpUploadTask extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.HTTP_UPLOAD;

    // region PRIVATE FIELDS

    private final String resource;
    private final boolean failOnFileFailure;
    private final long fileSize;
    private final boolean traceEnabled;
    private final boolean recursiveTest;
    private final long speedSampleRateMs;
    private final int numberOfThreads;
    private final boolean lossTestEnabled;

    /**
     * Once true, it ends trace collection.
     */
    private volatile boolean finished;
    private volatile long totalBytesWrite;
    private double currentUploadSpeedMbps;
    /**
     * Volatile because the trace thread reads it for each trace.
     */
    private volatile double instantSpeed;
    private long startTimeMs;
    private long elapsedMs;
    private long totalDurationMs;
    private List<Double> speedSamples;
    private List<DriveTestTraceBase> traceList;

    private volatile boolean stopped;
    private volatile boolean timedOut;

    private Context context;

    private final CellInfoProvider cellInfoProvider;
    private final IDataPathProvider locationProvider;
    private final IDriveTestWifiInfoUpdater wifiInfoUpdater;
    private final ISessionInfoProvider sessionInfoProvider;

    private final DriveTestListener progressListener;

    public Double packetLossDownload;
    public Double packetLossUpload;

    private long tcpConnectTime;

    // endregion

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    // region CONSTRUCTORS

    public HttpUploadTask(Context context, Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener progressListener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "Mb/s", connectionType);

        this.context = context;

        // A missing enableLossTest flag in the step counts as disabled.
        this.lossTestEnabled = step.enableLossTest != null && step.enableLossTest.booleanValue();

        this.resource = step.getResource();
        this.failOnFileFailure = step.getFailOnFileFailure();
        this.fileSize = step.getFileSize();
        this.traceEnabled = traceEnabled;
        this.recursiveTest = step.getRecursiveTest();
        this.speedSampleRateMs = step.getSpeedSampleRateMs();
        this.numberOfThreads = step.getNumberOfThreads();
        this.progressListener = progressListener;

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

        // A bare host or path is given a scheme, for the upload and the measurements alike.
        String strURL = resource.trim();
        if (!strURL.startsWith("http://") && !strURL.startsWith("https://")) {
            strURL = "http://" + strURL;
        }

        // url stays null when the resource is not a valid URL; the step then ends as ERROR before
        // any thread starts.
        URL url = null;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            setError("url -> " + e.getMessage());
            EDebug.l(e);
        }

        // Packet loss is measured against the host of the resource URL while the upload runs.
        if (lossTestEnabled && url != null) {
            PacketLossTest.startTest(context, url.getHost(), 200, 2112);
        }

        // Marked before startTimeMs is set, so the step's start date comes earlier than the upload
        // timing.
        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        long timeout = getStep().getTimeout();
        setValue("0");
        // The listener sees "0" before any measurement.
        progressListener.onTestUpdate(this);
        // run the test
        startTimeMs = System.currentTimeMillis();

        // tcp connect test, on the port the upload goes to
        if (url != null) {
            // getPort is -1 when the URL gives no port; the default is then 80 for http and 443
            // for https.
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            tcpConnectTime = TcpUtils.measureConnectTime(url.getHost(), port, (int) timeout);
        }

        // A stop or timeout during the TCP connect measurement, or a resource that is no URL, ends
        // the step before any upload thread is started.
        if (stopped || timedOut || url == null) {
            if (lossTestEnabled) {
                PacketLossTest.stopTest();
            }
            // A bad URL gives ERROR; a stop or timeout gives FAILED.
            markFinished(url == null ? DriveTestInternalStatus.ERROR : DriveTestInternalStatus.FAILED);
            progressListener.onTestUpdate(this);
            return;
        }

        List<UploadWorker> workers = new ArrayList<>();
        // The file size is split over the threads, the first ones taking the remainder, so that
        // together they write fileSize bytes; for example 10 bytes over 3 threads gives 4, 3, 3.
        for (int i = 0; i < numberOfThreads; i++) {
            long partSize = fileSize / numberOfThreads + (i < fileSize % numberOfThreads ? 1 : 0);
            UploadWorker w = new UploadWorker(i, url, partSize, timeout, recursiveTest);
            workers.add(w);
            // The threads are not joined; the loop below polls them, and cleanup stops any still
            // running.
            new Thread(w).start();
        }

        // upload start time
        long startTimeTrace = System.currentTimeMillis();

        try {
            // run trace collection in background
            startTraceCollection();

            // waiting for upload to start
            while (!timedOut && !stopped) {
                long writingSize = 0;
                boolean allCompleted = true;
                for (UploadWorker w : workers) {
                    writingSize += w.getBytesWrite();
                    allCompleted = allCompleted && w.isCompleted();
                }
                if (writingSize > 0 || allCompleted) {
                    break;
                }
                AppUtils.sleep(10);
            }
            // Time from startTimeMs to the first written byte, including the TCP connect
            // measurement.
            elapsedMs = System.currentTimeMillis() - startTimeMs;
            // The first interval starts at startTimeTrace, so the wait before the first byte
            // lowers the first sample.
            long lastSampleTime = startTimeTrace;
            long lastPortion = 0;
            do {
                AppUtils.sleep(speedSampleRateMs);
                long sampleTime = System.currentTimeMillis();
                // sum up bytes written by all threads
                long bytesWrite = 0L;
                boolean isUploadCompleted = true;
                for (UploadWorker w : workers) {
                    isUploadCompleted = isUploadCompleted && w.isCompleted();
                    bytesWrite += w.getBytesWrite();
                }
                totalBytesWrite = bytesWrite;

                long executed = (sampleTime - startTimeTrace);
                // For example, 5000 ms into a 10000 ms timeout gives 50; the value is capped at
                // 100.
                setProgress(Math.min(100, (int) (executed * 100 / timeout)));
                // Bytes since the last sample times 8, divided by the milliseconds in between and
                // then by 1000, gives Mb/s.
                instantSpeed = ((totalBytesWrite - lastPortion) * 8.0d) / (sampleTime - lastSampleTime) / 1000;
                // For example, 250,000 bytes in 1,000 ms gives 2,000,000 / 1,000 / 1,000 = 2.0
                // Mb/s.
                instantSpeed = AppUtils.round(instantSpeed, 2);

                speedSamples.add(instantSpeed);

                // The reported value is the mean of all instant samples so far.
                currentUploadSpeedMbps = AppUtils.round(mean(speedSamples), 2);
                setValue(String.valueOf(currentUploadSpeedMbps));

                EDebug.l("HttpUploadTask:: speed -> " + currentUploadSpeedMbps + " | totalBytes -> " + totalBytesWrite);

                progressListener.onTestUpdate(this);

                lastPortion = totalBytesWrite;

                // Bytes are counted when they are handed to the connection, so a single run ends
                // here before every server has answered.
                if (!recursiveTest && fileSize <= lastPortion) {
                    break;
                }
                if (executed >= timeout) {
                    break;
                }
                if (isUploadCompleted) {
                    break;
                }
                if (stopped) {
                    break;
                }
                if (timedOut) {
                    break;
                }
                lastSampleTime = sampleTime;
            } while (true);

        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        AppUtils.processSamples(speedSamples);

        // sampling finished, this also stops the trace collection
        finished = true;
        totalDurationMs = System.currentTimeMillis() - startTimeMs;

        // check timeout condition (or any thread)
        timedOut = timedOut || ((System.currentTimeMillis() - getStartDate()) > timeout);
        String threadErrors = "";
        for (UploadWorker w : workers) {
            // A timeout in any one worker makes the whole step timed out.
            timedOut = timedOut || w.isTimedOut();

            if (w.hasError()) {
                threadErrors += w.getErrorMessage();
            }

            // Stops workers still running, for example recursive ones, and drops their
            // connections.
            w.cleanup();
        }

        if (!threadErrors.isEmpty()) {
            setError(threadErrors);
        }

        // collect packet loss results
        if (lossTestEnabled) {
            packetLossDownload = PacketLossTest.getPacketLossDL();
            packetLossUpload = PacketLossTest.getPacketLossUL();
            PacketLossTest.stopTest();
        }

        // totalBytesWrite < fileSize marks an upload that did not deliver the whole file.
        DriveTestInternalStatus callbackStatus = transferStatus(stopped, failOnFileFailure, totalBytesWrite,
                totalBytesWrite < fileSize, timedOut);

        // Cell info is read again when the first snapshot was empty.
        if (getCellInfoList().isEmpty()) {
            // A copy is stored, so later changes in the provider's list do not affect the result.
            setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        }

        // final result
        markFinished(callbackStatus);
        progressListener.onTestUpdate(this);
    }

    /**
     * Records one trace about every 200 ms until sampling finishes or the test is stopped or times
     * out; Wi-Fi details are read on WIFI, and cell details are read otherwise.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        collectTraces(() -> finished || stopped || timedOut, cellInfoProvider, locationProvider, wifiInfoUpdater, traceList,
                (time, location, cells, wifi) -> new DownloadDriveTestTrace(time, location, cells, wifi, instantSpeed, totalBytesWrite));
    }

    @Override
    public void stopTest() {
        // Only sets the flag; the sampling loop sees it at its next sample, up to
        // speedSampleRateMs later, and the workers are stopped through cleanup.
        stopped = true;
    }

    @Override
    protected void onTimeout() {
        timedOut = true;
    }

    // endregion

    // region OVERRIDE METHODS

    @Override
    protected void resetState() {
        super.resetState();

        finished = false;
        instantSpeed = 0.0d;
        startTimeMs = 0L;
        elapsedMs = 0L;
        totalDurationMs = 0L;
        tcpConnectTime = 0L;

        totalBytesWrite = 0L;
        currentUploadSpeedMbps = 0.0d;

        packetLossDownload = null;
        packetLossUpload = null;

        stopped = false;
        timedOut = false;

        // New lists on every run, so a result built from an earlier run keeps its own data.
        speedSamples = new ArrayList<>();
        // Traces are added on the trace thread while buildResult may copy the list.
        traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    public UploadDriveTestResult buildResult() {
        return new UploadDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), currentUploadSpeedMbps, totalBytesWrite, new ArrayList<>(speedSamples),
                tcpConnectTime, elapsedMs, totalDurationMs,
                packetLossUpload, packetLossDownload, getError());
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "HttpUploadTask{" +
                "strURL='" + resource + '\'' +
                ", currentUploadSpeedMbps=" + currentUploadSpeedMbps +
                ", totalBytesWrite=" + totalBytesWrite +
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
        EDebug.l("HttpUploadTask::run()");
        runTest();
    }

    // endregion

    /**
     * One upload thread: POSTs partSize bytes of random data and counts the bytes written. A
     * recursive worker posts again and again until its timeout; the others stop after one post.
     */
    private static class UploadWorker implements Runnable {
        private static final int BUFFER_SIZE = 64 * 1024;

        private final int index;
        private final URL url;
        private final long partSize;
        private final long timeoutMs;
        private final boolean recursive;

        /**
         * Only this worker writes it, and the count keeps growing across repeats.
         */
        private volatile long bytesWrite;
        private volatile boolean completed;
        private volatile boolean timedOut;
        private volatile boolean cancelled;
        private volatile String errorMessage;

        private volatile HttpURLConnection connection;

        UploadWorker(int index, URL url, long partSize, long timeoutMs, boolean recursive) {
            this.index = index;
            this.url = url;
            this.partSize = partSize;
            this.timeoutMs = timeoutMs;
            this.recursive = recursive;
        }

        @Override
        public void run() {
            // The deadline is set once for all repeats, so a recursive worker runs for about
            // timeoutMs in total.
            long deadline = System.currentTimeMillis() + timeoutMs;
            // random data, so that nothing on the way can compress it
            byte[] buffer = new byte[BUFFER_SIZE];
            // Filled once; every write of every repeat sends this same buffer.
            new Random().nextBytes(buffer);
            try {
                do {
                    upload(buffer, deadline);
                } while (recursive && !cancelled && System.currentTimeMillis() < deadline);
            } catch (SocketTimeoutException e) {
                EDebug.l("HttpUploadTask[" + index + "]:: " + e);
                timedOut = true;
            } catch (Exception e) {
                // Closing the connection from cleanup(), or at the deadline of a recursive
                // worker, ends a running write with an exception; that is no error of the upload.
                if (!cancelled) {
                    EDebug.l(e);
                    errorMessage = "HttpUploadTask[" + index + "] -> " + e.getMessage() + "; ";
                }
            } finally {
                close();
                completed = true;
            }
        }

        /**
         * One POST of partSize bytes. Reaching the deadline ends the write: for a recursive worker
         * that is its planned end, for the others a timeout.
         */
        private void upload(byte[] buffer, long deadline) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            connection = conn;
            conn.setConnectTimeout((int) timeoutMs);
            conn.setReadTimeout((int) timeoutMs);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // With a fixed length the body is streamed as it is written, not buffered in memory,
            // and the server receives Content-Length partSize.
            conn.setFixedLengthStreamingMode(partSize);

            OutputStream out = conn.getOutputStream();
            long written = 0;
            // cancelled is checked once per chunk of up to 64 KiB.
            while (!cancelled && written < partSize) {
                if (System.currentTimeMillis() >= deadline) {
                    if (recursive) {
                        // For a recursive worker, setting cancelled ends the repeat loop in run
                        // and keeps the following exception from counting as an error.
                        cancelled = true;
                    } else {
                        timedOut = true;
                    }
                    // The connection is dropped without closing the stream, because a fixed-length
                    // body that is cut short cannot be closed normally.
                    close();
                    return;
                }
                // For example, a partSize of 100,000 is written as 65,536 and then 34,464 bytes.
                int len = (int) Math.min(buffer.length, partSize - written);
                out.write(buffer, 0, len);
                written += len;
                bytesWrite += len;
            }
            if (cancelled) {
                // A body that was cut short is never finished, so no response is read.
                return;
            }
            out.close();

            // Waits for the server's answer for up to the read timeout.
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            // the answer is read and dropped, so the server sees the request end normally
            InputStream in = conn.getInputStream();
            byte[] answer = new byte[1024];
            while (in.read(answer) != -1) {
            }
            in.close();
            close();
        }

        private void close() {
            // Read and cleared, so close from cleanup and from run only disconnect once.
            HttpURLConnection conn = connection;
            connection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }

        long getBytesWrite() {
            return bytesWrite;
        }

        /**
         * True once the thread has ended, whatever the outcome.
         */
        boolean isCompleted() {
            return completed;
        }

        boolean isTimedOut() {
            return timedOut;
        }

        boolean hasError() {
            return errorMessage != null;
        }

        String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Stops an upload that is still running and closes its connection.
         */
        void cleanup() {
            cancelled = true;
            close();
        }
    }
}
