/*
 * Names four radio generations, and for each one gives a technology label and the label prefixes
 * shown before its signal level and quality readings.
 */
package com.bradania.engineer.views.fragments.coveragetest

enum class PhoneNetworkType {
    TYPE_2G,
    TYPE_3G,
    TYPE_4G,
    TYPE_5G;

    fun getString() : String {
        return when(this) {
            TYPE_2G -> "Gsm"
            TYPE_3G -> "Wcdma"
            TYPE_4G -> "Lte"
            TYPE_5G -> "Nr"
        }
    }

    /**
     * Here else can only be TYPE_5G, because the other three values are listed.
     */
    fun getSignalLevelPrefix() : String {
        return when(this) {
            TYPE_2G -> "RxLev:"
            TYPE_3G -> "RSCP:"
            TYPE_4G -> "RSRP:"
            else -> "ssRSRP:"
        }
    }

    /**
     * As with the level prefix, else covers only TYPE_5G.
     */
    fun getSignalQualityPrefix() : String {
        return when(this) {
            TYPE_2G -> "RxQual:"
            TYPE_3G -> "EcNo:"
            TYPE_4G -> "RSRQ:"
            else -> "ssRSRQ:"
        }
    }
}
