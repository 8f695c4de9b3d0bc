/*
 * A location helper delivers a fix about every second, and each fix goes to one reader thread that
 * snapshots the first SIM's phone state. States with a serving cell are posted to the main thread,
 * where addState stores them, records the cell, refreshes the thresholds, draws a marker, moves
 * the camera and calls onState. Picking a metric redraws every state in mapStates. The owner must
 * call stop to end the updates and the thread; states posted after that are dropped.
 */
package com.bradania.engineer.views.fragments.coveragetest

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bradania.engineer.Helpers.LocationHelpers.ILocationCallback
import com.bradania.engineer.Helpers.LocationHelpers.ILocationHelper
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperFactory
import com.bradania.engineer.Helpers.LocationHelpers.LocationHelperType
import com.bradania.engineer.Models.Models.CellInfo
import com.bradania.engineer.Models.Models.LocationState
import com.bradania.engineer.R
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.Utils.PState
import com.bradania.engineer.Utils.SimCardsHelper
import com.bradania.engineer.Utils.coloredIcon
import com.bradania.engineer.Utils.getCellMapIndex
import com.bradania.engineer.Utils.icon
import com.bradania.engineer.Utils.indexToColor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * What the coverage test and the drive test's coverage share: a state (location, serving cell,
 * neighbours) read at each new location and handed to [onState] on the main thread, the metric
 * picker with its threshold row, and a circle per state on the map in the chosen metric.
 */
