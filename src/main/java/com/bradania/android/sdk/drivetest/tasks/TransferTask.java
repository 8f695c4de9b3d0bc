package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestTrace;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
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
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Common run of the FTP and SFTP steps: one file moves over one connection on a worker thread
 * while this task samples the bytes moved, reports the average speed in Mb/s and can record
 * traces. The subclasses open the connection and move the data.
 */
abstract class TransferTask extends DriveTestBase {

    /**
     * 64 KiB is moved per read or write.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Sample period used when the step gives none.
     */
    private static final long DEFAULT_SAMPLE_RATE_MS = 500;

    // region PRIVATE FIELDS

    private final String resource;
    private final String defaultScheme;
    private final boolean failOnFileFailure;
    private final boolean traceEnabled;
    private final long speedSampleRateMs;

    protected final long fileSize;
    protected final int timeoutMs;
    private final String userName;
    private final String password;
    private final int portNumber;

    /**
     * These flags and counters are shared between the worker, the task thread and the trace
     * collection, hence volatile. Only the worker writes totalBytes, so its += never races another
     * writer.
     */
    private volatile boolean finished;
    private volatile boolean transferring;
    private volatile boolean completed;
    private volatile long totalBytes;
    private volatile long transferStartMs;
    private volatile long transferEndMs;
    private volatile double instantSpeed;
    private double speedMbps;
    private long tcpConnectTime;
    // The trace thread appends while results may be built, so the list is synchronized.
    private List<DriveTestTraceBase> traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());

    /**
     * The subclasses check these through isBrokenOff; stopTest, onTimeout and the sampling loop
     * set them.
     */
    protected volatile boolean stopped;
    protected volatile boolean timedOut;

    private final CellInfoProvider cellInfoProvider;
    private final IDataPathProvider locationProvider;
    private final IDriveTestWifiInfoUpdater wifiInfoUpdater;
    private final ISessionInfoProvider sessionInfoProvider;

    private final DriveTestListener listener;

    // endregion

    /**
     * Where the step points to. The step's user name and password win over those in the URL.
     */
    static final class Endpoint {
        String scheme;
        String host;
        int port;
        String path;
        String user;
        String password;
    }

    // region CONSTRUCTORS

    TransferTask(Step step, DriveTestType testType, String defaultScheme, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "Mb/s", connectionType);

        this.defaultScheme = defaultScheme;
        this.resource = step.getResource();
        this.failOnFileFailure = step.getFailOnFileFailure();
        this.fileSize = step.getFileSize();
        this.speedSampleRateMs = step.getSpeedSampleRateMs();
        this.timeoutMs = step.getTimeout();
        this.userName = step.getUserName();
        this.password = step.getPassword();
        this.portNumber = step.getPortNumber();
        this.traceEnabled = traceEnabled;
        this.listener = listener;

        this.cellInfoProvider = cellInfoProvider;
        this.locationProvider = locationProvider;
        this.wifiInfoUpdater = wifiInfoUpdater;
        this.sessionInfoProvider = sessionInfoProvider;
    }

    // endregion

    // region ABSTRACT METHODS

    /**
     * Port used when neither the URL nor the step gives one.
     */
    protected abstract int getDefaultPort(String scheme);

    /**
     * Connects, logs in and moves the file, on the worker thread. It calls onTransferStart and
     * onTransferEnd around the data, moves it with readStream / writeStream and calls setCompleted
     * once the server confirmed the whole file. Returns early after a stop or timeout.
     */
    protected abstract void transfer(Endpoint endpoint) throws Exception;

    /**
     * Closes the connection; called once the worker ends, and from the task thread to break off a
     * transfer after a stop or timeout. May be called more than once.
     */
    protected abstract void closeConnection();

    // endregion

    // region PUBLIC METHODS

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        // The step timeout in ms bounds both the TCP connect measurement and the sampling loop;
        // timeoutMs holds the same value.
        long timeout = getStep().getTimeout();
        setValue("0");
        listener.onTestUpdate(this);

        Endpoint endpoint = null;
        try {
            endpoint = parseResource();
        } catch (Exception e) {
            setError("resource -> " + e.getMessage());
            EDebug.l(e);
        }

        // tcp connect test, on the control port the transfer goes to
        if (endpoint != null) {
            // This is measured on a connection of its own before the transfer and stored just as
            // TcpUtils returns it.
            tcpConnectTime = TcpUtils.measureConnectTime(endpoint.host, endpoint.port, (int) timeout);
        }

        // A stop or timeout during the TCP connect measurement, or a resource that cannot be read,
        // ends the step before the transfer starts.
        if (stopped || timedOut || endpoint == null) {
            // An unreadable resource gives ERROR, while a stop or timeout this early gives FAILED,
            // not TIMEOUT.
            markFinished(endpoint == null ? DriveTestInternalStatus.ERROR : DriveTestInternalStatus.FAILED);
            listener.onTestUpdate(this);
            return;
        }

        startTraceCollection();

        final Endpoint target = endpoint;
        // This is set before the worker starts, so the sampling loop cannot see false and end
        // before the worker has even run.
        transferring = true;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    transfer(target);
                } catch (Exception e) {
                    EDebug.l(e);
                    // A transfer broken off after a stop or timeout is not an error of its own.
                    if (!stopped && !timedOut) {
                        setError(e.getMessage());
                    }
                } finally {
                    // The connection is always closed first, and only then is transferring
                    // cleared, which ends the sampling loop at its next check.
                    closeConnection();
                    transferring = false;
                }
            }
        });
        worker.start();

        long sampleRateMs = speedSampleRateMs > 0 ? speedSampleRateMs : DEFAULT_SAMPLE_RATE_MS;
        long startTimeTrace = System.currentTimeMillis();
        long lastSampleTime = startTimeTrace;
        long lastPortion = 0;
        try {
            while (transferring && !stopped && !timedOut) {
                // The sleep comes first, so the first sample is one period in, and the loop may
                // run up to one period after the worker ended.
                AppUtils.sleep(sampleRateMs);
                long sampleTime = System.currentTimeMillis();
                // totalBytes is read once, so progress and both speeds use the same count.
                long bytes = totalBytes;

                long executed = sampleTime - startTimeTrace;
                // Progress follows the bytes when the step gives a file size, and the time
                // otherwise.
                int progress = fileSize > 0 ? (int) (bytes * 100 / fileSize) : (int) (executed * 100 / timeout);
                setProgress(Math.min(100, progress));

                // Bytes since the last sample times 8, divided by the milliseconds in between and
                // then by 1000, gives Mb/s.
                instantSpeed = AppUtils.round(((bytes - lastPortion) * 8.0d) / Math.max(1, sampleTime - lastSampleTime) / 1000, 2);
                // The reported value is the average since the data started to flow.
                setValue(String.valueOf(averageSpeed(bytes, sampleTime)));

                EDebug.l(getTestType() + ":: speed -> " + getValue() + " | totalBytes -> " + bytes);
                listener.onTestUpdate(this);

                lastPortion = bytes;
                lastSampleTime = sampleTime;

                // This is the loop's own timeout, separate from onTimeout, and it counts from the
                // worker start rather than from markStarted.
                if (executed >= timeout) {
                    timedOut = true;
                }
            }
        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // A stop or timeout breaks off the transfer that is still running.
        if (worker.isAlive()) {
            closeConnection();
            try {
                // The join waits at most 2 s; after that the result is built even if the worker is
                // still running.
                worker.join(2000);
            } catch (InterruptedException e) {
                EDebug.l(e);
            }
        }

        // sampling finished, this also stops the trace collection
        finished = true;

        // The speed covers the data time: up to transferEndMs when the subclass set it, otherwise
        // up to now for a broken-off transfer.
        speedMbps = averageSpeed(totalBytes, transferEndMs > 0 ? transferEndMs : System.currentTimeMillis());
        setValue(String.valueOf(speedMbps));

        // the whole file should have been moved, and at least 'fileSize' bytes of it
        DriveTestInternalStatus callbackStatus = transferStatus(stopped, failOnFileFailure, totalBytes,
                !completed || totalBytes < fileSize, timedOut && !completed);

        // Cell info is read again when the first snapshot was empty.
        if (getCellInfoList().isEmpty()) {
            setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        }

        // final result
        markFinished(callbackStatus);
        listener.onTestUpdate(this);
    }

    @Override
    public void stopTest() {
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
        transferring = false;
        completed = false;
        totalBytes = 0L;
        transferStartMs = 0L;
        transferEndMs = 0L;
        instantSpeed = 0.0d;
        speedMbps = 0.0d;
        tcpConnectTime = 0L;

        stopped = false;
        timedOut = false;

        // A new list is made each run, so traces from an earlier run are not carried over.
        traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS FOR THE SUBCLASSES

    protected void onTransferStart() {
        // The subclass calls this once the stream is open, and averageSpeed returns 0 until then.
        transferStartMs = System.currentTimeMillis();
    }

    protected void onTransferEnd() {
        transferEndMs = System.currentTimeMillis();
    }

    protected void setCompleted() {
        completed = true;
    }

    protected boolean isBrokenOff() {
        return stopped || timedOut;
    }

    /**
     * Reads the stream to its end, counting the bytes; a stop or timeout ends it early.
     */
    protected void readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        // The flags are checked before each read; a read that is already blocked waits for data or
        // for closeConnection to end it.
        while (!isBrokenOff() && (read = in.read(buffer)) != -1) {
            totalBytes += read;
        }
    }

    /**
     * Writes size bytes of random data, so that no compression on the way changes the result; a
     * stop or timeout ends it early.
     */
    protected void writeStream(OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        // One random buffer is filled once and reused for every write.
        new Random().nextBytes(buffer);
        long written = 0;
        while (!isBrokenOff() && written < size) {
            // The last chunk may be short: 100,000 bytes go out as 65,536 and then 34,464.
            int count = (int) Math.min(buffer.length, size - written);
            out.write(buffer, 0, count);
            written += count;
            // This counts bytes handed to the stream, which the server may not have confirmed yet.
            totalBytes = written;
        }
    }

    /**
     * A path naming a folder (empty or ending with "/") gets a file name, so that an upload always
     * has a file to write.
     */
    protected static String uploadPath(String path) {
        if (path == null || path.isEmpty() || path.endsWith("/")) {
            // For example, "/in/" becomes "/in/upload_<millis>.bin", and null or empty gives a
            // bare file name.
            return (path == null ? "" : path) + "upload_" + System.currentTimeMillis() + ".bin";
        }
        return path;
    }

    protected double getSpeedMbps() {
        return speedMbps;
    }

    protected long getTotalBytes() {
        return totalBytes;
    }

    protected long getTcpConnectTime() {
        return tcpConnectTime;
    }

    protected List<DriveTestTraceBase> getTraceList() {
        return new ArrayList<>(traceList);
    }

    // endregion

    // region PRIVATE METHODS

    /**
     * Reads "[scheme://][user[:password]@]host[:port][/path]"; a resource without a scheme gets
     * the default one. The port is the URL's, else the step's, else the protocol default.
     */
    private Endpoint parseResource() throws Exception {
        String strURL = resource.trim();
        if (!strURL.contains("://")) {
            strURL = defaultScheme + "://" + strURL;
        }
        URI uri = new URI(strURL);
        // URI leaves the host null when the authority is not a server name, so this check is
        // needed.
        if (uri.getHost() == null) {
            throw new Exception("no host in " + resource);
        }

        Endpoint endpoint = new Endpoint();
        endpoint.scheme = uri.getScheme();
        endpoint.host = uri.getHost();
        // The port comes from the URL first, then a positive step port, then getDefaultPort.
        if (uri.getPort() != -1) {
            endpoint.port = uri.getPort();
        } else if (portNumber > 0) {
            endpoint.port = portNumber;
        } else {
            endpoint.port = getDefaultPort(endpoint.scheme);
        }
        endpoint.path = uri.getPath() != null ? uri.getPath() : "";

        String urlUser = null;
        String urlPassword = null;
        if (uri.getUserInfo() != null) {
            String userInfo = uri.getUserInfo();
            int colon = userInfo.indexOf(':');
            // The split is at the first colon, so the password may itself contain colons.
            urlUser = colon >= 0 ? userInfo.substring(0, colon) : userInfo;
            urlPassword = colon >= 0 ? userInfo.substring(colon + 1) : null;
        }
        // Any non-null step value wins, even an empty string.
        endpoint.user = userName != null ? userName : urlUser;
        endpoint.password = password != null ? password : urlPassword;
        return endpoint;
    }

    /**
     * Bytes times 8 over the milliseconds since the data started, divided by 1000, gives Mb/s;
     * 0 before any data.
     */
    private double averageSpeed(long bytes, long now) {
        // The result is 0 until onTransferStart has run or while no byte has moved.
        if (transferStartMs <= 0 || bytes <= 0) {
            return 0.0d;
        }
        // For example, 5,000,000 bytes in 4000 ms is 40,000,000 bits, and / 4000 / 1000 gives 10
        // Mb/s.
        return AppUtils.round((bytes * 8.0d) / Math.max(1, now - transferStartMs) / 1000, 2);
    }

    /**
     * Records one trace about every 200 ms until the transfer ends or the test is stopped or times
     * out; Wi-Fi details are read on WIFI, and cell details are read otherwise.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        // The lambda is the stop condition for the collection.
        collectTraces(() -> finished || stopped || timedOut, cellInfoProvider, locationProvider, wifiInfoUpdater, traceList,
                (time, location, cells, wifi) -> new DownloadDriveTestTrace(time, location, cells, wifi, instantSpeed, totalBytes));
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + getClass().getSimpleName() + "{" +
                "resource='" + resource + '\'' +
                ", fileSize=" + fileSize +
                ", speedMbps=" + speedMbps +
                ", totalBytes=" + totalBytes +
                ", isTraceEnabled=" + traceEnabled +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l(getClass().getSimpleName() + "::run()");
        runTest();
    }

    // endregion
}
