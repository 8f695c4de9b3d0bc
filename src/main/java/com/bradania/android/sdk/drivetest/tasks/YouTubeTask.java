package com.bradania.android.sdk.drivetest.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubeDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.YoutubePlayerDriveTestEvent;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.network.TcpUtils;
import com.bradania.android.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Video streaming step: plays the step's video URL with an ExoPlayer that the app shows, until the
 * video ends or the step times out. It measures the time to first picture (ttfp), the delay until
 * playback starts, the video size, stalls (count and time), the playing time and the bytes the
 * player loaded. The value is the playing time in seconds; the other times are in ms.
 */
public class YouTubeTask extends DriveTestBase implements IPlayerDriveTest {
    private static final DriveTestType testType = DriveTestType.YOUTUBE;

    // region PRIVATE FIELDS

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String videoUrl;
    /**
     * Limit for the first picture in ms; 0 or less means no limit.
     */
    private final int timeToFirstPicture;
    private final boolean traceEnabled;

    /**
     * A new player for every run, created and used on the main thread, released at the end of the
     * run.
     */
    private volatile ExoPlayer player;

    /**
     * Written by player callbacks on the main thread and read by the run thread, so these fields
     * are volatile.
     */
    private volatile long playerStartMs;
    private volatile long ttfpMs;
    private volatile long ttfpAt;
    private volatile long playingDelayMs;
    private volatile long playingDelayAt;
    private volatile String videoSize;
    private volatile long videoSizeAt;
    private volatile int stallingCount;
    private volatile long stallingTimeMs;
    private volatile long stallStartMs;
    private volatile long playingTimeMs;
    private volatile long playingSinceMs;
    private volatile long bytesRead;
    private volatile boolean ended;

    /**
     * -1 when the URL has no host and no probe ran.
     */
    private long tcpConnectTime;
    private List<YoutubePlayerDriveTestEvent> eventList = new ArrayList<>();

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

    public YouTubeTask(Context context, Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "s", connectionType);

        this.context = context;
        this.videoUrl = step.getVideoStreamingUrl();
        this.timeToFirstPicture = step.getTimeToFirstPicture();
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
    public Player getPlayer() {
        // Null before the main thread builds the player and after it is released.
        return player;
    }

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        setValue("0");
        long timeout = getStep().getTimeout();
        listener.onTestUpdate(this);

        // String.valueOf turns a null URL into "null". That has no host, so the TCP probe is
        // skipped and tcpConnectTime is -1.
        final String url = String.valueOf(videoUrl).trim();

        // tcp connect test, on the port the video comes from; a URL without a host has none
        Uri uri = Uri.parse(url);
        if (uri.getHost() != null) {
            // Any scheme other than https falls back to port 80.
            int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            tcpConnectTime = TcpUtils.measureConnectTime(uri.getHost(), port, (int) timeout);
        } else {
            tcpConnectTime = -1;
        }

        // A stop or timeout during the probe ends the step as FAILED before any player is created.
        if (stopped || timedOut) {
            markFinished(DriveTestInternalStatus.FAILED);
            listener.onTestUpdate(this);
            return;
        }

        startTraceCollection();

