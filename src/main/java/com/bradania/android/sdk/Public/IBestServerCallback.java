package com.bradania.android.sdk.Public;

/**
 * Answer of BradaniaSDK.SpeedTest.getBestServer, on the main thread: the quickest server, or null
 * when the list could not be had or no server answered.
 */
public interface IBestServerCallback {
    /**
     * Check server for null before reading Url or Location.
     */
    void onBestServer(Server server);
}
