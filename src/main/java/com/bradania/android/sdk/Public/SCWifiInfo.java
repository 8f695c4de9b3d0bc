package com.bradania.android.sdk.Public;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.annotations.SerializedName;

/**
 * Snapshot of the current Wi-Fi connection, serialised with Gson inside drive-test traces.
 */
public class SCWifiInfo {
    /**
     * These names are the JSON keys inside the trace.
     */
    @SerializedName("ssid")
    private String ssid;

    @SerializedName("bssid")
    private String bssid;

    @SerializedName("rssi")
    private int rssi;

    @SerializedName("frequency")
    private int frequency;

    @SerializedName("linkSpeed")
    private int linkSpeed;

    /**
     * Reads the connection info once; returns null when there is no Wi-Fi service or reading it
     * fails.
     */
    @SuppressLint("HardwareIds")
    public static SCWifiInfo create(Context context) {
        try {
            // Taken from the application context so the service does not keep a reference to an
            // Activity.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return null;
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) return null;

            SCWifiInfo wifiInfo = new SCWifiInfo();
            // getSSID() returns the name in double quotes when it is UTF-8. It returns a
            // placeholder when the app may not see it. Both are stored as they come.
            wifiInfo.ssid = info.getSSID();
            wifiInfo.bssid = info.getBSSID();
            // Units are dBm for rssi, MHz for frequency and Mbps for linkSpeed.
            wifiInfo.rssi = info.getRssi();
            wifiInfo.frequency = info.getFrequency();
            wifiInfo.linkSpeed = info.getLinkSpeed();
            return wifiInfo;
        } catch (Exception e) {
            EDebug.l(e);
            return null;
        }
    }
}
