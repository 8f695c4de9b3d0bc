package com.bradania.android.sdk.Public.DriveTest.Results;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.drivetest.TraceCellInfo;

import java.util.List;

/**
 * One trace sample of a transfer: the base sample plus the instant speed and the bytes moved so
 * far.
 */
public class DownloadDriveTestTrace extends DriveTestTraceBase {
    @SerializedName("speed")
    private double speed;

    /**
     * A running total, not a per-sample count. Two traces reading 1000 and 3500 mean 2500 bytes
     * moved between them.
     */
    @SerializedName("bytes")
    private long bytes;

    /**
     * speed is the instant speed in Mb/s; bytes is the total of all threads at this moment.
     */
    public DownloadDriveTestTrace(long timestamp, Location location, List<TraceCellInfo> listCellData, SCWifiInfo wifiInfo, double speed, long bytes) {
        super(timestamp, location, listCellData, wifiInfo);
        // Instant speed in Mb/s at this sample, not an average.
        this.speed = speed;
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        // Appends to the base text, so the base sample's fields come first.
        return super.toString() + " -> " + "DownloadDriveTestTrace{" +
                "speed=" + speed +
                ", bytes=" + bytes +
                '}';
    }
}
