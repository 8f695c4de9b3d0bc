package com.bradania.android.sdk.Public.DriveTest;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.SimpleLocation;
import com.bradania.android.sdk.drivetest.TraceCellInfo;

import java.util.List;

/**
 * Snapshot of one finished task, sent inside the logDT JSON. Concrete, so that Gson can read a
 * backed-up scenario result back; the result classes of the tasks extend it.
 */
public class DriveTestResultBase {
    /**
     * These keys are the stored and sent format. Renaming one stops Gson reading that field back
     * from backed-up results.
     */
    @SerializedName("testType")
    private DriveTestType testType;

    @SerializedName("testStatus")
    private DriveTestStatus testStatus;

    @SerializedName("startDate")
    private long startDate;

    @SerializedName("finishDate")
    private long finishDate;

    @SerializedName("step")
    private Step step;

    /**
     * Declared as Object. Gson writes it by its runtime type but reads it back as a generic tree,
     * not the original class.
     */
    @SerializedName("sessionInfo")
    private Object sessionInfo;

    @SerializedName("activeConnection")
    private String activeConnection;

    @SerializedName("location")
    private SimpleLocation location;

    /**
     * The JSON key is cellInfos, not the field name.
     */
    @SerializedName("cellInfos")
    private List<TraceCellInfo> cellInfoList;

    @SerializedName("traces")
    private List<DriveTestTraceBase> traces;

    @SerializedName("value")
    private String value;

    @SerializedName("unit")
    private String unit;

    @SerializedName("error")
    private String error;

    /**
     * sessionInfo is whatever the job's session info provider gives; it is only serialised.
     */
    public DriveTestResultBase(Step step, Object sessionInfo, Location location, String activeConnection,
                               List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                               DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                               long finishDate, String value, String unit, String error) {
        this.step = step;
        this.sessionInfo = sessionInfo;
        // Stored as a SimpleLocation so that Gson serialises a plain form, as in DriveTestTraceBase.
        this.location = SimpleLocation.create(location);
        this.activeConnection = activeConnection;
        this.cellInfoList = cellInfoList;
        // The live state is narrowed to DriveTestStatus. For example, FAILED and ERROR are both
        // stored as ERROR and cannot be told apart later.
        this.testStatus = toTestStatus(testStatus);
        this.testType = testType;
        // The traces and cell lists are held as passed, not copied.
        this.traces = traces;
        this.startDate = startDate;
        this.finishDate = finishDate;
        this.value = value;
        this.unit = unit;
        this.error = error;
    }

    /**
     * SUCCEED gives OK and TIMEOUT gives TIMEOUT; any other state, finished or not, gives ERROR.
     */
    private static DriveTestStatus toTestStatus(DriveTestInternalStatus status) {
        if (status == DriveTestInternalStatus.SUCCEED) {
            return DriveTestStatus.OK;
        } else if (status == DriveTestInternalStatus.TIMEOUT) {
            return DriveTestStatus.TIMEOUT;
        }
        // A null status also ends up here, so it is stored as ERROR.
        return DriveTestStatus.ERROR;
    }

    public DriveTestType getTestType() {
        return testType;
    }

    public DriveTestStatus getTestStatus() {
        return testStatus;
    }

    public String getActiveConnection() {
        return activeConnection;
    }

    /**
     * Throws NullPointerException if location was left null.
     */
    public Location getLocation() {
        return location.generateLocation();
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
