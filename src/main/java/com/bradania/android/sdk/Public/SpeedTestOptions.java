/*
 * Holds the settings for one speed test, starting from defaults, and clamps most setter inputs to
 * a minimum. The two sample-time getters return a fixed value for certain values of the global
 * SpeedTestConfig.testMode and fall back to the stored value otherwise. copy and the copy
 * constructor read through those getters, while toString, shortInfo and getJsonObject print the
 * raw fields. As a result, a copy or the JSON output can differ from what the getters return under
 * some test modes. setSlidingWindow is the only place that turns the sliding-window flag on.
 */
package com.bradania.android.sdk.Public;

import com.bradania.android.sdk.speedtest.config.SpeedTestConfig;

import org.json.JSONObject;

public final class SpeedTestOptions {
    private int downloadTimeMs = 10000;
    private int uploadTimeMs = 10000;
    private int downloadThreadsCount = 3;
    private int uploadThreadsCount = 3;
    private int downloadSampleTimeMs = 100;
    private int uploadSampleTimeMs = 100;
    private int speedLimitForAdditionalThreadsMbps = 90;
    private int additionalThreadsCount = 10;
    private int connectionTimeoutMs = 10000;
    private int speedTestType = 0;

    /**
     * Until setSlidingWindow runs, the two window durations keep their 10000 ms defaults, but
     * isValidSlidingWindow reports false.
     */
    private boolean isValidSlidingWindow = false;
    private int downloadValidSlidingWindowTimeMs = 10000;
    private int uploadValidSlidingWindowTimeMs = 10000;

    public SpeedTestOptions() {

    }

    /**
     * Throws NullPointerException when options is null. For the sample times, the copy takes the
     * mode-adjusted getter values described on copy.
     */
    public SpeedTestOptions(SpeedTestOptions options) {
        copy(options);
    }

    public int getDownloadTimeMs() {
        return downloadTimeMs;
    }

    /**
     * Unlike the other setters, this one accepts any int with no clamping.
     */
    public void setSpeedTestType(int speedTestType) {
        this.speedTestType = speedTestType;
    }

    public int getSpeedTestType() {
        return speedTestType;
    }

    public void setDownloadTimeMs(int downloadTimeMs) {
        // Values below 1000 are raised to 1000. For example, 500 becomes 1000 and 15000 is kept as
        // is.
        this.downloadTimeMs = Math.max(downloadTimeMs, 1000);
    }

    public int getUploadTimeMs() {
        return uploadTimeMs;
    }

    public void setUploadTimeMs(int uploadTimeMs) {
        this.uploadTimeMs = Math.max(uploadTimeMs, 1000);
    }

    public int getDownloadThreadsCount() {
        return downloadThreadsCount;
    }

    public void setDownloadThreadsCount(int downloadThreadsCount) {
        // A value of zero or below becomes 1, so at least one download thread is always
        // configured.
        this.downloadThreadsCount = Math.max(downloadThreadsCount, 1);
    }

    public int getUploadThreadsCount() {
        return uploadThreadsCount;
    }

    public void setUploadThreadsCount(int uploadThreadsCount) {
        this.uploadThreadsCount = Math.max(uploadThreadsCount, 1);
    }

    /**
     * The result depends on the global testMode, which every instance shares: 0 gives 100, 1 gives
     * 33, 2 gives 50 and 4 gives 100. Any other mode, such as 3, returns the stored value. For
     * example, a stored 200 is returned only in those other modes.
     */
    public int getDownloadSampleTimeMs() {
        // the global test mode overrides the configured sample time
        if (SpeedTestConfig.testMode == 0) {
            return 100;
        }
        if (SpeedTestConfig.testMode == 1) {
            return 33;
        }
        if (SpeedTestConfig.testMode == 2) {
            return 50;
        }

        if (SpeedTestConfig.testMode == 4) {
            return 100;
        }

        return downloadSampleTimeMs;
    }

    public void setDownloadSampleTimeMs(int downloadSampleTimeMs) {
        // The floor of 10 only affects what is stored. In testMode 0, 1, 2 or 4 the getter ignores
        // the stored value.
        this.downloadSampleTimeMs = Math.max(downloadSampleTimeMs, 10);
    }

    public int getUploadSampleTimeMs() {
        // the global test mode overrides the configured sample time
        if (SpeedTestConfig.testMode == 0) {
            return 100;
        }
        if (SpeedTestConfig.testMode == 1) {
            return 33;
        }
        if (SpeedTestConfig.testMode == 2) {
            return 50;
        }

        if (SpeedTestConfig.testMode == 4) {
            return 100;
        }

        return uploadSampleTimeMs;
    }

    public void setUploadSampleTimeMs(int uploadSampleTimeMs) {
        this.uploadSampleTimeMs = Math.max(uploadSampleTimeMs, 10);
    }

    public int getConnectionTimeoutMs() {
        return connectionTimeoutMs;
    }

    public void setConnectionTimeoutMs(int connectionTimeoutMs) {
        // Negative values become 0, and 0 itself is kept.
        this.connectionTimeoutMs = Math.max(connectionTimeoutMs, 0);
    }

    public int getSpeedLimitForAdditionalThreadsMbps() {
        return speedLimitForAdditionalThreadsMbps;
    }

