package com.bradania.android.sdk.Public;

/**
 * The speed test's progress and results; every callback comes on the main thread. Speeds are in
 * Mbps, transferred amounts in MB, ping and jitter in ms (ping -1: no answer).
 */
public interface SpeedTestListener {
    /** The server list could not be fetched: the HTTP status, or null when nothing answered. */
    void onFetchServerFailed(Integer httpStatus);

    void onFindingBestServerStarted();

    void onTestStarted();

    void onPingStarted();

    /**
     * A ping of -1 means no answer and is not a time, so do not average it with real pings.
     */
    void onPingFinished(int ping, int jitter);

    void onDownloadTestStarted();

    /**
     * Speed is in megabits per second, but transferredMb is in megabytes. For example, 10 MB moved
     * in 8 s is 80 Mb / 8 s = 10 Mbps.
     */
    void onDownloadTestProgress(int progress, double speedInMbps, double transferredMb);

    void onDownloadTestFinished(double speedInMbps);

    void onUploadTestStarted();

    void onUploadTestProgress(int progress, double speedInMbps, double transferredMb);

    void onUploadTestFinished(double speedInMbps);

    void onTestFinished(SpeedTestResult speedTestResult);

    void onTestWarning(String warningMessage);

    void onTestInterrupted(String errorMessage);

    void onTestFatalError(String errorMessage);
}
