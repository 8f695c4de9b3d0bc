/*
 * Pairs a timestamp with one PCellInfo value in an immutable data record.
 */
package com.bradania.engineer.Models.Models

import com.bradania.engineer.Utils.PCellInfo

data class NeiModel (val timeStamp: Long, val pCellInfo: PCellInfo)
