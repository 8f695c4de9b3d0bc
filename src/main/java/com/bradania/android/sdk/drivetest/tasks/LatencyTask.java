package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.LatencyDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.PingResult;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.network.TcpUtils;
import com.bradania.android.sdk.utils.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Latency step: pings the host of the resource the given number of times and reports the average
 * round trip in ms. ICMP is not available to the app, so one ping is a TCP connect to the host,
 * timed by TcpUtils; a connect that fails or takes longer than the interval counts as lost.
 */
public class LatencyTask extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.LATENCY;

    /**
     * One ping a second, as ping does by default; it is also the wait for each reply.
     */
    private static final int PING_INTERVAL_MS = 1000;

    // region PRIVATE FIELDS

    private final String resource;
    private final int numberOfPings;
    private final boolean traceEnabled;

    private PingResult pingResult;

    /**
     * stopTest and onTimeout set these flags from other threads, and the ping loop and the trace
     * stop condition read them, so they are volatile.
     */
    private volatile boolean stopped;
    private volatile boolean timedOut;
    private volatile boolean finished;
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

    public LatencyTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "ms", connectionType);

        this.resource = step.getResource();
        this.numberOfPings = step.getNumberOfPings();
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

        // Everything in this run starts from the new state resetState just set up, including a new
        // PingResult.
        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        // The value shows "-" until the first reply gives an average.
        setValue("-");
        listener.onTestUpdate(this);

        // The resource may be a URL or a bare host; a bare host is pinged on port 80.
        String strURL = resource.trim();
        if (!strURL.startsWith("http://") && !strURL.startsWith("https://")) {
            strURL = "http://" + strURL;
        }

        try {
            URL url = new URL(strURL);
            String host = url.getHost();
            // getPort is -1 when the URL has no port, so the scheme's default applies: 80 for
            // http, 443 for https.
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();

            startTraceCollection();

            pingResult.packetsTransmitted = 0;
            pingResult.packetsReceived = 0;
            float sum = 0;
            // With numberOfPings 0 or less, no ping is sent, nothing comes back and the step ends
            // FAILED. The divisions by numberOfPings below are only reached inside the loop.
            for (int i = 0; i < numberOfPings; i++) {
                // This is checked before each ping, so a ping already under way still runs for up
                // to PING_INTERVAL_MS.
                if (stopped || timedOut) {
                    break;
                }
                long pingStart = System.currentTimeMillis();
                // A negative round trip means the connect failed or took longer than the interval.
                long rtt = TcpUtils.measureConnectTime(host, port, PING_INTERVAL_MS);
                pingResult.packetsTransmitted++;
                if (rtt >= 0) {
                    pingResult.packetsReceived++;
                    pingResult.array.add((float) rtt);
                    sum += rtt;
                    // This is a running average of the replies so far: replies of 20 and 30 ms
                    // show 25.
                    setValue(String.valueOf(AppUtils.roundFloat(sum / pingResult.packetsReceived, 2)));
                } else {
                    // a lost ping is kept as -1, which PingResult skips
                    pingResult.array.add(-1f);
                }
                EDebug.l("LatencyTask:: ping " + (i + 1) + "/" + numberOfPings + " -> " + host + ":" + port + " = " + rtt);

                // For example, 3 pings give 33, 66 and 100.
                setProgress(Math.min(100, (i + 1) * 100 / numberOfPings));
                listener.onTestUpdate(this);

                // The sleep uses up what is left of the interval, so pings start about 1000 ms
                // apart: a 150 ms connect is followed by 850 ms of sleep. There is no sleep after
                // the last ping or after a stop or timeout.
                long rest = PING_INTERVAL_MS - (System.currentTimeMillis() - pingStart);
                if (i < numberOfPings - 1 && rest > 0 && !stopped && !timedOut) {
                    AppUtils.sleep(rest);
                }
            }
        } catch (MalformedURLException e) {
            setError("ping -> " + e.getMessage());
            EDebug.l(e);
        }

        // This is set before the results are worked out, and it also ends the trace collection.
        finished = true;
        pingResult.calcFromArray();
        pingResult.mdev = calcMdev(pingResult.array);

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the parallel task, or no ping came back
        if (stopped || pingResult.packetsReceived <= 0) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // This is checked after the failed case, so a timeout wins over it, and an error wins over
        // both.
        if (timedOut) {
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }

        // Cell info is read again when the first snapshot was empty.
        if (getCellInfoList().isEmpty()) {
            setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        }

        // Without a reply the value stays "-".
        if (pingResult.avg != -1) {
            setValue(String.valueOf(pingResult.avg));
        }
        markFinished(callbackStatus);
        listener.onTestUpdate(this);
    }

    /**
     * Mean deviation as ping prints it, sqrt(mean(x^2) - mean(x)^2) of the round trips that came
     * back; -1 without any.
     */
    private static float calcMdev(List<Float> samples) {
        double sum = 0;
        double sum2 = 0;
        int count = 0;
        for (float s : samples) {
            // -1 marks a lost ping and is left out of the sums.
            if (s == -1) continue;
            sum += s;
            sum2 += s * s;
            count++;
        }
        if (count == 0) return -1;
        double mean = sum / count;
        // The max with 0 keeps a rounding error from handing sqrt a tiny negative number. For
        // example, 10 and 20 ms give a mean of 15 and a mean of squares of 250, so sqrt(250 - 225)
        // = 5.
        return AppUtils.roundFloat((float) Math.sqrt(Math.max(0, sum2 / count - mean * mean)), 2);
    }

    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        // The lambda is the stop condition: collection ends once the run finished, was stopped or
        // timed out.
        collectTraces(() -> finished || stopped || timedOut, cellInfoProvider, locationProvider, wifiInfoUpdater, traceList,
                DriveTestTraceBase::new);
    }

    @Override
    public void stopTest() {
        // This only sets the flag. The loop sees it before the next ping or sleep, and without a
        // timeout or error the step ends FAILED.
        stopped = true;
    }

    @Override
    protected void onTimeout() {
        // The step then ends TIMEOUT unless an error was set.
        timedOut = true;
    }

    // endregion

    // region OVERRIDE METHODS

    @Override
    protected void resetState() {
        super.resetState();

        this.pingResult = new PingResult();

        this.stopped = false;
        this.timedOut = false;
        this.finished = false;
        // Traces are added on the trace thread while buildResult may copy the list.
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    public LatencyDriveTestResult buildResult() {
        // A copy, so the result does not change if the task is read while it runs.
        return new LatencyDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), PingResult.copy(pingResult), getError());
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "LatencyTask{" +
                "resource='" + resource + '\'' +
                ", numberOfPings=" + numberOfPings +
                ", pingResult=" + pingResult +
                ", isTraceEnabled=" + traceEnabled +
                ", traceList=" + (traceList != null ? Arrays.toString(traceList.toArray()) : "null") +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("LatencyTask::run()");
        runTest();
    }

    // endregion
}