class CoverageStates(
    context: Context,
    private val fragmentManager: FragmentManager,
    btnPickMetric: View,
    private val tvMetric: TextView,
    private val tvBars: List<TextView>,
    mapFragment: SupportMapFragment,
    private val onMetric: () -> Unit = {},
    private val onState: (LocationState) -> Unit
) {
    // The application context lets the helper and the executor outlive no activity.
    private val context = context.applicationContext
    // Every state read, in order; clear does not empty it.
    val locationStates = ArrayList<LocationState>()
    /** Serving and neighbour cells in the order first seen; the index picks the cell's colour. */
    val uniqueMainCells = ArrayList<Long>()
    // Filled from neighbour_colors, and indexed through getCellMapIndex and indexToColor.
    val cellColorsPalette: IntArray
    var metric = Metrics.LEVEL
        private set
    /** The states drawn on the map since the start or the last clear. */
    private val mapStates = ArrayList<LocationState>()
    private var googleMap: GoogleMap? = null
    // One object shared across reads, refreshed in place by generateNewState.
    private val pState = PState.getPStatePerSIMList(this.context).first()
    /** Reading a state may wait for the radio, so it is done off the main thread. */
    private val stateReader = Executors.newSingleThreadExecutor()
    private val locationHelper: ILocationHelper

    init {
        val colors = context.resources.obtainTypedArray(R.array.neighbour_colors)
        cellColorsPalette = IntArray(colors.length()) { colors.getColor(it, 0) }
        // A TypedArray must be recycled once it has been read; missing colours read as 0.
        colors.recycle()
        tvMetric.text = metric.getString(context)
        btnPickMetric.setOnClickListener { pickMetric() }
        // The map arrives later, so states added before then are drawn here from mapStates.
        mapFragment.getMapAsync { map ->
            googleMap = map
            drawMarkers()
        }

        val mainThread = Handler(Looper.getMainLooper())
        // Uses the SC_MAIN helper when Google Play services are available, and otherwise the old
        // location manager.
        val type = if (CommonUtils.isGooglePlayServicesAvailable(this.context)) LocationHelperType.SC_MAIN
        else LocationHelperType.SC_OLD_LOCATION_MANAGER
        locationHelper = LocationHelperFactory.createByType(this.context, type).apply {
            requestPeriodicLocation(STATE_INTERVAL_MS, object : ILocationCallback {
                override fun onNewLocation(location: Location) {
                    stateReader.execute {
                        // The isShutdown check drops a state whose post arrives after stop.
                        readState(location)?.let { state -> mainThread.post { if (!stateReader.isShutdown) addState(state) } }
                    }
                }

                // A failed fix reads no state.
                override fun onFailed(message: String) {}
            })
        }
    }

    fun stop() {
        locationHelper.stopLocationUpdates()
        // shutdownNow also interrupts a read that is in progress.
        stateReader.shutdownNow()
    }

    /** Starts the map's drawing afresh; the states read so far are kept. */
    fun clear() {
        mapStates.clear()
        googleMap?.clear()
    }

    /** Null while the phone reports no serving cell. */
    private fun readState(location: Location): LocationState? {
        pState.generateNewState(context)
        // The copy keeps the stored state from changing at the next refresh. Reads run only on the
        // single reader thread, so pState is not shared between reads.
        val state = PState(pState)
        if (state.tServingCellInfo == null) return null
        return LocationState(location, state, CellInfo.fromPhoneState(state), System.currentTimeMillis(),
            SimCardsHelper.getSubscriptionsPStateInfo(context) ?: JSONObject())
    }

    private fun addState(state: LocationState) {
        locationStates.add(state)
        mapStates.add(state)
        val cell = state.mainCellInfo
        // First-seen order fixes each cell's colour index; contains is a linear scan.
        if (!uniqueMainCells.contains(cell.uniqueId)) uniqueMainCells.add(cell.uniqueId)
        showThresholds()
        googleMap?.let { map ->
            val position = addMarker(map, state)
            // The first state on the map zooms to MAP_ZOOM, and later ones only pan, keeping the
            // current zoom.
            map.animateCamera(if (mapStates.size == 1) CameraUpdateFactory.newLatLngZoom(position, MAP_ZOOM)
            else CameraUpdateFactory.newLatLng(position))
        }
        onState(state)
    }

    private fun pickMetric() {
        // The current metric's ordinal is preselected, and the callback receives the chosen index.
        PickMetricBottomSheet.show(fragmentManager, metric.ordinal, context.getString(R.string.pick_metric),
            Metrics.values().mapTo(ArrayList()) { it.getString(context) }) {
            metric = Metrics.values()[it]
            tvMetric.text = metric.getString(context)
            showThresholds()
            drawMarkers()
            onMetric()
        }
    }

    /** The chosen metric's thresholds for the last state's network type. */
    private fun showThresholds() {
        // With no states yet, the bar labels are left as they were.
        val networkType = locationStates.lastOrNull()?.mainCellInfo?.networkType ?: return
        val thresholds = listOf(::getBar2Value, ::getBar3Value, ::getBar4Value, ::getBar5Value, ::getBar6Value, ::getBar7Value)
        // Labels pair with values from bar 2 up; for example, tvBars[0] shows getBar2Value and
        // tvBars[5] shows getBar7Value.
        tvBars.forEachIndexed { i, tv -> tv.text = thresholds[i](metric, networkType).toString() }
    }

    private fun drawMarkers() {
        val map = googleMap ?: return
        // Clears everything before redrawing mapStates in the current metric.
        map.clear()
        mapStates.forEach { addMarker(map, it) }
    }

    private fun addMarker(map: GoogleMap, state: LocationState): LatLng {
        val position = LatLng(state.location.latitude, state.location.longitude)
        val cell = state.mainCellInfo
        val options = MarkerOptions().position(position).anchor(0.5f, 0.5f)
        map.addMarker(when (metric) {
            // CELL colours each circle by its cell's first-seen index in the palette.
            Metrics.CELL -> options.coloredIcon(context, getSignalStrengthCircle(metric, cell),
                indexToColor(getCellMapIndex(cell.uniqueId, uniqueMainCells), cellColorsPalette))
            // TECH draws from the phone state's technology, not from a signal value.
            Metrics.TECH -> options.icon(context, getTechCircle(state.phoneState))
            else -> options.icon(context, getSignalStrengthCircle(metric, cell))
        })
        return position
    }

    companion object {
        /**
         * The interval asked of the location helper, in milliseconds.
         */
        private const val STATE_INTERVAL_MS = 1000L
        private const val MAP_ZOOM = 16f
    }
}
