/*
 * Stand-in for the chart model, options and series of the chart library
 * com.github.aachartmodel.aainfographics (AAChartCore-Kotlin), which no registry here serves:
 * only the members the app calls. They keep the options they are given; AAChartView draws them.
 */
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

/**
 * Only Scatter exists here, while the library's enum lists many chart types, such as Line and
 * Column.
 */
enum class AAChartType(val value: String) {
    Scatter("scatter")
}

class AAChartModel {
    var chartType: AAChartType? = null
    var dataLabelsEnabled: Boolean? = null
    var legendEnabled: Boolean? = null
    var tooltipEnabled: Boolean? = null
    var xAxisLabelsEnabled: Boolean? = null
    var xAxisVisible: Boolean? = null
    var yAxisTitle: String? = null
    var yAxisMax: Number? = null
    var yAxisMin: Number? = null
    var series: Array<Any>? = null

    fun chartType(prop: AAChartType): AAChartModel { chartType = prop; return this }
    fun dataLabelsEnabled(prop: Boolean): AAChartModel { dataLabelsEnabled = prop; return this }
    fun legendEnabled(prop: Boolean): AAChartModel { legendEnabled = prop; return this }
    fun tooltipEnabled(prop: Boolean): AAChartModel { tooltipEnabled = prop; return this }
    fun xAxisLabelsEnabled(prop: Boolean): AAChartModel { xAxisLabelsEnabled = prop; return this }
    fun xAxisVisible(prop: Boolean): AAChartModel { xAxisVisible = prop; return this }
    fun yAxisTitle(prop: String): AAChartModel { yAxisTitle = prop; return this }
    fun yAxisMax(prop: Number): AAChartModel { yAxisMax = prop; return this }
    fun yAxisMin(prop: Number): AAChartModel { yAxisMin = prop; return this }
    fun series(prop: Array<Any>): AAChartModel { series = prop; return this }
}

class AASeriesElement {
    var type: AAChartType? = null
    var step: Any? = null
    var marker: AAMarker? = null
    var data: Array<Any>? = null
    var color: Any? = null

    fun type(prop: AAChartType): AASeriesElement { type = prop; return this }
    fun step(prop: Any): AASeriesElement { step = prop; return this }
    fun marker(prop: AAMarker): AASeriesElement { marker = prop; return this }
    fun data(prop: Array<Any>): AASeriesElement { data = prop; return this }
    fun color(prop: Any): AASeriesElement { color = prop; return this }
}

/**
 * Here the chart type and the enabled flags are flat fields, while the library's AAOptions keeps
 * them in nested chart, legend and tooltip objects.
 */
class AAOptions {
    var chartType: AAChartType? = null
    var dataLabelsEnabled: Boolean? = null
    var legendEnabled: Boolean? = null
    var tooltipEnabled: Boolean? = null
    var xAxis: AAXAxis? = null
    var yAxis: AAYAxis? = null
    var series: Array<Any>? = null
}

fun AAChartModel.aa_toAAOptions(): AAOptions {
    val model = this
    return AAOptions().apply {
        chartType = model.chartType
        dataLabelsEnabled = model.dataLabelsEnabled
        legendEnabled = model.legendEnabled
        tooltipEnabled = model.tooltipEnabled
        xAxis = AAXAxis().apply {
            visible = model.xAxisVisible
            labelsEnabled = model.xAxisLabelsEnabled
        }
        yAxis = AAYAxis().apply {
            title = model.yAxisTitle
            min = model.yAxisMin
            max = model.yAxisMax
        }
        series = model.series
    }
}
