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
 * Result of a video streaming step: the player events (ttfp, playingDelay, videoSize,
 * stallingCount, stallingTime, playingTime), TCP connect time and the bytes the player loaded.
 * The value is the playing time in seconds.
 */
public class YoutubeDriveTestResult extends DriveTestResultBase {
    /**
     * The JSON key is events. The list is held as passed, so later changes by the caller show here
     * and in the JSON.
     */
    @SerializedName("events")
    private List<YoutubePlayerDriveTestEvent> eventList;

    /**
     * -1 when the connect failed or the URL has no host.
     */
    @SerializedName("tcpConnect")
    private long tcpConnect;

    @SerializedName("bytesRead")
    private long bytesRead;

    /**
     * error is the last argument, after the event list and the byte count.
     */
    public YoutubeDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                  List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                  DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                  long finishDate, String value, String unit,
                                  List<YoutubePlayerDriveTestEvent> eventList, long tcpConnect, long bytesRead,
                                  String error) {
        // Shared fields go to the base, which narrows status to OK, TIMEOUT or ERROR.
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        this.eventList = eventList;
        this.tcpConnect = tcpConnect;
        // The bytes the player loaded, not the bytes of the whole video.
        this.bytesRead = bytesRead;
    }

    public List<YoutubePlayerDriveTestEvent> getEventList() {
        return eventList;
    }

    public long getTcpConnect() {
        return tcpConnect;
    }

    public long getBytesRead() {
        return bytesRead;
    }
}
