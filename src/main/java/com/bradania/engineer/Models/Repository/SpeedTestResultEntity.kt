/*
 * Holds one speed test result as mutable, mostly nullable fields, with the location category kept
 * as a LocationTypes ordinal Int rather than the enum itself. The two helper methods turn that Int
 * back into a category by comparing it against each ordinal in turn. One gives a localized label
 * and the other sets an icon on an ImageView.
 */
package com.bradania.engineer.Models.Repository

import android.content.Context
import android.widget.ImageView
import com.bradania.engineer.R

/**
 * Every parameter has a default, so an empty instance can be built; locationType defaults to the
 * INDOOR ordinal, 0.
 */
data class SpeedTestResultEntity(
        var timeStamp: Long = 0,
        var wifiSpeed: Double? = null,
        var downloadSpeed: Double? = null,
        var uploadSpeed: Double? = null,
        var ping: Int? = null,
        var jitter: Int? = null,
        var packetLoss: Double? = null,
        var connectionType: Int? = null,
        var serverCity: String? = null,
        var serverCountryCode: String? = null,
        var ipAddress: String? = null,
        var wifiWarning: String? = null,
        var locationType: Int = LocationTypes.INDOOR.ordinal,
        var userCity: String? = null,
        var providerName: String? = null,
        var wifiName: String? = null,
        var uuid: String? = null,
        var locationLatitude: Float? = null,
        var locationAltitude: Double? = null,
        var locationLongitude: Float? = null,
        var locationAccuracy: Float? = null,
        var locationSpeed: Float? = null
) {

    fun getLocationTypeString(context: Context): String {
        // Matching is by ordinal position, so reordering LocationTypes would change which stored
        // values map to which label.
        if (locationType == LocationTypes.INDOOR.ordinal) {
            return context.getString(R.string.location_type_indoor)
        } else if (locationType == LocationTypes.OUTDOOR.ordinal) {
            return context.getString(R.string.location_type_outdoor)
        } else if (locationType == LocationTypes.CAR.ordinal) {
            return context.getString(R.string.location_type_car)
        } else if (locationType == LocationTypes.TRAIN.ordinal) {
            return context.getString(R.string.location_type_train)
        }
        // Any value outside the four ordinals, such as 7 or -1, gets the indoor label.
        return context.getString(R.string.location_type_indoor)
    }

    /**
     * Unlike getLocationTypeString, a value outside the four ordinals sets nothing, so the
     * ImageView keeps whatever image it already had.
     */
    fun loadLocationTypeIcon(imageView: ImageView) {
        if (locationType == LocationTypes.INDOOR.ordinal) {
            imageView.setImageResource(R.drawable.ic_location_type_indoor)
        } else if (locationType == LocationTypes.OUTDOOR.ordinal) {
            imageView.setImageResource(R.drawable.ic_location_type_outdoor)
        } else if (locationType == LocationTypes.CAR.ordinal) {
            imageView.setImageResource(R.drawable.ic_location_type_car)
        } else if (locationType == LocationTypes.TRAIN.ordinal) {
            imageView.setImageResource(R.drawable.ic_location_type_bus)
        }
    }
}
