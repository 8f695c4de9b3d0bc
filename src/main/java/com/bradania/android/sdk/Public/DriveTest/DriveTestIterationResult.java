/*
 * Pairs an iteration id with its task results; the annotations fix the JSON keys iterationId and
 * results, so the fields can be renamed without changing what is sent.
 */
package com.bradania.android.sdk.Public.DriveTest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The results of one iteration, one per task in step order.
 */
public class DriveTestIterationResult {
    @SerializedName("iterationId")
    private long iterationUniqueID;

    @SerializedName("results")
    private List<DriveTestResultBase> results;

    public DriveTestIterationResult(long iterationUniqueID, List<DriveTestResultBase> results) {
        this.iterationUniqueID = iterationUniqueID;
        this.results = results;
    }

    public long getIterationUniqueID() {
        return iterationUniqueID;
    }

    public List<DriveTestResultBase> getResults() {
        return results;
    }
}
