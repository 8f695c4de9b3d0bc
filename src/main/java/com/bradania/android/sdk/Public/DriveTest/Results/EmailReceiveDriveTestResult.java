/*
 * Gson writes the base snapshot together with a receiveTime key. There is no getter, so the fetch
 * time is seen only in the serialised JSON.
 */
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
 * Result of an IMAP receive step: the base fields plus the time the message fetch took.
 */
public class EmailReceiveDriveTestResult extends DriveTestResultBase {
    /**
     * Fetch time in ms, or -1 when no message was fetched.
     */
    @SerializedName("receiveTime")
    private long receiveTime;

    /**
     * Unlike the FTP results, where error is the last argument, here error comes before
     * receiveTime.
     */
    public EmailReceiveDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                       List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                       DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                       long finishDate, String value, String unit, String error, long receiveTime) {
        // The base maps testStatus to OK, TIMEOUT or ERROR, so a FAILED receive is stored as
        // ERROR.
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        // Kept exactly as passed, with no check on the value.
        this.receiveTime = receiveTime;
    }
}
