package com.bradania.android.sdk.drivetest.tasks;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.IViewDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Results.WebViewDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.network.TcpUtils;
import com.bradania.android.sdk.utils.AppUtils;

import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Web page step: loads the resource in a WebView that the app hosts, and succeeds once the load
 * progress reaches the step's minPercentage. The value is the time that took, in seconds.
 */
public class WebTask extends DriveTestBase implements IViewDriveTest {
    private static final DriveTestType testType = DriveTestType.WEB;

    // region PRIVATE FIELDS

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String resource;
    private final int minPercentage;
    private final boolean traceEnabled;

    /**
     * Created on the main thread at the first run and reused by later iterations; the app moves it
     * into its own container.
     */
    private volatile WebView webView;

    /**
     * True only between startLoading and the posted stop. Callbacks from the WebView outside that
     * window are ignored, so a page still loading after the step does not change progress or set
     * an error.
     */
    private volatile boolean loading;
    /**
     * Written on the main thread by WebView callbacks and read by the run thread, so these fields
     * are volatile.
     */
    private volatile int loadProgress;
    private volatile long loadStartMs;
    private volatile long loadTimeMs;
    private String url;
    private long tcpConnectTime;
    private long bytesRead;

    private volatile boolean stopped;
    private volatile boolean timedOut;
    private volatile boolean finished;
    // The trace thread appends while results may be built, so the list is synchronized.
    private List<DriveTestTraceBase> traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());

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

    public WebTask(Context context, Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "s", connectionType);

        this.context = context;
        this.resource = step.getResource();
        // A step without a percentage waits for the whole page.
        this.minPercentage = step.getMinPercentage() > 0 ? step.getMinPercentage() : 100;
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
    public View getView() {
        // Null until the main thread has run startLoading for the first time.
        return webView;
    }

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        String result = "-";
        setValue(result);
        long timeout = getStep().getTimeout();
        listener.onTestUpdate(this);

        // A bare host or path is given a scheme, as in the download step.
        url = resource.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // tcp connect test, on the port the page comes from
        try {
            URL parsed = new URL(url);
            // A URL without an explicit port uses its scheme's default, 80 for http and 443 for
            // https.
            int port = parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
            // The probe may take up to the whole step timeout; the page load starts only after it
            // returns.
            tcpConnectTime = TcpUtils.measureConnectTime(parsed.getHost(), port, (int) timeout);
        } catch (MalformedURLException e) {
            setError("tcpConnect -> " + e.getMessage());
            EDebug.l(e);
        }

        // A stop or timeout during the TCP probe ends the step as FAILED, and a malformed URL ends
        // it as ERROR. In both cases no page is loaded and no traces are collected.
        if (stopped || timedOut || !getError().isEmpty()) {
            markFinished(getError().isEmpty() ? DriveTestInternalStatus.FAILED : DriveTestInternalStatus.ERROR);
            listener.onTestUpdate(this);
            return;
        }

        // Bytes are what the app as a whole received while the page loaded; the WebView loads in
        // this app's name.
        long rxStart = TrafficStats.getUidRxBytes(Process.myUid());

        startTraceCollection();

        // The anonymous Runnable needs a final copy, since url is a field that later runs
        // overwrite.
        final String pageUrl = url;
        // The WebView may only be created and used on the main thread. The run thread does not
        // wait for this post; it polls the flags instead.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startLoading(pageUrl);
            }
        });

        try {
            // The loop has no time limit of its own. It ends only on a stop, a timeout, the page
            // reaching minPercentage (loadTimeMs at 0 or more) or an error from the WebView
            // callbacks or startLoading.
            while (!stopped && !timedOut && loadTimeMs < 0 && getError().isEmpty()) {
                Thread.sleep(100);
                // This mirrors the WebView's own load progress, from 0 to 100.
                setProgress(loadProgress);
                listener.onTestUpdate(this);
            }
        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // sampling finished, this also stops the trace collection
        finished = true;

        // The page is left as it is; loading on would take bandwidth from the next step.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared on the main thread, in order with the callbacks, so no progress or error
                // arrives after this point. The run thread does not wait for it.
                loading = false;
                if (webView != null) {
                    webView.stopLoading();
                }
            }
        });

        long rxEnd = TrafficStats.getUidRxBytes(Process.myUid());
        // If the platform does not support the counter, bytesRead stays 0; max guards against a
        // negative difference.
        if (rxStart != TrafficStats.UNSUPPORTED && rxEnd != TrafficStats.UNSUPPORTED) {
            bytesRead = Math.max(0, rxEnd - rxStart);
        }

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the parallel task, or the page did not get far enough
        if (stopped || loadTimeMs < 0) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // The checks are ordered: ERROR overrides TIMEOUT, and TIMEOUT overrides FAILED. A stopped
        // test that had already reached minPercentage still counts as FAILED.
        if (timedOut && loadTimeMs < 0) {
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }

        // The load time is reported whenever it was measured, even when the status is not SUCCEED;
        // otherwise the value stays "-".
        if (loadTimeMs >= 0) {
            // Milliseconds are converted to seconds with 2 decimals; for example, 1234 ms gives
            // "1.23".
            result = "" + AppUtils.round(loadTimeMs / (double) 1000, 2);
        }
        setValue(result);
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

        this.loadProgress = 0;
        this.loadStartMs = 0L;
        // -1 marks the state where the page has not reached minPercentage yet.
        this.loadTimeMs = -1;
        this.tcpConnectTime = 0L;
        this.bytesRead = 0L;

        this.stopped = false;
        this.timedOut = false;
        this.finished = false;
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    public WebViewDriveTestResult buildResult() {
        // This may be called at any time. Before minPercentage is reached, loadTime is -1, and url
        // is null before the first run.
        JSONObject additionalJson = new JSONObject();
        try {
            additionalJson.put("url", url);
            additionalJson.put("minPercentage", minPercentage);
            additionalJson.put("progress", loadProgress);
            additionalJson.put("loadTime", loadTimeMs);
        } catch (Exception e) {
            EDebug.l(e);
        }

        return new WebViewDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), tcpConnectTime, bytesRead,
                additionalJson, getError());
    }

    // endregion

    // region PRIVATE METHODS

    /**
     * On the main thread: creates the WebView at the first run and loads the page without the
     * cache, so that every iteration loads it from the network.
     */
    private void startLoading(String pageUrl) {
        try {
            // The WebView is created once and reused. Its callbacks read this task's fields, so
            // they always act on the current run.
            if (webView == null) {
                WebView view = new WebView(context);
                WebSettings settings = view.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                // No cache: every iteration loads from the network.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                view.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Only a failed page counts; a failed image or script does not.
                        if (loading && request.isForMainFrame()) {
                            // Set on the main thread; the run loop sees it within about 100 ms and
                            // ends the step as ERROR.
                            setError("web -> " + error.getErrorCode() + " " + error.getDescription());
                        }
                    }
                });
                view.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        onLoadProgress(newProgress);
                    }
                });
                webView = view;
            }

            // The load time counts from here, just before loadUrl; it does not include the TCP
            // probe or the time the post waited.
            loadStartMs = System.currentTimeMillis();
            // Set before loadUrl so that the first progress callback already counts.
            loading = true;
            webView.loadUrl(pageUrl);
        } catch (Exception e) {
            EDebug.l(e);
            setError("web -> " + e.getMessage());
        }
    }

    /**
     * On the main thread: the load time is taken the first time the progress reaches
     * minPercentage.
     */
    private void onLoadProgress(int progress) {
        if (!loading) {
            return;
        }
        loadProgress = progress;
        // Only the first crossing is kept. For example, with minPercentage 80, a load started at
        // 1000 ms that reports progress 85 at 2234 ms gives 1234 ms.
        if (loadTimeMs < 0 && progress >= minPercentage) {
            loadTimeMs = System.currentTimeMillis() - loadStartMs;
            EDebug.l("WebTask:: load time -> " + loadTimeMs + " | progress -> " + progress);
        }
    }

    /**
     * Records one trace about every 200 ms until the page is loaded or the test is stopped or
     * times out; Wi-Fi details are read on WIFI, and cell details are read otherwise.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        collectTraces(() -> finished || stopped || timedOut, cellInfoProvider, locationProvider, wifiInfoUpdater, traceList,
                DriveTestTraceBase::new);
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "WebTask{" +
                "resource='" + resource + '\'' +
                ", minPercentage=" + minPercentage +
                ", loadTimeMs=" + loadTimeMs +
                ", isTraceEnabled=" + traceEnabled +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("WebTask::run()");
        runTest();
    }

    // endregion
}
