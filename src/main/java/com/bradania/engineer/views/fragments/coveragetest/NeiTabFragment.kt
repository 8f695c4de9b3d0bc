/*
 * Shows the serving cell and its neighbours for one location state, and plots recent signal levels
 * as a scatter chart. fillNeighbours runs once per state. It fills the serving-cell labels and
 * level bar, then filters and sorts the neighbour readings and appends them to chartSets by unique
 * cell id. It refreshes the list only when that list changed, and then calls updateNeiChart. The
 * caller's uniqueMainCells list is shared state: ids are appended to it, and getCellMapIndex and
 * indexToColor read it to color the list, the main-cell icon and the chart. onViewCreated must run
 * first, since it sets binding.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.bradania.engineer.Models.Models.LocationState
import com.bradania.engineer.Models.Models.NeiModel
import com.bradania.engineer.R
import com.bradania.engineer.Utils.EDebug
import com.bradania.engineer.Utils.getCellMapIndex
import com.bradania.engineer.Utils.getUniqueCellId
import com.bradania.engineer.Utils.indexToColor
import com.bradania.engineer.Utils.setTintColor
import com.bradania.engineer.Utils.PCellInfo
import com.bradania.engineer.databinding.FragmentNetTabBinding

class NeiTabFragment : Fragment(R.layout.fragment_net_tab) {
    private lateinit var binding: FragmentNetTabBinding
    private var neiAdapter: NeighboursAdapter? = null
    /**
     * Neighbour samples per unique cell id, kept across calls. This class only adds to the map,
     * and samples whose time stamp has left the chart window are skipped when plotting.
     */
    private val chartSets = HashMap<Long, ArrayList<NeiModel>>()
    /**
     * Neighbour list from the previous call, used to skip adapter updates when nothing changed.
     */
    private val lastNeighborList = ArrayList<PCellInfo>()
    /**
     * Width of the chart window in location states, which is also the x value of the newest point.
     */
    private val neiSignalChartCount = 100

    /**
     * Series count of the last full draw; a different count forces a full redraw instead of a data
     * refresh.
     */
    private var lastSeriesSize = 0


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind<FragmentNetTabBinding>(view)!!

        binding.rvNeiItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNeiItems.setHasFixedSize(true)
        // With no item animator, rows are replaced in place on each update without change
        // animations.
        binding.rvNeiItems.itemAnimator = null
    }

    fun fillNeighbours(
        state: LocationState,
        uniqueMainCells: ArrayList<Long>,
        cellColorsPalette: IntArray,
        locationStates: ArrayList<LocationState>
    ) {
        try {
            // Last two characters of the cell id, so 12345 gives "45". These are shown when pci
            // holds Integer.MAX_VALUE.
            val baseStationId = state.mainCellInfo.cellId.toString().takeLast(2)
            binding.tvLacValue.text = state.mainCellInfo.lac.toString()
            binding.tvCellId.text = state.mainCellInfo.cellId.toString()
            if (state.mainCellInfo.pci != null && state.mainCellInfo.pci == Integer.MAX_VALUE) {
                binding.tvCIValue.text = baseStationId
            } else {
                binding.tvCIValue.text = state.mainCellInfo.pci.toString()
            }
            binding.tvArfcn.text = state.mainCellInfo.channelNumber.toString()
            // The adapter is built once, on the first call, and is given the shared
            // uniqueMainCells list and the palette.
            if (neiAdapter == null) {
                neiAdapter = NeighboursAdapter(
                    arrayListOf(),
                    uniqueMainCells,
                    cellColorsPalette
                )
                binding.rvNeiItems.adapter = neiAdapter
            }

            // Integer.MAX_VALUE marks a missing reading, which is shown as "-" with an empty bar.
            if (state.mainCellInfo.signalLevel != Integer.MAX_VALUE) {
                binding.progressLevel.setProgress(getLevelProgress(state.mainCellInfo.signalLevel))
                binding.progressLevel.setIndicatorColor(
                    ContextCompat.getColor(
                        requireContext(),
                        getSignalStrengthColor(state.mainCellInfo)
                    )
                )
                binding.tvLevel.text = state.mainCellInfo.signalLevel.toString()
            } else {
                binding.tvLevel.text = "-"
                binding.progressLevel.setProgress(0)
            }
            if (state.mainCellInfo.signalQuality != Integer.MAX_VALUE) {
                binding.tvQuality.text = state.mainCellInfo.signalQuality.toString()
            } else {
                binding.tvQuality.text = "-"
            }

            // Keeps readings at or below -60 with a quality other than Int.MAX_VALUE, strongest
            // first. Levels -55, -110 and -80 become -80 then -110.
            val allCellInfoItems = PCellInfo.getNeighborCellInfoList(state.phoneState.tCellInfoList)
                .filter { it.signalLevel <= -60 }
                .filter { it.signalQuality == null || it.signalQuality != Int.MAX_VALUE }
                .sortedByDescending { it.signalLevel }

            // Only these readings feed chartSets; the list and the color map use allCellInfoItems.
            val cellInfoItems = allCellInfoItems
                .filter { it.nci > 0 }
                .filter { it.nci == null || it.nci != Integer.MAX_VALUE }


            // New ids are appended before any color lookup, so every neighbour has an index, and
            // ids already present keep their position and color.
            allCellInfoItems.forEach {
                val neighborCellId = it.getUniqueCellId()
                if (!uniqueMainCells.contains(neighborCellId)) {
                    uniqueMainCells.add(neighborCellId)
                }
            }

            // Each sample carries the state's time stamp so that updateNeiChart can place it on
            // the x axis.
            cellInfoItems.forEach {
                val neighborCellId = it.getUniqueCellId()
                if (chartSets.containsKey(neighborCellId)) {
                    chartSets[neighborCellId]?.add(
                        NeiModel(
                            state.timeStamp,
                            it
                        )
                    )
                } else {
                    chartSets[neighborCellId] =
                        arrayListOf(
                            NeiModel(
                                state.timeStamp,
                                it
                            )
                        )
                }
            }
            val mainCellIdIndex = getCellMapIndex(state.mainCellInfo.uniqueId, uniqueMainCells)

            binding.ivMainCell.setTintColor(indexToColor(mainCellIdIndex, cellColorsPalette))
            // A refresh is needed if the count differs or any position holds another cell or
            // level. The loop runs only when the sizes match, so indexing allCellInfoItems stays
            // in range.
            var refresh = lastNeighborList.size != allCellInfoItems.size
            if (!refresh)
                for (i in 0 until lastNeighborList.size)
                    if (lastNeighborList[i].uniqueId != allCellInfoItems[i].uniqueId ||
                        lastNeighborList[i].signalLevel != allCellInfoItems[i].signalLevel
                    ) {
                        refresh = true
                    }

            lastNeighborList.clear()
            lastNeighborList.addAll(allCellInfoItems)

            if (refresh) {
                neiAdapter?.updateItems(allCellInfoItems)
            }

            // The chart is rebuilt on every call, even when the list was not refreshed.
            updateNeiChart(locationStates, cellColorsPalette, uniqueMainCells)
        } catch (ex: Exception) {
            // Any exception while filling the view is logged and the rest of this update is
            // skipped.
            EDebug.l(ex)
        }
    }

    /**
     * Builds one scatter series per neighbour cell in chartSets and one per serving cell seen in
     * the last neiSignalChartCount states. It then redraws or refreshes the chart.
     */
    private fun updateNeiChart(
        locationStates: ArrayList<LocationState>,
        cellColorsPalette: IntArray,
        uniqueMainCells: ArrayList<Long>
    ) {
        val aaSeries = ArrayList<AASeriesElement>()
        val mainCellDataSet = HashMap<Long, ArrayList<Array<Int>>>()

        // The newest state gets x = neiSignalChartCount, and each older state is one lower. With
        // three states the points land at 100, 99 and 98, so a short history sits at the right
        // edge.
        locationStates.takeLast(neiSignalChartCount).reversed().forEachIndexed { index, item ->
            val xPosition = neiSignalChartCount - index
            if (!mainCellDataSet.containsKey(item.mainCellInfo.uniqueId)) {
                mainCellDataSet[item.mainCellInfo.uniqueId] = ArrayList()
            }
            mainCellDataSet[item.mainCellInfo.uniqueId]?.add(
                arrayOf(xPosition, item.mainCellInfo.signalLevel)
            )
        }

        this.chartSets.keys.forEach {
            val neighbourSamples = this.chartSets[it]!!

            val nPCellDataSet = ArrayList<Array<Int>>()

            neighbourSamples.forEach {  // transfer cellInfo to chart double array
                var xPosition = -1
                // Looks up the x of the state with this sample's time stamp. Samples outside the
                // window keep -1 and are not plotted.
                locationStates.takeLast(neiSignalChartCount).reversed().forEachIndexed { index, item ->
                    // keep the first matching position only
                    if (xPosition == -1 && it.timeStamp == item.timeStamp) {
                        xPosition = (neiSignalChartCount - index)
                        // This return only ends the current lambda call. The xPosition == -1 check
                        // is what keeps the first match.
                        return@forEachIndexed
                    }
                }

                if (xPosition > 0)
                    nPCellDataSet.add(arrayOf(xPosition, it.pCellInfo.signalLevel))
            }

            val mainPCellIdIndex = getCellMapIndex(
                it,
                uniqueMainCells
            )

            // For an opaque ARGB color, toHexString of 0xFF3366CC gives ff3366cc, and substring(2)
            // drops the alpha to leave 3366cc.
            val currentDataLineColor =
                Integer.toHexString(indexToColor(mainPCellIdIndex, cellColorsPalette)).substring(2)
            aaSeries.add(
                AASeriesElement()
                    .type(AAChartType.Scatter)
                    .step(true).marker(AAMarker().radius(2).symbol("circle"))
                    .data(nPCellDataSet.toArray()).color("#$currentDataLineColor")
            )

        }

        // Serving-cell series are added after the neighbour series and use larger markers.
        mainCellDataSet.keys.forEach {
            val mainPCellIdIndex = getCellMapIndex(
                it,
                uniqueMainCells
            )
            val currentMainDataLineColor =
                Integer.toHexString(indexToColor(mainPCellIdIndex, cellColorsPalette)).substring(2)
            aaSeries.add(
                AASeriesElement()
                    .type(AAChartType.Scatter)
                    .marker(AAMarker().radius(4).symbol("circle"))
                    .step(true)
                    .data(mainCellDataSet[it]!!.toArray())
                    .color("#$currentMainDataLineColor")
            )
        }

        // A full draw sets the fixed y range -125 to -50 and hides axes, legend and tooltips.
        // Otherwise only the new series data is passed to the existing chart.
        if (lastSeriesSize != aaSeries.size) {
            lastSeriesSize = aaSeries.size
            val aaChartModel = AAChartModel()
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .chartType(AAChartType.Scatter)
                .xAxisLabelsEnabled(false)
                .yAxisTitle("")
                .xAxisVisible(false)
                .yAxisMax(-50)
                .yAxisMin(-125)
                .tooltipEnabled(false)
                .series(aaSeries.toArray())

            val aaOptions: AAOptions = aaChartModel.aa_toAAOptions()
            // The x range is fixed to 0..neiSignalChartCount, so points keep their window position
            // however many states exist.
            aaOptions.xAxis!!.min = 0
            aaOptions.xAxis!!.max = neiSignalChartCount

            binding.aaChartView.aa_drawChartWithChartOptions(aaOptions)
        } else {
            binding.aaChartView.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                aaSeries.toTypedArray(),
                false
            )
        }
    }
}
