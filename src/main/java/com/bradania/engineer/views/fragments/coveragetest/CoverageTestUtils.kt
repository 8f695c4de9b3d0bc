/*
 * Turns cell measurements into a rating of 0 to 7 bars and into the colour or circle resource that
 * shows it. The seven getBarN functions give the lower bound of bar N for a metric and network
 * type. getVisibleBarsCount finds which pair of bounds holds the cell's level or quality, and the
 * colour and circle lookups map that count onto resources. Neighbour cells name their technology
 * as a string and are placed on the same level bounds directly. The functions are top-level and
 * keep no state.
 */
package com.bradania.engineer.views.fragments.coveragetest

import com.bradania.engineer.Models.Models.CellInfo
import com.bradania.engineer.R
import com.bradania.engineer.Utils.PCellInfo
import com.bradania.engineer.Utils.PState

/**
 * Lower bound of bar 1. LEVEL, CELL and TECH share one set of bounds, and QUALITY has its own. For
 * 2G quality the bounds fall from 7 at bar 1 to 1 at bar 7, while every other set rises from bar 1
 * to bar 7.
 */
fun getBar1Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> -113
            PhoneNetworkType.TYPE_3G -> -115
            else -> -120
        }
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 7
            PhoneNetworkType.TYPE_3G -> -24
            else -> -20
        }
    }
}

fun getBar2Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G, PhoneNetworkType.TYPE_3G -> -105
            else -> -110
        }
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 6
            else -> -18
        }
    }
}

fun getBar3Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G, PhoneNetworkType.TYPE_3G -> -95
            else -> -100
        }
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 5
            else -> -15
        }
    }
}

/**
 * From bar 4 up, the level bounds no longer depend on the network type.
 */
fun getBar4Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> -90
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 4
            else -> -12
        }
    }
}

fun getBar5Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> -80
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 3
            else -> -10
        }
    }
}

fun getBar6Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> -70
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 2
            else -> -8
        }
    }
}

fun getBar7Value(metric: Metrics, phoneNetworkType: PhoneNetworkType): Int {
    return when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> -60
        Metrics.QUALITY -> when (phoneNetworkType) {
            PhoneNetworkType.TYPE_2G -> 1
            PhoneNetworkType.TYPE_3G -> -4
            else -> -6
        }
    }
}

fun getLevelProgress(value: Int): Int {
    // Maps -130 to 0 and each 0.75 above it to one percent, so -100 gives 30 / 0.75 = 40, and -55
    // or above is clamped to 100. Values below -130, and Int.MAX_VALUE, whose sum overflows to a
    // negative, give 0.
    return ((value + 130) / 0.75).toInt().coerceAtMost(100).coerceAtLeast(0)
}

/**
 * Uses the signal level for LEVEL, CELL and TECH and the quality for QUALITY, then finds the
 * half-open range from bar N up to bar N+1 that holds it. For example, a 3G level of -100 lies in
 * -105 until -95 and gets 2 bars, while anything below bar 1 gets 0.
 */
fun getVisibleBarsCount(metric: Metrics, cellInfo: CellInfo): Int {
    val valueToCompare = when (metric) {
        Metrics.LEVEL, Metrics.CELL, Metrics.TECH -> cellInfo.signalLevel
        else -> cellInfo.signalQuality
    }

    // Int.MAX_VALUE itself is left out by the last until and falls through to 0. With 2G quality
    // the falling bounds make the ranges for 1 to 6 bars empty, so this result is replaced below.
    val result = when (valueToCompare) {
        in Int.MIN_VALUE until getBar1Value(metric, cellInfo.networkType) -> 0
        in getBar1Value(metric, cellInfo.networkType) until getBar2Value(metric, cellInfo.networkType) -> 1
        in getBar2Value(metric, cellInfo.networkType) until getBar3Value(metric, cellInfo.networkType) -> 2
        in getBar3Value(metric, cellInfo.networkType) until getBar4Value(metric, cellInfo.networkType) -> 3
        in getBar4Value(metric, cellInfo.networkType) until getBar5Value(metric, cellInfo.networkType) -> 4
        in getBar5Value(metric, cellInfo.networkType) until getBar6Value(metric, cellInfo.networkType) -> 5
        in getBar6Value(metric, cellInfo.networkType) until getBar7Value(metric, cellInfo.networkType) -> 6
        in getBar7Value(metric, cellInfo.networkType) until Int.MAX_VALUE -> 7
        else -> 0
    }

    // For 2G quality a lower value means a better signal, so the bar count is inverted
    if (metric == Metrics.QUALITY && cellInfo.networkType == PhoneNetworkType.TYPE_2G) {
        // Quality 1 gives 7 bars and 7 gives 1, while 0, negatives and values above 7 give 0.
        return when (cellInfo.signalQuality) {
            1 -> 7
            2 -> 6
            3 -> 5
            4 -> 4
            5 -> 3
            6 -> 2
            7 -> 1
            else -> 0
        }
    }

    return result
}

