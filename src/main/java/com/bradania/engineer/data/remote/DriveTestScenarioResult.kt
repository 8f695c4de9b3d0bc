/*
 * Describes one drive test scenario and the device it ran on, using the field names Gson writes
 * for the upload. Every value is either fixed or read when the object is constructed. These
 * readings come from android.os.Build, the app package and version, the battery level, stored
 * preferences and the current time. Each instance therefore reflects the moment it was created.
 */
package com.bradania.engineer.data.remote

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.bradania.engineer.App
import com.bradania.engineer.BuildConfig
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.Preferences
import java.text.SimpleDateFormat
import java.util.Locale

class DriveTestScenarioResult {

    @SerializedName("scenarioId")
    val id = 1

    @SerializedName("name")
    val name = "BradaNia"

    @SerializedName("city")
    var city: String? = null

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("clockMode")
    var clockMode = false
        private set

    @SerializedName("sendTestResults")
    val sendTestResults = true

    @SerializedName("sendTraceResults")
    var sendTraceResults = false
        private set

    @SerializedName("iterationCount")
    val iterationCount = 1

    /**
     * Taken from Preferences once, at construction; later changes to the preference do not affect
     * this instance.
     */
    @SerializedName("waitingTime")
    val waitingTime: Int = Preferences.waitingTime

    @SerializedName("createdDate")
    val createdDate = "2023-01-01T14:15:26"

    @SerializedName("isActive")
    val isActive = true

    @SerializedName("iterations")
    val iterations: ArrayList<DriveTestIterationResult> = arrayListOf()

    @SerializedName("charging")
    var isCharging = false
        private set

    @SerializedName("brand")
    val brand = Build.BRAND

    @SerializedName("device")
    val device = Build.DEVICE

    @SerializedName("hardware")
    val hardware = Build.HARDWARE

    @SerializedName("buildId")
    val buildId = Build.ID

    @SerializedName("packageName")
    val packageName = App.instance.packageName

    @SerializedName("version")
    val version = BuildConfig.VERSION_NAME

    /**
     * Joins the API level and the release name with a pipe; for example, 33 and "13" give "33|13".
     */
    @SerializedName("osVersion")
    val osVersion = Build.VERSION.SDK_INT.toString() + "|" + Build.VERSION.RELEASE

    @SerializedName("deviceInfo")
    val deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL

    @SerializedName("battery")
    val battery: Int = CommonUtils.getBatteryPercentage(App.instance.applicationContext)

    @SerializedName("uniqueId")
    val deviceUniqueId: String? = Preferences.uniqueID

    @SerializedName("finishTimestamp")
    val finishTimestamp = System.currentTimeMillis()

    @SerializedName("clientId")
    val clientId = 1

    /**
     * The "ZZZZ" pattern formats the default zone's current UTC offset in RFC 822 style, such as
     * "+0100".
     */
    @SerializedName("timezone")
    val timezone = SimpleDateFormat("ZZZZ", Locale.getDefault()).format(System.currentTimeMillis())

    @SerializedName("backup")
    private var backupTimestamp: Long? = null

}
