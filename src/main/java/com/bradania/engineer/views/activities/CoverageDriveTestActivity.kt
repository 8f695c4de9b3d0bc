/*
 * onCreate wires two tabs, a steps strip and a CoverageStates whose states go to the neighbours
 * tab. The run's observers are attached only after the user picks a position, or at once if a run
 * is already in progress. Each scenario result is stored through the view model, and the stored id
 * comes back to driveTestFinished, which sets the result and closes. Back always goes through the
 * dispatcher callback, which uses shouldClose to choose between asking to stop and closing.
 */
package com.bradania.engineer.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bradania.android.sdk.Public.DriveTest.DriveTestError
import com.bradania.android.sdk.Public.DriveTest.UserPosition
import com.bradania.engineer.Adapters.DriveTestToolbarAdapter
import com.bradania.engineer.App
import com.bradania.engineer.R
import com.bradania.engineer.Utils.CommonUtils
import com.bradania.engineer.ViewModels.DriveTestViewModel
import com.bradania.engineer.databinding.ActivityCoverageDriveTestBinding
import com.bradania.engineer.views.fragments.coveragetest.CoverageStates
import com.bradania.engineer.views.fragments.coveragetest.DriveTestTabFragment
import com.bradania.engineer.views.fragments.coveragetest.NeiTabFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Runs the drive test the summary prepared: asks the user's position, starts the test, shows the
 * step screens in the drive-test tab and the steps progress in the bottom sheet, and returns the
 * stored result's id as the int extra "DriveTestId" with RESULT_OK. Meanwhile it reads a coverage
 * state at each new location for the neighbours tab and the map behind its controls.
 */
class CoverageDriveTestActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCoverageDriveTestBinding
    private lateinit var driveTestViewModel: DriveTestViewModel
    private lateinit var toolbarTestAdapter: DriveTestToolbarAdapter
    private lateinit var coverage: CoverageStates

    /**
     * Set only once the user confirms stopping; after that, Back closes without asking again.
     */
    private var shouldClose = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coverage_drive_test)
        // Keeps the screen on for the whole run, while this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The view model is held by App, not by this activity, so the isInProgress check below
        // sees a run that was already started.
        driveTestViewModel = App.instance.driveTestViewModel

        // The tab's nested nav host exists only once the tab fragment's activity-created step ran.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f is DriveTestTabFragment) f.handleEvents()
            }
        }, false)
        binding.viewpager.adapter = object : FragmentStateAdapter(this) {
            // Position 0 is the drive-test tab and position 1 the neighbours tab; titles below
            // uses the same order.
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) DriveTestTabFragment() else NeiTabFragment()
        }
        val titles = listOf(getString(R.string.driveTest_testToolbarTitle), getString(R.string.common_nei))
        TabLayoutMediator(binding.tabs, binding.viewpager) { tab, position ->
            tab.text = titles[position]
        }.attach()

        // This must run before handleEvents, because every observer there uses the lateinit
        // toolbarTestAdapter.
        initTestProgressRecyclerView()
        initTitles()
        // The callback looks up the neighbours tab among the current fragments; if ViewPager2 has
        // not created it yet, the state is skipped. The map lookup needs an R.id.map
        // SupportMapFragment in the layout, or the cast fails.
        coverage = CoverageStates(this, supportFragmentManager, binding.btnPickMetric, binding.tvMetric,
            listOf(binding.tvBar1, binding.tvBar2, binding.tvBar3, binding.tvBar4, binding.tvBar5, binding.tvBar6),
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment) { state ->
            supportFragmentManager.fragments.filterIsInstance<NeiTabFragment>().firstOrNull()
                ?.fillNeighbours(state, coverage.uniqueMainCells, coverage.cellColorsPalette, coverage.locationStates)
        }
        // The toolbar button goes through the same dispatcher callback as the system Back.
        binding.btnBack.setOnClickListener { onBackPressed() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The first Back asks whether to stop; once stopping is confirmed, Back closes.
                if (shouldClose) finish() else showStopTestDialog()
            }
        })

        if (!driveTestViewModel.isInProgress) {
            // The observers are registered before the position is set and the test starts, so the
            // run's updates reach the adapter.
            showIndoorOutdoorDialog { position ->
                handleEvents()
                driveTestViewModel.setUserPosition(position)
                driveTestViewModel.startTest(this)
            }
        } else {
            handleEvents()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends CoverageStates' location updates and its reader thread; coverage was set in
        // onCreate.
        coverage.stop()
    }

    private fun showIndoorOutdoorDialog(callback: (UserPosition) -> Unit) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(layoutInflater.inflate(R.layout.bottom_sheet_indoor_outdoor_layout, null))
        val positions = mapOf(
            R.id.imageButton_indoor to UserPosition.INDOOR,
            R.id.imageButton_outdoor to UserPosition.OUTDOOR,
            R.id.imageButton_car to UserPosition.CAR,
            R.id.imageButton_train to UserPosition.TRAIN
        )
        for ((id, position) in positions) {
            // The !! means each of the four buttons must exist in
            // bottom_sheet_indoor_outdoor_layout.
            dialog.findViewById<View>(id)!!.setOnClickListener {
                callback(position)
                dialog.dismiss()
            }
        }
        // A cancelled sheet still calls back, with NONE, so the test starts anyway. Dismissing
        // after a button press does not run this listener, so the callback runs only once.
        dialog.setOnCancelListener { callback(UserPosition.NONE) }
        dialog.show()
    }

    private fun showStopTestDialog() {
        AlertDialog.Builder(this)
            .setTitle("Do you want stop Drive Test?")
            .setPositiveButton("Yes") { _, _ ->
                CommonUtils.showToast(this, getString(R.string.driveTest_toast_interruptingTest))
                // The run's end (its result or none) closes the activity; a further Back closes it too.
                shouldClose = true
                // When the run ends with no stored id, driveTestFinished sees isInProgress false
                // and closes.
                driveTestViewModel.stopTest()
            }
            .setNegativeButton("No", null)
            .create()
            .show()
    }

    private fun initTitles() {
        val scenario = driveTestViewModel.scenario
        binding.tvTestTitle.text = getString(R.string.driveTest_testToolbarTitle)
        binding.tvScenarioTitle.text = scenario.name
        driveTestViewModel.iterationIndexLiveData.observe(this) { index ->
            binding.tvIterationTitle.text = if (scenario.iterationCount < 0)
                // The index is zero-based and a negative iterationCount means endless. For
                // example, index 2 shows as 3 with the infinity format, or as 3 of 5 when the
                // count is 5.
                getString(R.string.driveTest_iterationCounterInfinity, index + 1)
            else
                getString(R.string.driveTest_iterationCounter, index + 1, scenario.iterationCount)
        }
    }

    private fun handleEvents() {
        driveTestViewModel.activeTestLiveData.observe(this) { driveTest ->
            // Errors come on the progress stream; they are shown and passed on like any test.
            if (driveTest is DriveTestError) {
                CommonUtils.showToast(this, driveTest.errorMessage)
            }
            // Every emission, error or not, updates the steps strip.
            toolbarTestAdapter.updateTest(driveTest)
        }
        driveTestViewModel.testListLiveData.observe(this) { toolbarTestAdapter.setList(it) }
        // Each result is stored, and the LiveData the store returns delivers its id, or null, to
        // driveTestFinished.
        driveTestViewModel.testResultLiveData.observe(this) { scenarioResult ->
            driveTestViewModel.storeResultToDb(scenarioResult).observe(this) { driveTestFinished(it) }
        }
    }

    // A null id while the test runs is the reset value; once it has stopped the activity closes.
    private fun driveTestFinished(uniqueScenarioId: Int?) {
        // A stored id is returned to the caller with RESULT_OK.
        if (uniqueScenarioId != null) {
            setResult(RESULT_OK, Intent().putExtra("DriveTestId", uniqueScenarioId))
            finish()
        } else if (!driveTestViewModel.isInProgress) {
            finish()
        }
    }

    private fun initTestProgressRecyclerView() {
        val recyclerView = binding.recyclerViewTestProgress
        // Scrolling goes one past the current step. For example, step 3 scrolls to 4, while step 0
        // stays at 0.
        toolbarTestAdapter = DriveTestToolbarAdapter(this, ArrayList()) { position ->
            // Scrolls one item further so the next step is in view too.
            recyclerView.smoothScrollToPosition(if (position > 0) position + 1 else position)
        }
        // Without an item animator, updateTest redraws changed steps with no change animation.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = toolbarTestAdapter
    }
}
