package com.bradania.engineer.views.fragments.coveragetest

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradania.engineer.Helpers.LocationHelpers.ILocationCallback
import com.bradania.engineer.Helpers.LocationHelpers.ILocationHelper
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperFactory
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperType
import com.bradania.engineer.Models.Models.CellInfo
import com.bradania.engineer.Models.Models.LocationState
import com.bradania.engineer.R
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.PCellInfo
import com.bradania.engineer.Utils.PState
import com.bradania.engineer.Utils.SimCardsHelper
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
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

/**
 * Coverage test: a state (location, serving cell, neighbours) is read at each new location; the
 * screen shows the last one, and the states collected go to the coverage logger when it closes.
 */
class CoverageTestFragment : Fragment(R.layout.fragment_coverage_test) {

    private lateinit var binding: FragmentCoverageTestBinding
    private lateinit var cellColorsPalette: IntArray
    private lateinit var neiAdapter: NeighboursAdapter
    private lateinit var pState: PState
    private var locationHelper: ILocationHelper? = null
    /** Reading a state may wait for the radio, so it is done off the main thread. */
    private var stateReader: ExecutorService? = null
    private val locationStates = ArrayList<LocationState>()
    /** Serving and neighbour cells in the order first seen; the index picks the cell's colour. */
    private val uniqueMainCells = ArrayList<Long>()
    private var metric = Metrics.LEVEL

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind(view)!!
        val colors = resources.obtainTypedArray(R.array.neighbour_colors)
        cellColorsPalette = IntArray(colors.length()) { colors.getColor(it, 0) }
        colors.recycle()
        neiAdapter = NeighboursAdapter(arrayListOf(), uniqueMainCells, cellColorsPalette)
        binding.rvNeiItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNeiItems.adapter = neiAdapter
        binding.tvMetric.text = metric.getString(requireContext())
        binding.btnPickMetric.setOnClickListener {
            PickMetricBottomSheet.show(childFragmentManager, metric.ordinal, getString(R.string.pick_metric),
                Metrics.values().mapTo(ArrayList()) { it.getString(requireContext()) }) {
                metric = Metrics.values()[it]
                binding.tvMetric.text = metric.getString(requireContext())
                locationStates.lastOrNull()?.let { state -> showSignal(state.mainCellInfo) }
            }
        }

