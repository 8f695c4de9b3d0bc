package com.bradania.android.sdk.speedtest.config;

/**
 * The global speed-test mode; SpeedTestOptions gives fixed sample times for modes 0, 1, 2 and 4.
 */
public final class SpeedTestConfig {

    /**
     * Static and unsynchronized; readers on any thread see whichever mode was set last.
     */
    public static int testMode = 0;

    private SpeedTestConfig() {
    }
}
