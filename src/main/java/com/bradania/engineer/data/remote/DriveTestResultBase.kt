/*
 * Base shape of one serialized drive test result: status, timestamps, and nullable step,
 * connection, location and error fields.
 */
package com.bradania.engineer.data.remote

import com.google.gson.annotations.SerializedName
import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus
import com.bradania.android.sdk.Public.DriveTest.Step
import com.bradania.android.sdk.Public.SimpleLocation

open class DriveTestResultBase {

    @SerializedName("testStatus")
    val testStatus: DriveTestStatus = DriveTestStatus.OK

    /**
     * Both timestamps are read at construction, so they differ only by the time between the two
     * initializers.
     */
    @SerializedName("startDate")
    val startDate: Long = System.currentTimeMillis()

    @SerializedName("finishDate")
    val finishDate: Long = System.currentTimeMillis()

    @SerializedName("step")
    var step: Step? = null

    @SerializedName("activeConnection")
    var activeConnection: String? = null

    @SerializedName("location")
    var location: SimpleLocation? = null

    @SerializedName("error")
    var errorMessage: String? = null
        private set
}
