/*
 * Builds the coverage test screen around a CoverageStates object, which owns the collected
 * location states, the metric picker, the bar labels and the map, and is handed addState as its
 * callback for each new state. Each state fills the serving-cell fields, the signal bars for the
 * chosen metric, the neighbour list and a scatter chart of the serving cell's level. The cell-id
 * list and colour palette of CoverageStates are shared with the neighbour adapter and the chart.
 * When the view is destroyed, collection stops and a copy of the states goes to ApiClient before
 * the list is cleared.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradania.engineer.Models.Models.CellInfo
import com.bradania.engineer.Models.Models.LocationState
import com.bradania.engineer.R
import com.bradania.engineer.Utils.PCellInfo
import com.bradania.engineer.Utils.getCellMapIndex
import com.bradania.engineer.Utils.getUniqueCellId
import com.bradania.engineer.Utils.indexToColor
import com.bradania.engineer.Utils.setTintColor
import com.bradania.engineer.data.remote.ApiClient
import com.bradania.engineer.databinding.FragmentCoverageTestBinding
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.google.android.gms.maps.SupportMapFragment
import kotlin.math.roundToInt

/**
 * Coverage test: a state (location, serving cell, neighbours) is read at each new location; the
 * screen shows the last one, and the states collected go to the coverage logger when it closes.
 */
class CoverageTestFragment : Fragment(R.layout.fragment_coverage_test) {

