/*
 * Holds one iteration's identifier, serialized as iterationId, and its list of per-step drive test
 * results.
 */
package com.bradania.engineer.data.remote

import com.google.gson.annotations.SerializedName

class DriveTestIterationResult {

    @SerializedName("iterationId")
    private val iterationUniqueID: Long = 1

    @SerializedName("results")
    val results: ArrayList<DriveTestResultBase> = arrayListOf()

}
