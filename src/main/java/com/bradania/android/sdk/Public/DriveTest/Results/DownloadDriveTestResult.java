package com.bradania.android.sdk.Public.DriveTest.Results;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.drivetest.TraceCellInfo;

import java.util.List;

/**
 * Result of an HTTP download step: average speed in Mb/s, bytes read by all threads, the speed
 * samples, TCP connect time and, when the loss test ran, packet loss in percent.
 */
public class DownloadDriveTestResult extends DriveTestResultBase {
    /**
     * Average speed in Mb/s. The keys match UploadDriveTestResult, apart from bytesRead against
     * bytesWrite.
     */
    @SerializedName("speed")
    private double speed;

    @SerializedName("bytesRead")
    private long bytesRead;

    /**
     * Held as passed, not copied.
     */
    @SerializedName("speedSamples")
    private List<Double> speedSamples;

    /**
     * -1 when the connect failed.
     */
    @SerializedName("tcpConnect")
    private long tcpConnect;

    /**
     * Time from the start of the step to the first bytes, in ms.
     */
    @SerializedName("elapsed")
    private long elapsed;

    /**
     * Stored as the caller passes it; no unit conversion happens here.
     */
    @SerializedName("totalDuration")
    private long totalDuration;

    /**
     * Null when the loss test did not run or nothing came back.
     */
    @SerializedName("packetLossDL")
    public Double packetLossDL;

    /**
     * Same null rule as packetLossDL. Both fields are public, so code can set them after
     * construction.
     */
    @SerializedName("packetLossUL")
    public Double packetLossUL;

    /**
     * Note the order: upload loss comes before download loss.
     */
    public DownloadDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                   List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                   DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                   long finishDate, String value, String unit, double speed, long bytesRead,
                                   List<Double> speedSamples, long tcpConnect, long elapsed, long totalDuration,
                                   Double packetLossUL, Double packetLossDL, String error) {
        // Every shared field goes to the base. status is narrowed there to OK, TIMEOUT or ERROR.
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        this.speed = speed;
        this.bytesRead = bytesRead;
        this.speedSamples = speedSamples;
        this.tcpConnect = tcpConnect;
        this.elapsed = elapsed;
        this.totalDuration = totalDuration;
        // Assigned by name, so the parameter order (upload first) does not swap the two fields.
        this.packetLossUL = packetLossUL;
        this.packetLossDL = packetLossDL;
    }

    public long getTcpConnect() {
        return tcpConnect;
    }

    public double getSpeed() {
        return speed;
    }

    public long getBytesRead() {
        return bytesRead;
    }
}