/**
 * Always rates by level, whatever metric the screen shows, and 0 and 1 bars share signal_bar_1.
 */
fun getSignalStrengthColor(cellInfo: CellInfo): Int {
    return when (getVisibleBarsCount(Metrics.LEVEL, cellInfo)) {
        2 -> R.color.signal_bar_2
        3 -> R.color.signal_bar_3
        4 -> R.color.signal_bar_4
        5 -> R.color.signal_bar_5
        6 -> R.color.signal_bar_6
        7 -> R.color.signal_bar_7
        else -> R.color.signal_bar_1
    }
}

/**
 * Gives a neighbour the same colour that getSignalStrengthColor gives for the same bar count,
 * judged from signalLevel alone. Any type string other than the three listed is rated on the 5G
 * bounds. For example, "Lte" at -108 lies in -110 until -100 and gets signal_bar_2.
 */
fun getNeighbourColor(cellInfo: PCellInfo): Int {
    val networkType = when(cellInfo.type) {
        "Gsm" -> PhoneNetworkType.TYPE_2G
        "Wcdma" -> PhoneNetworkType.TYPE_3G
        "Lte" -> PhoneNetworkType.TYPE_4G
        else -> PhoneNetworkType.TYPE_5G
    }
    // The first two ranges both give signal_bar_1, just as 0 and 1 bars do elsewhere, and
    // Int.MAX_VALUE falls to the else.
    return when (cellInfo.signalLevel) {
        in Int.MIN_VALUE until getBar1Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_1
        in getBar1Value(Metrics.LEVEL, networkType) until getBar2Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_1
        in getBar2Value(Metrics.LEVEL, networkType) until getBar3Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_2
        in getBar3Value(Metrics.LEVEL, networkType) until getBar4Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_3
        in getBar4Value(Metrics.LEVEL, networkType) until getBar5Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_4
        in getBar5Value(Metrics.LEVEL, networkType) until getBar6Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_5
        in getBar6Value(Metrics.LEVEL, networkType) until getBar7Value(Metrics.LEVEL, networkType) -> R.color.signal_bar_6
        in getBar7Value(Metrics.LEVEL, networkType) until Int.MAX_VALUE -> R.color.signal_bar_7
        else -> R.color.signal_bar_1
    }
}

/**
 * Any index outside 2 to 7, including 0 and negatives, gets signal_bar_1.
 */
fun getIndexColor(index: Int): Int {
    return when (index) {
        2 -> R.color.signal_bar_2
        3 -> R.color.signal_bar_3
        4 -> R.color.signal_bar_4
        5 -> R.color.signal_bar_5
        6 -> R.color.signal_bar_6
        7 -> R.color.signal_bar_7
        else -> R.color.signal_bar_1
    }
}

/**
 * Works like getSignalStrengthColor but uses the given metric, so 2G QUALITY gets the inverted
 * count.
 */
fun getSignalStrengthCircle(metric: Metrics, cellInfo: CellInfo): Int {
    return when (getVisibleBarsCount(metric, cellInfo)) {
        2 -> R.drawable.ic_circle_bar_2
        3 -> R.drawable.ic_circle_bar_3
        4 -> R.drawable.ic_circle_bar_4
        5 -> R.drawable.ic_circle_bar_5
        6 -> R.drawable.ic_circle_bar_6
        7 -> R.drawable.ic_circle_bar_7
        else -> R.drawable.ic_circle_bar_1
    }
}

/**
 * Rates the technology rather than the signal: 3G, 4G and 5G get circles 2 to 4, and 2G or any
 * other type gets circle 1.
 */
fun getTechCircle(state: PState): Int {
    return when (state.networkType) {
        PhoneNetworkType.TYPE_3G -> R.drawable.ic_circle_bar_2
        PhoneNetworkType.TYPE_4G -> R.drawable.ic_circle_bar_3
        PhoneNetworkType.TYPE_5G -> R.drawable.ic_circle_bar_4
        else -> R.drawable.ic_circle_bar_1
    }
}
