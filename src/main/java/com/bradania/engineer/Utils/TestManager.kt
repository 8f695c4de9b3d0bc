/*
 * Holds one in-memory speed test result shared process-wide, null until set.
 */
package com.bradania.engineer.Utils

import com.bradania.engineer.Models.Repository.SpeedTestResultEntity

object TestManager {
    var currentSpeedTestResult: SpeedTestResultEntity? = null
}
