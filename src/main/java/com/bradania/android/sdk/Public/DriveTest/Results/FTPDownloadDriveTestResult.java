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
 * Result of an FTP or SFTP download step: average speed in Mb/s over the data transfer, bytes
 * read and TCP connect time. It does not extend DownloadDriveTestResult, so the app stores it
 * through its own branch.
 */
public class FTPDownloadDriveTestResult extends DriveTestResultBase {
    /**
     * Uses the same keys as DownloadDriveTestResult for speed, bytesRead and tcpConnect. It has no
     * samples, elapsed, total duration or packet loss.
     */
    @SerializedName("speed")
    private double speed;

    @SerializedName("bytesRead")
    private long bytesRead;

    /**
     * -1 when the connect failed.
     */
    @SerializedName("tcpConnect")
    private long tcpConnect;

    /**
     * tcpConnect comes before error, which is the last argument.
     */
    public FTPDownloadDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                      List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                      DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                      long finishDate, String value, String unit, double speed, long bytesRead,
                                      long tcpConnect, String error) {
        // Shared fields go to the base, which narrows status to OK, TIMEOUT or ERROR.
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        this.speed = speed;
        this.bytesRead = bytesRead;
        this.tcpConnect = tcpConnect;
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
