package com.bradania.android.sdk.Public.DriveTest.Results;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.PingResult;
import com.bradania.android.sdk.drivetest.TraceCellInfo;

import java.util.List;

/**
 * Result of a latency step: the ping summary (min, avg, max, mdev in ms, packets sent and
 * received, every round trip) and its average.
 */
public class LatencyDriveTestResult extends DriveTestResultBase {
    /**
     * Average round trip in ms; -1 when no reply came back.
     */
    @SerializedName("ping")
    private float ping;

    /**
     * Holds the full summary, including every round trip.
     */
    @SerializedName("pingResult")
    private PingResult pingResult;

    /**
     * pingResult must not be null, since its average is read below.
     */
    public LatencyDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                  List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                  DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                  long finishDate, String value, String unit, PingResult pingResult, String error) {
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        this.pingResult = pingResult;
        // Copies the average to the top level of the JSON. A null pingResult throws
        // NullPointerException here.
        this.ping = pingResult.avg;
    }

    public float getPing() {
        return ping;
    }

    public PingResult getPingResult() {
        return pingResult;
    }
}
