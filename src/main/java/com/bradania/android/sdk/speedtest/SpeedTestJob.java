/*
 * Measures ping, jitter, download and upload speed against one server, and picks that server by
 * latency, using only static state. begin installs a new Run as current and cancels the previous
 * one. Worker threads poll run.cancelled, and every listener call is posted to the main looper
 * through tell or finish, which drop it unless that run is still current and uncancelled. A test
 * runs ping, then starts PacketLossTest, then download, upload, and finally the packet loss, city
 * and IP lookups, ending through finish or through onTestInterrupted from interruptTest.
 */
package com.bradania.android.sdk.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.IBestServerCallback;
import com.bradania.android.sdk.Public.PacketLossTest;
import com.bradania.android.sdk.Public.Server;
import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.Public.SpeedTestResult;
import com.bradania.android.sdk.data.PacketLossResult;
import com.bradania.android.sdk.helpers.LocationUtils;
import com.bradania.android.sdk.utils.AppUtils;
import com.bradania.engineer.Utils.ConnectionTypeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * The speed test. getBestServer fetches the server list from the SDK backend and hands back the
 * server with the lowest latency; startTest measures ping and jitter, then download and upload
 * with the threads, durations and sample times of SpeedTestOptions, and UDP packet loss alongside.
 * Everything runs on its own threads and reaches the listener on the main thread. One run at a
 * time: a new one drops the previous one.
 */
public final class SpeedTestJob {

    public static final String INTERRUPTED_MESSAGE = "The speed test was interrupted";

    private static final String SERVERS_PATH = "/speedtest/servers";
    /**
     * latencies makes one extra warm-up request, so a ping phase sends 11 requests for at most 10
     * samples.
     */
    private static final int PING_COUNT = 10;
    /**
     * Each server gets three timed probes during the search, and the winner is the server with the
     * single lowest sample, not the lowest average.
     */
    private static final int BEST_SERVER_PROBES = 3;
    /**
     * What each download thread asks for and each upload thread sends: a phase ends when all of it
     * is through or when its time is up, whichever comes first.
     */
    private static final long DOWNLOAD_BYTES_PER_THREAD = 10L * 1024 * 1024;
    private static final long UPLOAD_BYTES_PER_THREAD = 5L * 1024 * 1024;
    private static final int PACKET_LOSS_PORT = 2112;
    /**
     * Sets how many packets PacketLossTest is asked for: with 10000 ms of download and 10000 ms of
     * upload time, that is 20000 / 50 = 400.
     */
    private static final long PACKET_INTERVAL_MS = 50;
    /**
     * A binary megabyte for the reported data volume, while speeds in mbps use decimal megabits.
     */
    private static final double MB = 1024 * 1024;

    /**
     * Every listener and callback call is posted here, so listeners always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SpeedTestOptions OPTIONS = new SpeedTestOptions();

    /**
     * Read at delivery time, so a listener set or cleared mid-run affects the remaining callbacks;
     * while it is null they are dropped.
     */
    private static volatile SpeedTestListener listener;
    private static volatile Run current;

    private SpeedTestJob() {
    }

    /** One server search or test; done is set on the main thread with its last callback. */
    private static final class Run {
        final boolean test;
        /**
         * Set from the caller's thread and polled by worker loops; once it is true, no further
         * callback of this run is delivered except onTestInterrupted.
         */
        volatile boolean cancelled;
        /**
         * Written only inside main-thread posts along with the final callback; once it is set,
         * interruptTest returns without effect.
         */
        boolean done;

        Run(boolean test) {
            this.test = test;
        }
    }

    public static void setListener(SpeedTestListener speedTestListener) {
        listener = speedTestListener;
    }

    /**
     * The callback gets null when the list fetch fails or no probe succeeds, and it is not called
     * at all once this run is cancelled or replaced.
     */
    public static void getBestServer(Context context, IBestServerCallback callback) {
        Run run = begin(false);
        new Thread(() -> {
            Server best = findBestServer(run, AppUtils.getBaseSendingUrl(context) + SERVERS_PATH);
            MAIN.post(() -> {
                if (run.cancelled || current != run) return;
                run.done = true;
                callback.onBestServer(best);
            });
        }, "speed-test-servers").start();
    }

