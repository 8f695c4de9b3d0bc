/*
 * Bundles one location fix with the phone state, the serving cell, a timestamp and a prebuilt JSON
 * object. toJson nests the fix's fields under "Location", puts jsonState as given under
 * "Subscriptions" and adds the timestamp; phoneState and mainCellInfo are held but never written.
 */
package com.bradania.engineer.Models.Models

import android.location.Location

import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.PState

import org.json.JSONObject

data class LocationState(val location: Location, val phoneState: PState, val mainCellInfo: CellInfo, val timeStamp: Long, val jsonState: JSONObject) {
    fun toJson(): JSONObject {
        val json = JSONObject()
        val jLocation = JSONObject()
        // Coordinates and altitude are passed to roundDouble with five places; accuracy and speed
        // with two.
        jLocation.put("Latitude", CommonUtils.roundDouble(location.latitude, 5))
        jLocation.put("Longitude", CommonUtils.roundDouble(location.longitude, 5))
        jLocation.put("Accuracy", CommonUtils.roundDouble(location.accuracy.toDouble(), 2))
        jLocation.put("Provider", location.provider)
        jLocation.put("Altitude", CommonUtils.roundDouble(location.altitude, 5))
        jLocation.put("Speed", CommonUtils.roundDouble(location.speed.toDouble(), 2))
        jLocation.put("Time", location.time)

        json.put("Location", jLocation)
        json.put("Subscriptions", jsonState)
        json.put("Timestamp", timeStamp)

        return json
    }
}