    private lateinit var binding: FragmentCoverageTestBinding
    private lateinit var neiAdapter: NeighboursAdapter
    private lateinit var coverage: CoverageStates

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)!!
        // The first lambda redraws the bars from the newest state's serving cell and does nothing
        // while no state exists; it reads the coverage field when it runs, not when it is created.
        coverage = CoverageStates(requireContext(), childFragmentManager, binding.btnPickMetric, binding.tvMetric,
            listOf(binding.tvBar1, binding.tvBar2, binding.tvBar3, binding.tvBar4, binding.tvBar5, binding.tvBar6),
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment,
            { coverage.locationStates.lastOrNull()?.let { state -> showSignal(state.mainCellInfo) } }, ::addState)
        // The adapter gets the same uniqueMainCells list and palette that showNeighbours and
        // updateChart use, so cells can be coloured from one set of indexes.
        neiAdapter = NeighboursAdapter(arrayListOf(), coverage.uniqueMainCells, coverage.cellColorsPalette)
        binding.rvNeiItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNeiItems.adapter = neiAdapter
        binding.btnMap.setOnClickListener { show(binding.containerMap) }
        binding.btnNeighbours.setOnClickListener { show(binding.containerNei) }
        binding.btnClear.setOnClickListener { coverage.clear() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Collection stops before the states are sent. A copy is sent because the list is cleared
        // right after, and clear() would otherwise empty what was handed over.
        coverage.stop()
        ApiClient.getInstance().sendCoverageTestResult(ArrayList(coverage.locationStates))
        coverage.locationStates.clear()
    }

    /** Map and Neighbours each show their own container and hide the other. */
    private fun show(container: View) {
        binding.containerMap.visibility = if (container == binding.containerMap) View.VISIBLE else View.GONE
        binding.containerNei.visibility = if (container == binding.containerNei) View.VISIBLE else View.GONE
    }

    private fun addState(state: LocationState) {
        // The callback can arrive while the fragment has no view, when binding would refer to
        // views no longer shown; such a state is not displayed.
        if (view == null) return
        val cell = state.mainCellInfo
        binding.tvNetwork.text = cell.networkType.getString()
        binding.tvLac.text = cell.lac.orDash()
        // An LTE cell id joins the eNB id and, in its lowest 8 bits, the cell within it.
        val isLte = cell.networkType == PhoneNetworkType.TYPE_4G
        // Example: cell id 1,234,567 (4822 × 256 + 135) shows eNB 4822 and CI 135. Other network
        // types show '-' for eNB and the whole id as CI.
        binding.tvENB.text = if (isLte) (cell.cellId shr 8).toString() else "-"
        binding.tvCI.text = (if (isLte) cell.cellId and 0xFF else cell.cellId).toString()
        binding.tvPCI.text = cell.pci.orDash()
        binding.tvF.text = cell.channelNumber.orDash()
        binding.tvRSRP.text = "${cell.networkType.getSignalLevelPrefix()} ${cell.signalLevel.orDash()}"
        binding.tvRSRQ.text = "${cell.networkType.getSignalQualityPrefix()} ${cell.signalQuality.orDash()}"
        binding.tvSNR.text = cell.snr.orDash()
        // Accuracy is rounded to whole metres, so 2.6 shows as '3 m'.
        binding.tvGPS.text = "${state.location.accuracy.roundToInt()} m"
        showSignal(cell)
        showNeighbours(state)
        updateChart()
    }

    /** The bars for the chosen metric. */
    private fun showSignal(cell: CellInfo) {
        // Of the seven bar views, the first bars are shown and the rest made INVISIBLE so they
        // keep their space, all in the one colour chosen for that count. A count of 7 or more
        // lights all of them, and 0 shows the no-signal text.
        val bars = getVisibleBarsCount(coverage.metric, cell)
        val color = ContextCompat.getColor(requireContext(), getIndexColor(bars))
        listOf(binding.ivSignal1, binding.ivSignal2, binding.ivSignal3, binding.ivSignal4,
            binding.ivSignal5, binding.ivSignal6, binding.ivSignal7).forEachIndexed { i, bar ->
            bar.visibility = if (i < bars) View.VISIBLE else View.INVISIBLE
            bar.setBackgroundColor(color)
        }
        binding.tvNoSignal.visibility = if (bars == 0) View.VISIBLE else View.GONE
    }

    private fun showNeighbours(state: LocationState) {
        val cell = state.mainCellInfo
        binding.tvTechInfo.text = listOfNotNull(state.phoneState.tNetworkOperatorName, cell.networkType.getString()).joinToString(" ")
        binding.ivMainCell.setTintColor(indexToColor(getCellMapIndex(cell.uniqueId, coverage.uniqueMainCells), coverage.cellColorsPalette))
        binding.tvLacValue.text = cell.lac.orDash()
        binding.tvCellId.text = cell.cellId.toString()
        binding.tvCIValue.text = cell.pci.orDash()
        binding.tvArfcn.text = cell.channelNumber.orDash()
        binding.progressLevel.progress = getLevelProgress(cell.signalLevel)
        binding.progressLevel.setIndicatorColor(ContextCompat.getColor(requireContext(), getSignalStrengthColor(cell)))
        binding.tvLevel.text = cell.signalLevel.orDash()
        binding.tvQuality.text = cell.signalQuality.orDash()

        // A null neighbour list counts as empty; neighbours are listed strongest first.
        val neighbours = PCellInfo.getNeighborCellInfoList(state.phoneState.tCellInfoList).orEmpty()
            .sortedByDescending { it.signalLevel }
        // Each neighbour's id is appended once, which gives it a fixed index and so a fixed
        // palette colour for later states.
        neighbours.forEach { if (!coverage.uniqueMainCells.contains(it.getUniqueCellId())) coverage.uniqueMainCells.add(it.getUniqueCellId()) }
        neiAdapter.updateItems(neighbours)
    }

    /** The serving cell's level over the last states, one series per cell in the cell's colour. */
    private fun updateChart() {
        val points = LinkedHashMap<Long, ArrayList<Array<Int>>>()
        // x is the state's position, from 1, among the last 100 states, and keys keep the order in
        // which cells first appear. A level of Int.MAX_VALUE is left out but still uses its x,
        // leaving a gap. With 150 states, the 51st is x = 1.
        coverage.locationStates.takeLast(CHART_STATES).forEachIndexed { x, state ->
            if (state.mainCellInfo.signalLevel != Int.MAX_VALUE) {
                points.getOrPut(state.mainCellInfo.uniqueId) { ArrayList() }.add(arrayOf(x + 1, state.mainCellInfo.signalLevel))
            }
        }
        // The colour int becomes hex and its first two characters, the alpha byte, are dropped:
        // 0xFF3366CC gives 'ff3366cc', then '#3366cc'.
        val series = points.map { (cellId, data) ->
            val color = Integer.toHexString(indexToColor(getCellMapIndex(cellId, coverage.uniqueMainCells), coverage.cellColorsPalette)).substring(2)
            AASeriesElement().type(AAChartType.Scatter).marker(AAMarker().radius(4).symbol("circle"))
                .data(data.toArray()).color("#$color")
        }
        val options = AAChartModel()
            .chartType(AAChartType.Scatter)
            .dataLabelsEnabled(false)
            .legendEnabled(false)
            .tooltipEnabled(false)
            .xAxisLabelsEnabled(false)
            .xAxisVisible(false)
            .yAxisTitle("")
            .yAxisMax(-50)
            .yAxisMin(-125)
            .series(series.toTypedArray())
            .aa_toAAOptions()
        // The x axis is fixed at 0 to 100 on the converted options, so points keep their place
        // while fewer than 100 states exist; the y axis is fixed at −125 to −50.
        options.xAxis!!.min = 0
        options.xAxis!!.max = CHART_STATES
        binding.aaChartView.aa_drawChartWithChartOptions(options)
    }

    /** Int.MAX_VALUE and null mean not available. */
    private fun Int?.orDash(): String = if (this == null || this == Int.MAX_VALUE) "-" else toString()

    companion object {
        // How many of the latest states the chart shows, and the width of its x axis.
        private const val CHART_STATES = 100
    }
}