    /**
     * Starting a test silently cancels any running search or test, because begin sets cancelled
     * without reporting onTestInterrupted.
     */
    public static void startTest(Context context, Server server) {
        Run run = begin(true);
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            try {
                test(run, appContext, server);
            } catch (Exception e) {
                EDebug.l(e);
                // Any exception out of test, including a malformed server URL, ends the run with
                // onTestFatalError carrying the exception's message.
                finish(run, l -> l.onTestFatalError("The speed test failed: " + e.getMessage()));
            } finally {
                // Called on every exit, early cancel returns and failures included.
                PacketLossTest.stopTest();
            }
        }, "speed-test").start();
    }

    /**
     * Stops the running search or test. A test reports onTestInterrupted, at once when called on
     * the main thread; nothing of the run is reported after it.
     */
    public static void interruptTest() {
        Run run = current;
        // Does nothing without a run, when the run is already cancelled, or after its final
        // callback has set done.
        if (run == null || run.cancelled || run.done) return;
        run.cancelled = true;
        // A search just stops; its pending callback is dropped by the cancelled check in
        // getBestServer's post.
        if (!run.test) return;
        Runnable report = () -> {
            SpeedTestListener l = listener;
            if (l != null) l.onTestInterrupted(INTERRUPTED_MESSAGE);
        };
        // On the main thread the report runs at once; because cancelled is already true, any tell
        // or finish still queued for this run is dropped when it arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) report.run();
        else MAIN.post(report);
    }

    /**
     * Synchronized so that concurrent starts each cancel the run they replace; the old run's
     * workers see cancelled and stop.
     */
    private static synchronized Run begin(boolean test) {
        Run previous = current;
        if (previous != null) previous.cancelled = true;
        current = new Run(test);
        return current;
    }

    private static void tell(Run run, Consumer<SpeedTestListener> call) {
        MAIN.post(() -> {
            SpeedTestListener l = listener;
            // Checked on the main thread at delivery, so events posted before a cancel but not yet
            // run are discarded too.
            if (!run.cancelled && current == run && l != null) call.accept(l);
        });
    }

    /** The run's last callback. */
    private static void finish(Run run, Consumer<SpeedTestListener> call) {
        MAIN.post(() -> {
            if (run.cancelled || current != run) return;
            // done is set before the listener runs, so an interruptTest made from inside the
            // callback does nothing.
            run.done = true;
            SpeedTestListener l = listener;
            if (l != null) call.accept(l);
        });
    }

    private static Server findBestServer(Run run, String listUrl) {
        Server[] servers;
        try {
            HttpURLConnection conn = open(listUrl);
            // A non-200 status reports onFetchServerFailed with that code; an exception, including
            // unparsable JSON, reports it with null.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                tell(run, l -> l.onFetchServerFailed(code));
                return null;
            }
            servers = new Gson().fromJson(readAll(conn), Server[].class);
        } catch (Exception e) {
            EDebug.l(e);
            tell(run, l -> l.onFetchServerFailed(null));
            return null;
        }
        tell(run, SpeedTestListener::onFindingBestServerStarted);
        Server best = null;
        long bestMs = Long.MAX_VALUE;
        for (Server server : servers) {
            if (run.cancelled) return null;
            List<Long> samples = latencies(run, server, BEST_SERVER_PROBES);
            // Samples of 40, 35 and 50 ms for server A and 38, 39 and 41 ms for server B pick A
            // with 35; on a tie the earlier server stays, because the comparison is strict.
            for (long ms : samples) {
                if (ms < bestMs) {
                    bestMs = ms;
                    best = server;
                }
            }
        }
        return best;
    }

    private static void test(Run run, Context context, Server server) throws Exception {
        SpeedTestResult result = new SpeedTestResult();
        result.testUUID = UUID.randomUUID().toString();
        result.date = new Date();
        result.connectionTypeId = connectionTypeId(context);
        tell(run, SpeedTestListener::onTestStarted);

        tell(run, SpeedTestListener::onPingStarted);
        List<Long> samples = latencies(run, server, PING_COUNT);
        int ping = -1;
        int jitter = -1;
        // With no successful sample, ping and jitter stay -1.
        if (!samples.isEmpty()) {
            long sum = 0;
            long diffs = 0;
            // Ping is the rounded mean and jitter the mean absolute difference of consecutive
            // samples: 20, 24 and 22 give ping 66 / 3 = 22 and jitter (4 + 2) / 2 = 3.
            for (int i = 0; i < samples.size(); i++) {
                sum += samples.get(i);
                if (i > 0) diffs += Math.abs(samples.get(i) - samples.get(i - 1));
            }
            ping = Math.round((float) sum / samples.size());
            // A single sample has no difference, so jitter is 0 rather than a division by zero.
            jitter = samples.size() > 1 ? Math.round((float) diffs / (samples.size() - 1)) : 0;
        }
        result.jitter = jitter;
        int finalPing = ping;
        int finalJitter = jitter;
        tell(run, l -> l.onPingFinished(finalPing, finalJitter));
        // After a cancel the test returns without a final callback of its own; an interruption
        // through interruptTest is reported there.
        if (run.cancelled) return;

        // one packet every 50 ms, as long as download and upload may take
        PacketLossTest.startTest(context, new URL(server.Url).getHost(),
                (int) ((OPTIONS.getDownloadTimeMs() + OPTIONS.getUploadTimeMs()) / PACKET_INTERVAL_MS), PACKET_LOSS_PORT);

        tell(run, SpeedTestListener::onDownloadTestStarted);
        double download = transfer(run, server, false);
        if (run.cancelled) return;
        // -1 from transfer means not a single byte moved, which ends the run as a fatal error.
        if (download < 0) {
            finish(run, l -> l.onTestFatalError("The download test got no data from the server"));
            return;
        }
        tell(run, l -> l.onDownloadTestFinished(download));

        tell(run, SpeedTestListener::onUploadTestStarted);
        double upload = transfer(run, server, true);
        if (run.cancelled) return;
        if (upload < 0) {
            finish(run, l -> l.onTestFatalError("The upload test could not send data to the server"));
            return;
        }
        tell(run, l -> l.onUploadTestFinished(upload));

        PacketLossResult loss = PacketLossTest.getPacketLoss();
        // Without an average from PacketLossTest, the result's packetLoss is left unset; otherwise
        // it is rounded to two decimals.
        if (loss.packetLossAvg != null) {
            result.packetLoss = AppUtils.roundDouble(loss.packetLossAvg, 2);
        }
        result.cityName = LocationUtils.formatLocation(context, lastLocation(context), false);
        try {
            HttpURLConnection conn = open(server.Url + "/ip");
            JsonObject answer = new Gson().fromJson(readAll(conn), JsonObject.class);
            // A missing IP field throws inside the try; IP and ISP lookup failures are only
            // logged, and the result is still delivered.
            result.UserIP = answer.get("IP").getAsString();
            // no ISP for an address the server does not know
            if (answer.has("ISP")) result.UserISP = answer.get("ISP").getAsString();
        } catch (Exception e) {
            EDebug.l(e);
        }
        finish(run, l -> l.onTestFinished(result));
    }

    /**
     * Round trips of small requests to the server's latency endpoint in ms, after one that sets
     * the connection up; failed ones are left out.
     */
    private static List<Long> latencies(Run run, Server server, int count) {
        List<Long> samples = new ArrayList<>();
        // Runs count + 1 times; request 0 only warms up the connection and is not added, so at
        // most count values come back.
        for (int i = 0; i <= count && !run.cancelled; i++) {
            try {
                long start = System.nanoTime();
                HttpURLConnection conn = open(server.Url + "/latency?n=" + i);
                readAll(conn);
                // The sample covers opening the connection, the status and reading the whole body,
                // truncated to whole milliseconds.
                if (i > 0) samples.add((System.nanoTime() - start) / 1_000_000);
            } catch (Exception e) {
                EDebug.l("SpeedTestJob::latencies(): " + server.Url + " -> " + e);
            }
        }
        return samples;
    }

    /**
     * Download or upload on the options' threads until all bytes are through or the phase's time
     * is up, telling progress every sample time. Returns the speed in Mbps, or -1 when no byte
     * went through.
     */
    private static double transfer(Run run, Server server, boolean upload) throws InterruptedException {
        int threads = upload ? OPTIONS.getUploadThreadsCount() : OPTIONS.getDownloadThreadsCount();
        long durationMs = upload ? OPTIONS.getUploadTimeMs() : OPTIONS.getDownloadTimeMs();
        long sampleMs = upload ? OPTIONS.getUploadSampleTimeMs() : OPTIONS.getDownloadSampleTimeMs();
        long perThread = upload ? UPLOAD_BYTES_PER_THREAD : DOWNLOAD_BYTES_PER_THREAD;
        long total = perThread * threads;
        long start = System.currentTimeMillis();
        // One shared deadline; the workers check it themselves, so they stop near end even though
        // nothing joins them.
        long end = start + durationMs;
        AtomicLong bytes = new AtomicLong();
        AtomicInteger running = new AtomicInteger(threads);
        for (int i = 0; i < threads; i++) {
            // A failing worker is logged and swallowed; the bytes it moved before failing still
            // count.
            new Thread(() -> {
                try {
                    if (upload) send(run, server.Url + "/upload", perThread, end, bytes);
                    else receive(run, server.Url + "/download?bytes=" + perThread, end, bytes);
                } catch (Exception e) {
                    EDebug.l("SpeedTestJob::transfer(): " + e);
                } finally {
                    running.decrementAndGet();
                }
            }, upload ? "speed-test-upload" : "speed-test-download").start();
        }
        // Samples until every worker has finished, the deadline passes or the run is cancelled;
        // because it sleeps before each sample, it can end up to one sample time past the
        // deadline.
        while (running.get() > 0 && System.currentTimeMillis() < end && !run.cancelled) {
            Thread.sleep(sampleMs);
            long done = bytes.get();
            long now = System.currentTimeMillis();
            // Progress is the larger of the elapsed-time share and the byte share, capped at 99 so
            // that only the final report says 100: 3000 of 10000 ms gives 30 and 20 of 40 MiB
            // gives 50, so 50 is reported.
            int progress = (int) Math.min(99, Math.max((now - start) * 100 / durationMs, done * 100 / total));
            double mbps = mbps(done, now - start);
            double mb = AppUtils.roundDouble(done / MB, 2);
            tell(run, l -> {
                if (upload) l.onUploadTestProgress(progress, mbps, mb);
                else l.onDownloadTestProgress(progress, mbps, mb);
            });
        }
        long done = bytes.get();
        if (done == 0) return -1;
        double mbps = mbps(done, System.currentTimeMillis() - start);
        double mb = AppUtils.roundDouble(done / MB, 2);
        tell(run, l -> {
            if (upload) l.onUploadTestProgress(100, mbps, mb);
            else l.onDownloadTestProgress(100, mbps, mb);
        });
        return mbps;
    }

    private static double mbps(long bytes, long ms) {
        // Decimal megabits per second, with at least 1 ms to avoid dividing by zero: 12,500,000
        // bytes in 10000 ms is 100 Mbit over 10 s, so 10.0.
        return AppUtils.roundDouble(bytes * 8.0 / 1_000_000 / (Math.max(ms, 1) / 1000.0), 2);
    }

    private static void receive(Run run, String url, long end, AtomicLong bytes) throws IOException {
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // Cancel and deadline are checked between reads, so a blocked read can run past end by
            // up to the read timeout.
            while (!run.cancelled && System.currentTimeMillis() < end && (n = in.read(buffer)) != -1) {
                bytes.addAndGet(n);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void send(Run run, String url, long size, long end, AtomicLong bytes) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        // Fixed-length streaming sends the body as it is written instead of buffering it; the same
        // random 64 KiB buffer is repeated throughout.
        conn.setFixedLengthStreamingMode(size);
        byte[] buffer = new byte[64 * 1024];
        new Random().nextBytes(buffer);
        try {
            OutputStream out = conn.getOutputStream();
            long sent = 0;
            while (sent < size) {
                // cut short: dropping the connection ends the request unfinished
                if (run.cancelled || System.currentTimeMillis() >= end) return;
                // The last chunk is shortened to what remains; 5 MiB is exactly 80 chunks of 64
                // KiB, so for uploads none is partial.
                int n = (int) Math.min(buffer.length, size - sent);
                out.write(buffer, 0, n);
                sent += n;
                bytes.addAndGet(n);
            }
            out.close();
            // Waits for the server's answer after the body; a non-200 status throws out of readAll
            // into the worker's catch.
            readAll(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(OPTIONS.getConnectionTimeoutMs());
        conn.setReadTimeout(OPTIONS.getConnectionTimeoutMs());
        return conn;
    }

    /** The response body; an answer other than 200 is an IOException. */
    private static String readAll(HttpURLConnection conn) throws IOException {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " from " + conn.getURL());
        }
        // read to the end and closed, the connection goes back to the keep-alive cache
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString(StandardCharsets.UTF_8.name());
    }

    /** The newest of the phone's last known fixes, or null (none, or no location permission). */
    @SuppressLint("MissingPermission")
    private static Location lastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) last = fix;
            }
        } catch (SecurityException e) {
            EDebug.l(e);
        }
        return last;
    }

    /** The app's ConnectionTypeHelper coding: Wi-Fi (or no known network) WIFI_TYPE_ID, else the mobile network type. */
    @SuppressWarnings("deprecation")
    private static int connectionTypeId(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network counts as Wi-Fi; any other non-Wi-Fi
        // network, not only a mobile one, returns its subtype.
        if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) return ConnectionTypeHelper.WIFI_TYPE_ID;
        return info.getSubtype();
    }
}
