/*
 * Stand-in for the option models (marker, axes) of the chart library
 * com.github.aachartmodel.aainfographics (AAChartCore-Kotlin), which no registry here serves:
 * only the members the app calls, keeping what they are given.
 */
package com.github.aachartmodel.aainfographics.aaoptionsmodel

class AAMarker {
    var radius: Number? = null
    /**
     * The stub view ignores the symbol and draws circles, unlike Highcharts markers.
     */
    var symbol: String? = null

    fun radius(prop: Number): AAMarker { radius = prop; return this }
    fun symbol(prop: String): AAMarker { symbol = prop; return this }
}

class AAXAxis {
    var visible: Boolean? = null
    var labelsEnabled: Boolean? = null
    var min: Number? = null
    var max: Number? = null
}

class AAYAxis {
    var title: String? = null
    var min: Number? = null
    var max: Number? = null
}