        // The player lives on the main thread, where the app's player view uses it too.
        final CountDownLatch created = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startPlayer(url);
                // Counted down even when startPlayer failed, because startPlayer catches its own
                // exceptions.
                created.countDown();
            }
        });

        // The start time is taken before waiting for the player, so progress also counts the
        // player creation.
        long startTime = System.currentTimeMillis();
        try {
            // This waits up to the whole step timeout. If the post has not run by then, player may
            // still be null and the app is not given a player.
            created.await(timeout, TimeUnit.MILLISECONDS);
            if (player != null) {
                listener.onNewPlayer(this);
            }

            // The loop has no time limit of its own. It ends only when the video ends, on a stop
            // or timeout, or on an error from onPlayerError or startPlayer.
            while (!stopped && !timedOut && !ended && getError().isEmpty()) {
                Thread.sleep(200);
                long executed = System.currentTimeMillis() - startTime;
                setProgress(Math.min(100, (int) (executed * 100 / timeout)));
                // Live value in seconds; for example, 12340 ms of playing gives "12.34".
                setValue(String.valueOf(AppUtils.round(currentPlayingTimeMs() / (double) 1000, 2)));
                listener.onTestUpdate(this);
            }
        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // sampling finished, this also stops the trace collection
        finished = true;

        // The open stall and playing time are closed on the main thread, with the player release.
        final CountDownLatch released = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
                released.countDown();
            }
        });
        try {
            // The release is awaited for at most 2000 ms. If it has not run by then, the
            // current... methods below still count the open playing stretch and stall up to now.
            released.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            EDebug.l(e);
        }

        long now = System.currentTimeMillis();
        String playingTime = String.valueOf(AppUtils.round(currentPlayingTimeMs() / (double) 1000, 2));
        List<YoutubePlayerDriveTestEvent> events = new ArrayList<>();
        // ttfp, playing delay and size are reported only if they were measured. Stall and playing
        // figures are always reported, stamped with the same end time.
        if (ttfpMs >= 0) {
            events.add(new YoutubePlayerDriveTestEvent("ttfp", String.valueOf(ttfpMs), ttfpAt));
        }
        if (playingDelayMs >= 0) {
            events.add(new YoutubePlayerDriveTestEvent("playingDelay", String.valueOf(playingDelayMs), playingDelayAt));
        }
        if (videoSize != null) {
            events.add(new YoutubePlayerDriveTestEvent("videoSize", videoSize, videoSizeAt));
        }
        events.add(new YoutubePlayerDriveTestEvent("stallingCount", String.valueOf(stallingCount), now));
        events.add(new YoutubePlayerDriveTestEvent("stallingTime", String.valueOf(currentStallingTimeMs()), now));
        events.add(new YoutubePlayerDriveTestEvent("playingTime", playingTime, now));
        // The whole list is assigned at once, so buildResult copies either the old list or the
        // complete new one.
        eventList = events;

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // no picture at all, or a first picture later than the step allows
        if (ttfpMs < 0 || (timeToFirstPicture > 0 && ttfpMs > timeToFirstPicture)) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // user stopped the parallel task
        if (stopped) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // Reaching the timeout is the normal end of a long video; it only counts when no picture
        // came before it.
        if (timedOut && ttfpMs < 0) {
            // ERROR overrides TIMEOUT, and TIMEOUT overrides FAILED. A stop counts as FAILED even
            // when playback went well.
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }

        setValue(playingTime);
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

        this.playerStartMs = 0L;
        // -1 marks a measurement that has not happened yet.
        this.ttfpMs = -1;
        this.ttfpAt = 0L;
        this.playingDelayMs = -1;
        this.playingDelayAt = 0L;
        this.videoSize = null;
        this.videoSizeAt = 0L;
        this.stallingCount = 0;
        this.stallingTimeMs = 0L;
        this.stallStartMs = 0L;
        this.playingTimeMs = 0L;
        this.playingSinceMs = 0L;
        this.bytesRead = 0L;
        this.ended = false;
        this.tcpConnectTime = 0L;
        this.eventList = new ArrayList<>();

        this.stopped = false;
        this.timedOut = false;
        this.finished = false;
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    public YoutubeDriveTestResult buildResult() {
        return new YoutubeDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(),
                new ArrayList<>(eventList), tcpConnectTime, bytesRead, getError());
    }

    // endregion

    // region PRIVATE METHODS

    /**
     * On the main thread: builds the player, starts loading the video and plays it as soon as it
     * can.
     */
    private void startPlayer(String url) {
        try {
            // A new player is built for every run; the previous one was released at the end of its
            // run.
            ExoPlayer exoPlayer = new ExoPlayer.Builder(context).build();
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    // Only the first rendered frame counts, measured from playerStartMs.
                    if (ttfpMs < 0) {
                        ttfpAt = System.currentTimeMillis();
                        ttfpMs = ttfpAt - playerStartMs;
                        EDebug.l("YouTubeTask:: ttfp -> " + ttfpMs);
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    long now = System.currentTimeMillis();
                    if (isPlaying) {
                        // The playing delay is taken the first time playback starts; later
                        // restarts only open a new playing stretch.
                        if (playingDelayMs < 0) {
                            playingDelayAt = now;
                            playingDelayMs = now - playerStartMs;
                        }
                        // playingSinceMs set to 0 means not playing, so every stretch is added to
                        // playingTimeMs exactly once.
                        playingSinceMs = now;
                    } else if (playingSinceMs > 0) {
                        playingTimeMs += now - playingSinceMs;
                        playingSinceMs = 0L;
                    }
                }

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    long now = System.currentTimeMillis();
                    // Buffering once playback has started is a stall; the start-up buffering is
                    // the playing delay.
                    if (playbackState == Player.STATE_BUFFERING && playingDelayMs >= 0 && stallStartMs == 0) {
                        stallingCount++;
                        stallStartMs = now;
                    } else if (playbackState != Player.STATE_BUFFERING && stallStartMs > 0) {
                        stallingTimeMs += now - stallStartMs;
                        stallStartMs = 0L;
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        // This ends the run loop.
                        ended = true;
                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize size) {
                    // A size of zero is skipped, so only a real resolution is kept; the last one
                    // reported wins.
                    if (size.width > 0 && size.height > 0) {
                        videoSize = size.width + "x" + size.height;
                        videoSizeAt = System.currentTimeMillis();
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    EDebug.l(error);
                    // Errors raised after a stop or timeout are ignored, so ending the step does
                    // not turn it into ERROR.
                    if (!stopped && !timedOut) {
                        setError("player -> " + error.getErrorCodeName() + " " + error.getMessage());
                    }
                }
            });
            exoPlayer.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    bytesRead += loadEventInfo.bytesLoaded;
                }

                @Override
                public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                    // A canceled load still counts the bytes it received before it stopped.
                    bytesRead += loadEventInfo.bytesLoaded;
                }
            });

            exoPlayer.setMediaItem(MediaItem.fromUri(url));
            // Published before prepare, so the run thread can hand the player to the app once the
            // latch opens.
            player = exoPlayer;
            // ttfp and the playing delay count from here; the TCP probe is not included.
            playerStartMs = System.currentTimeMillis();
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.prepare();
        } catch (Exception e) {
            EDebug.l(e);
            setError("player -> " + e.getMessage());
        }
    }

    /**
     * On the main thread: closes the playing time and a stall still open, then releases the
     * player.
     */
    private void releasePlayer() {
        long now = System.currentTimeMillis();
        if (playingSinceMs > 0) {
            playingTimeMs += now - playingSinceMs;
            playingSinceMs = 0L;
        }
        if (stallStartMs > 0) {
            stallingTimeMs += now - stallStartMs;
            stallStartMs = 0L;
        }
        ExoPlayer exoPlayer = player;
        // Cleared before the release, so getPlayer never returns a released player.
        player = null;
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
    }

    /**
     * Playing time so far, including the stretch that is still running.
     */
    private long currentPlayingTimeMs() {
        // The field is read once, because the main thread may reset it to 0 between the check and
        // the subtraction.
        long since = playingSinceMs;
        return playingTimeMs + (since > 0 ? System.currentTimeMillis() - since : 0);
    }

    /**
     * Stalling time so far, including a stall that is still running.
     */
    private long currentStallingTimeMs() {
        long since = stallStartMs;
        return stallingTimeMs + (since > 0 ? System.currentTimeMillis() - since : 0);
    }

    /**
     * Records one trace about every 200 ms until playback ends or the test is stopped or times
     * out; Wi-Fi details are read on WIFI, and cell details are read otherwise.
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
        return super.toString() + " -> " + "YouTubeTask{" +
                "videoUrl='" + videoUrl + '\'' +
                ", timeToFirstPicture=" + timeToFirstPicture +
                ", isTraceEnabled=" + traceEnabled +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("YouTubeTask::run()");
        runTest();
    }

    // endregion
}
