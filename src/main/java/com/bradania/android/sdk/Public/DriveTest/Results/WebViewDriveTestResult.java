package com.bradania.android.sdk.Public.DriveTest.Results;

import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.TraceCellInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * Result of a web page step: TCP connect time, bytes the app received while the page loaded and
 * an additional JSON object with the load details. The value is the load time in seconds.
 */
public class WebViewDriveTestResult extends DriveTestResultBase {
    /**
     * -1 when the connect failed.
     */
    @SerializedName("tcpConnect")
    private long tcpConnect;

    @SerializedName("bytesRead")
    private long bytesRead;

    /**
     * Kept as a Gson tree, so that it is sent as a nested object and plain Gson reads it back.
     */
    @SerializedName("additionalJson")
    private JsonObject additionalJson;

    public WebViewDriveTestResult(Step step, Object sessionInfo, Location location, String activeConnection,
                                  List<TraceCellInfo> cellInfoList, DriveTestInternalStatus testStatus,
                                  DriveTestType testType, List<DriveTestTraceBase> traces, long startDate,
                                  long finishDate, String value, String unit, long tcpConnect, long bytesRead,
                                  JSONObject additionalJson, String error) {
        super(step, sessionInfo, location, activeConnection, cellInfoList, testStatus, testType, traces,
                startDate, finishDate, value, unit, error);
        this.tcpConnect = tcpConnect;
        this.bytesRead = bytesRead;
        // Gson would write an org.json object's internals rather than its content, so it is copied
        // into a Gson tree through its text. A null argument gives an empty object, so the
        // constructor never leaves this field null.
        this.additionalJson = (additionalJson != null)
                ? JsonParser.parseString(additionalJson.toString()).getAsJsonObject()
                : new JsonObject();
    }

    public long getTcpConnect() {
        return tcpConnect;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    /**
     * Never null: an empty object when there is nothing to show or the stored JSON cannot be read.
     */
    public JSONObject getAdditionalJsonObject() {
        try {
            // The field can still be null after Gson reads a stored result that lacks this key.
            if (additionalJson != null) {
                return new JSONObject(additionalJson.toString());
            }
        } catch (Exception e) {
            // Reparsing can throw. The failure is only logged, and an empty object is returned
            // below.
            EDebug.l(e);
        }
        return new JSONObject();
    }
}