        val context = requireContext().applicationContext
        pState = PState.getPStatePerSIMList(context).first()
        val reader = Executors.newSingleThreadExecutor()
        stateReader = reader
        val type = if (CommonUtils.isGooglePlayServicesAvailable(context)) LocationHelperType.SC_MAIN
        else LocationHelperType.SC_OLD_LOCATION_MANAGER
        locationHelper = LocationHelperFactory.createByType(context, type).apply {
            requestPeriodicLocation(STATE_INTERVAL_MS, object : ILocationCallback {
                override fun onNewLocation(location: Location) {
                    reader.execute {
                        readState(context, location)?.let { state -> view.post { addState(state) } }
                    }
                }

                override fun onFailed(message: String) {}
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        locationHelper?.stopLocationUpdates()
        stateReader?.shutdownNow()
        ApiClient.getInstance().sendCoverageTestResult(ArrayList(locationStates))
        locationStates.clear()
    }

    /** Null while the phone reports no serving cell. */
    private fun readState(context: Context, location: Location): LocationState? {
        pState.generateNewState(context)
        val state = PState(pState)
        if (state.tServingCellInfo == null) return null
        return LocationState(location, state, CellInfo.fromPhoneState(state), System.currentTimeMillis(),
            SimCardsHelper.getSubscriptionsPStateInfo(context) ?: JSONObject())
    }

    private fun addState(state: LocationState) {
        if (view == null) return
        locationStates.add(state)
        val cell = state.mainCellInfo
        if (!uniqueMainCells.contains(cell.uniqueId)) uniqueMainCells.add(cell.uniqueId)
        binding.tvNetwork.text = cell.networkType.getString()
        binding.tvLac.text = cell.lac.orDash()
        // An LTE cell id joins the eNB id and, in its lowest 8 bits, the cell within it.
        val isLte = cell.networkType == PhoneNetworkType.TYPE_4G
        binding.tvENB.text = if (isLte) (cell.cellId shr 8).toString() else "-"
        binding.tvCI.text = (if (isLte) cell.cellId and 0xFF else cell.cellId).toString()
        binding.tvPCI.text = cell.pci.orDash()
        binding.tvF.text = cell.channelNumber.orDash()
        binding.tvRSRP.text = "${cell.networkType.getSignalLevelPrefix()} ${cell.signalLevel.orDash()}"
        binding.tvRSRQ.text = "${cell.networkType.getSignalQualityPrefix()} ${cell.signalQuality.orDash()}"
        binding.tvSNR.text = cell.snr.orDash()
        binding.tvGPS.text = "${state.location.accuracy.roundToInt()} m"
        showSignal(cell)
        showNeighbours(state)
        updateChart()
    }

    /** The bars and their thresholds for the chosen metric. */
    private fun showSignal(cell: CellInfo) {
        val bars = getVisibleBarsCount(metric, cell)
        val color = ContextCompat.getColor(requireContext(), getIndexColor(bars))
        listOf(binding.ivSignal1, binding.ivSignal2, binding.ivSignal3, binding.ivSignal4,
            binding.ivSignal5, binding.ivSignal6, binding.ivSignal7).forEachIndexed { i, bar ->
            bar.visibility = if (i < bars) View.VISIBLE else View.INVISIBLE
            bar.setBackgroundColor(color)
        }
        binding.tvNoSignal.visibility = if (bars == 0) View.VISIBLE else View.GONE
        val thresholds = listOf(::getBar2Value, ::getBar3Value, ::getBar4Value, ::getBar5Value, ::getBar6Value, ::getBar7Value)
        listOf(binding.tvBar1, binding.tvBar2, binding.tvBar3, binding.tvBar4, binding.tvBar5, binding.tvBar6)
            .forEachIndexed { i, tv -> tv.text = thresholds[i](metric, cell.networkType).toString() }
    }

    private fun showNeighbours(state: LocationState) {
        val cell = state.mainCellInfo
        binding.tvTechInfo.text = listOfNotNull(state.phoneState.tNetworkOperatorName, cell.networkType.getString()).joinToString(" ")
        binding.ivMainCell.setTintColor(indexToColor(getCellMapIndex(cell.uniqueId, uniqueMainCells), cellColorsPalette))
        binding.tvLacValue.text = cell.lac.orDash()
        binding.tvCellId.text = cell.cellId.toString()
        binding.tvCIValue.text = cell.pci.orDash()
        binding.tvArfcn.text = cell.channelNumber.orDash()
        binding.progressLevel.progress = getLevelProgress(cell.signalLevel)
        binding.progressLevel.setIndicatorColor(ContextCompat.getColor(requireContext(), getSignalStrengthColor(cell)))
        binding.tvLevel.text = cell.signalLevel.orDash()
        binding.tvQuality.text = cell.signalQuality.orDash()

        val neighbours = PCellInfo.getNeighborCellInfoList(state.phoneState.tCellInfoList).orEmpty()
            .sortedByDescending { it.signalLevel }
        neighbours.forEach { if (!uniqueMainCells.contains(it.getUniqueCellId())) uniqueMainCells.add(it.getUniqueCellId()) }
        neiAdapter.updateItems(neighbours)
    }

    /** The serving cell's level over the last states, one series per cell in the cell's colour. */
    private fun updateChart() {
        val points = LinkedHashMap<Long, ArrayList<Array<Int>>>()
        locationStates.takeLast(CHART_STATES).forEachIndexed { x, state ->
            if (state.mainCellInfo.signalLevel != Int.MAX_VALUE) {
                points.getOrPut(state.mainCellInfo.uniqueId) { ArrayList() }.add(arrayOf(x + 1, state.mainCellInfo.signalLevel))
            }
        }
        val series = points.map { (cellId, data) ->
            val color = Integer.toHexString(indexToColor(getCellMapIndex(cellId, uniqueMainCells), cellColorsPalette)).substring(2)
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
        options.xAxis!!.min = 0
        options.xAxis!!.max = CHART_STATES
        binding.aaChartView.aa_drawChartWithChartOptions(options)
    }

    /** Int.MAX_VALUE and null mean not available. */
    private fun Int?.orDash(): String = if (this == null || this == Int.MAX_VALUE) "-" else toString()

    companion object {
        private const val STATE_INTERVAL_MS = 1000L
        private const val CHART_STATES = 100
    }
}
