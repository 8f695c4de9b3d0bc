/*
 * Lists the four metrics and maps each to its localized label from string resources.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.content.Context
import com.bradania.engineer.R

enum class Metrics {
    LEVEL, QUALITY, CELL, TECH;

    fun getString(context: Context): String = when (this) {
        LEVEL -> context.getString(R.string.common_level)
        QUALITY -> context.getString(R.string.common_quality)
        CELL -> context.getString(R.string.common_cell)
        TECH -> context.getString(R.string.common_tech)
    }

}
