package com.bradania.engineer.Models.Models

import com.bradania.engineer.Utils.PState
import com.bradania.engineer.views.fragments.coveragetest.PhoneNetworkType

/**
 * Both pci and channelNumber must be non-null, because a null throws during construction.
 */
data class CellInfo(val signalLevel: Int, val signalQuality: Int, val pci: Int? = null, val channelNumber: Int? = null,
                    val networkType: PhoneNetworkType, val cellId: Long, val mcc: Int, val mnc: Int, val lac: Int, val snr: Int) {

    // pci times 2^32 plus channelNumber, so two cells that differ in either never share it
    val uniqueId: Long = (pci!!.toLong() shl 32) + channelNumber!!

    companion object {
        // Only pci, channelNumber, cellId, MCC and MNC come from tServingCellInfo; the other
        // fields come from the state itself.
        fun fromPhoneState(state: PState): CellInfo {
            return CellInfo(state.signalLevel, state.signalQuality, state.tServingCellInfo.getPCI(), state.tServingCellInfo.getChannelNumber(),
                    state.networkType, state.tServingCellInfo.getCellId(), state.tServingCellInfo.getMCC(), state.tServingCellInfo.getMNC(),
                    state.lac, state.SNR)
        }
    }
}
