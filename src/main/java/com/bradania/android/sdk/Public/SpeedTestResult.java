package com.bradania.android.sdk.Public;

import java.util.Date;

/**
 * What a finished speed test adds to the figures its listener already had.
 */
public class SpeedTestResult {
    /** The app's ConnectionTypeHelper coding: its WIFI_TYPE_ID for Wi-Fi, otherwise the telephony network type. */
    public Integer connectionTypeId;
    /** Mean of the UDP download and upload loss in percent; null when it could not be measured. */
    public Double packetLoss;
    /**
     * In ms, like the jitter passed to onPingFinished. It is boxed, so it may be null.
     */
    public Integer jitter;
    public String testUUID;
    public Date date;
    public String cityName;
    public String UserISP;
    public String UserIP;
}