    public void setSpeedLimitForAdditionalThreadsMbps(int speedLimitForAdditionalThreadsMbps) {
        this.speedLimitForAdditionalThreadsMbps = Math.max(speedLimitForAdditionalThreadsMbps, 1);
    }

    public int getAdditionalThreadsCount() {
        return additionalThreadsCount;
    }

    public void setAdditionalThreadsCount(int additionalThreadsCount) {
        // Zero is allowed and kept, unlike the thread counts above, whose floor is 1.
        this.additionalThreadsCount = Math.max(additionalThreadsCount, 0);
    }

    /**
     * Sets the flag to true and stores both durations with a floor of 1000 ms. No setter turns the
     * flag off; only copy from an options object whose flag is false does.
     */
    public void setSlidingWindow(int downloadValidSlidingWindowTimeMs, int uploadValidSlidingWindowTimeMs) {
        isValidSlidingWindow = true;
        this.downloadValidSlidingWindowTimeMs = Math.max(downloadValidSlidingWindowTimeMs, 1000);
        this.uploadValidSlidingWindowTimeMs = Math.max(uploadValidSlidingWindowTimeMs, 1000);
    }

    public boolean isValidSlidingWindow() {
        return isValidSlidingWindow;
    }

    public int getDownloadValidSlidingWindowTimeMs() {
        return downloadValidSlidingWindowTimeMs;
    }

    public int getUploadValidSlidingWindowTimeMs() {
        return uploadValidSlidingWindowTimeMs;
    }

    @Override
    public String toString() {
        return "SpeedTestOptions{" +
                "downloadTimeMs=" + downloadTimeMs +
                ", uploadTimeMs=" + uploadTimeMs +
                ", downloadThreadsCount=" + downloadThreadsCount +
                ", uploadThreadsCount=" + uploadThreadsCount +
                ", downloadSampleTimeMs=" + downloadSampleTimeMs +
                ", uploadSampleTimeMs=" + uploadSampleTimeMs +
                ", speedLimitForAdditionalThreadsMbps=" + speedLimitForAdditionalThreadsMbps +
                ", additionalThreadsCount=" + additionalThreadsCount +
                ", isValidSlidingWindow=" + isValidSlidingWindow +
                ", downloadValidSlidingWindowTimeMs=" + downloadValidSlidingWindowTimeMs +
                ", uploadValidSlidingWindowTimeMs=" + uploadValidSlidingWindowTimeMs +
                ", connectionTimeoutMs=" + connectionTimeoutMs +
                ", uploadTestType=" + speedTestType +
                '}';
    }

    public String shortInfo() {
        return "SpeedTestOptions{" +
                "downloadTimeMs=" + downloadTimeMs +
                ", uploadTimeMs=" + uploadTimeMs +
                ", connectionTimeoutMs=" + connectionTimeoutMs +
                '}';
    }

    /**
     * Reads the sample times through their getters, so the current testMode can replace the
     * source's stored values. For example, with testMode 1 both copied sample times become 33,
     * even if the source stored 200.
     */
    public void copy(SpeedTestOptions options) {
        this.downloadTimeMs = options.getDownloadTimeMs();
        this.uploadTimeMs = options.getUploadTimeMs();
        this.downloadThreadsCount = options.getDownloadThreadsCount();
        this.uploadThreadsCount = options.getUploadThreadsCount();
        this.downloadSampleTimeMs = options.getDownloadSampleTimeMs();
        this.uploadSampleTimeMs = options.getUploadSampleTimeMs();
        this.speedLimitForAdditionalThreadsMbps = options.getSpeedLimitForAdditionalThreadsMbps();
        this.additionalThreadsCount = options.getAdditionalThreadsCount();
        this.connectionTimeoutMs = options.getConnectionTimeoutMs();
        // Reads the field directly because the getter and setter pair exposes nothing more. It is
        // the only setting here that getJsonObject leaves out.
        this.speedTestType = options.speedTestType;
        this.isValidSlidingWindow = options.isValidSlidingWindow();
        this.downloadValidSlidingWindowTimeMs = options.getDownloadValidSlidingWindowTimeMs();
        this.uploadValidSlidingWindowTimeMs = options.getUploadValidSlidingWindowTimeMs();
    }

    /**
     * Writes the raw fields under capitalized keys, so the sample times are the stored values, not
     * the mode-adjusted ones.
     */
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("DownloadTimeMs", downloadTimeMs);
            object.put("UploadTimeMs", uploadTimeMs);
            object.put("ConnectionTimeoutMs", connectionTimeoutMs);
            object.put("DownloadThreadsCount", downloadThreadsCount);
            object.put("UploadThreadsCount", uploadThreadsCount);
            object.put("DownloadSampleTimeMs", downloadSampleTimeMs);
            object.put("UploadSampleTimeMs", uploadSampleTimeMs);
            object.put("SpeedLimitForAdditionalThreadsMbps", speedLimitForAdditionalThreadsMbps);
            object.put("AdditionalThreadsCount", additionalThreadsCount);
            object.put("IsValidSlidingWindow", isValidSlidingWindow);
            object.put("DownloadValidSlidingWindowTimeMs", downloadValidSlidingWindowTimeMs);
            object.put("UploadValidSlidingWindowTimeMs", uploadValidSlidingWindowTimeMs);
        } catch (Exception e) {
            EDebug.logException(e);
        }

        return object;
    }
}
