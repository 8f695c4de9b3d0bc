/*
 * Runs the app path from login to a finished drive test under Robolectric. startRun logs in, picks
 * the first scenario, can make it endless, and feeds fixes until Start is enabled. It then builds
 * CoverageDriveTestActivity from the intent MainActivity started for a result, and records each
 * step screen shown in screens. Each test picks the car position and waits for the run activity to
 * finish or be stopped. They check the step screens, the saved rows and handed-back id, the Back
 * confirmation, the max-duration limit and its thread, and the neighbours tab with the metric
 * picker.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;
import com.bradania.engineer.views.activities.CoverageDriveTestActivity;
import com.bradania.engineer.views.activities.LoginActivity;
import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.fragments.coveragetest.NeiTabFragment;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Summary → Start: the stand-in scenario of download, upload, ping and wait steps runs in
 * CoverageDriveTestActivity, and its result is saved and handed back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestRunTest {

    private MainActivity main;
    /**
     * The for-result start made by MainActivity; its intent builds the run activity and is later
     * used to hand the result back to MainActivity.
     */
    private ShadowActivity.IntentForResult start;
    private CoverageDriveTestActivity run;
    /**
     * Destination ids reached by the run's nav controller, in order, filled by the listener added
     * at the end of startRun.
     */
    private final List<Integer> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Phone.start();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        // Fine location is granted before any activity is built so the summary can take fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, picks the first stand-in scenario, presses Start on its summary and opens the run. */
    private void startRun(boolean endless) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText("engineer");
        ((EditText) login.findViewById(R.id.editText_password)).setText("drive-test 1");
        login.findViewById(R.id.button_login).performClick();
        Phone.waitFor(login::isFinishing);

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btnDriveTest);
        click(main, R.id.imageButton_chooseScenario);
        RecyclerView list = main.findViewById(R.id.recyclerView_scenarios);
        Phone.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.textView_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two iteration-down presses from 2 give the endless count of -1, so the run never ends by
        // itself.
        if (endless) {
            click(main, R.id.imageButton_iterationDown);
            click(main, R.id.imageButton_iterationDown);
        }
        click(main, R.id.button_ok);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.07);
        fix.setLongitude(7.69);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        View startButton = main.findViewById(R.id.button_startTest);
        // The fix is sent again on every poll until Start is enabled, covering the time before the
        // location listener is registered.
        Phone.waitFor(() -> {
            shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return startButton.isEnabled();
        });
        click(main, R.id.button_startTest);
        // Start must launch CoverageDriveTestActivity for a result; Robolectric does not start it,
        // so it is built by hand from that intent.
        start = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CoverageDriveTestActivity.class.getName(), start.intent.getComponent().getClassName());

        run = Robolectric.buildActivity(CoverageDriveTestActivity.class, start.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavController steps = Navigation.findNavController(run, R.id.nav_host_drive_tests_fragment);
        steps.addOnDestinationChangedListener((controller, destination, arguments) -> screens.add(destination.getId()));
    }

    private void choosePosition() {
        // The run asks for a user position in a dialog; every test presses the car button before
        // waiting on the run.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButton_car).performClick();
    }

    @Test
    public void startRunsEveryStepOnItsScreenAndTheSavedResultIsHandedBack() throws Exception {
        startRun(false);
        choosePosition();
        Phone.waitFor(run::isFinishing);

        // All four step screens must have been visited, in any order.
        assertTrue(screens.toString(), screens.containsAll(List.of(R.id.downloadTestFragment,
                R.id.uploadTestFragment, R.id.pingTestFragment, R.id.waitTestFragment)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView toolbar = run.findViewById(R.id.recyclerView_testProgress);
        // One progress row per step, each showing its status icon.
        assertEquals(4, toolbar.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("step " + i, View.VISIBLE, toolbar.getChildAt(i).findViewById(R.id.imageView_testStatus).getVisibility());
        }

        assertEquals(Activity.RESULT_OK, shadowOf(run).getResultCode());
        Intent result = shadowOf(run).getResultIntent();
        // The result intent carries DriveTestId, read with -1 as the fallback, and the saved rows
        // are looked up by it.
        int id = result.getIntExtra("DriveTestId", -1);
        List<DbDriveTestFullSample> rows = App.instance.repository.dbGetDriveTestScenarioResultByScenarioId(id);
        // 2 iterations of 4 steps give 8 rows, each carrying the scenario name and the CAR
        // position.
        assertEquals(8, rows.size());
        assertEquals("HTTP, ping and wait", rows.get(0).scenarioName);
        assertEquals("CAR", rows.get(0).scenarioUserPosition);

        // Handing the result back to MainActivity must put the history screen on its back stack,
        // with the id as its scenarioUniqueId argument.
        shadowOf(main).receiveResult(start.intent, Activity.RESULT_OK, result);
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(id, nav.getBackStackEntry(R.id.historyFragment).getArguments().getInt("scenarioUniqueId"));
    }

    @Test
    public void stopAsksForConfirmationAndStopsTheRun() throws Exception {
        startRun(true); // endless, so that no run ends by itself before Back
        choosePosition();
        Phone.waitFor(() -> screens.contains(R.id.downloadTestFragment));

        // Back only shows a confirmation and leaves the run going. The positive button then
        // finishes it as cancelled, and the view model is no longer in progress.
        run.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertFalse(run.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(run::isFinishing);
        assertFalse(App.instance.driveTestViewModel.isInProgress());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(run).getResultCode());
    }

    @Test
    public void aMaxDurationStopsAnEndlessRun() throws Exception {
        startRun(true);
        // the shortest choice on the preparation screen is 5 min
        App.instance.driveTestViewModel.setMaxDurationLimitationMs(1500);
        choosePosition();
        Phone.waitFor(run::isFinishing);
        assertFalse(App.instance.driveTestViewModel.isInProgress());
    }

    @Test
    public void theMaxDurationsWatchEndsWithTheRun() throws Exception {
        startRun(false);
        // A 5 min limit that a finite run ends well within. Once the run has finished with OK, no
        // live thread may still have a startLimitationThread frame on its stack.
        App.instance.driveTestViewModel.setMaxDurationLimitationMs(300_000); // 5 min
        choosePosition();
        Phone.waitFor(run::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(run).getResultCode());
        Phone.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getMethodName().contains("startLimitationThread"))));
    }

    @Test
    public void whileItRunsTheNeighboursTabListsThePhonesCellsAndThePickerSetsTheThresholds() throws Exception {
        CoverageTest.cells();
        startRun(true);
        choosePosition();
        ((TabLayout) run.findViewById(R.id.tabs)).getTabAt(1).select();
        Phone.waitFor(() -> run.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NeiTabFragment && f.getView() != null));
        View neighbours = run.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NeiTabFragment).findFirst().get().requireView();
        RecyclerView list = neighbours.findViewById(R.id.rvNeiItems);
        // Until the list holds two cells, each poll advances the main looper by a second and sends
        // a fresh fix stamped with the current elapsed time.
        Phone.waitFor(() -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() == 2) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a state a second
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(45.07);
            fix.setLongitude(7.69);
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) run.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return false;
        });
        // 4822 * 256 + 135 is 1234567, which the neighbours tab must show as the cell id.
        assertEquals(String.valueOf(4822 * 256 + 135), ((TextView) neighbours.findViewById(R.id.tvCellId)).getText().toString());

        TextView threshold = run.findViewById(R.id.tvBar1);
        assertEquals("-110", threshold.getText().toString()); // LTE level
        click(run, R.id.btnPickMetric);
        // The picker is the fragment under the tag PickMetricBottomSheet; its view is waited for
        // before its second item is clicked.
        Fragment sheet = run.getSupportFragmentManager().findFragmentByTag("PickMetricBottomSheet");
        Phone.waitFor(() -> sheet.getView() != null);
        ((ViewGroup) sheet.requireView().findViewById(R.id.containerItems)).getChildAt(1).performClick();
        // The second item switches the metric to Quality and the bar threshold from -110 to -18.
        assertEquals("Quality", ((TextView) run.findViewById(R.id.tvMetric)).getText().toString());
        assertEquals("-18", threshold.getText().toString());

        // The endless run is stopped through the view model, and the test waits until the activity
        // finishes.
        App.instance.driveTestViewModel.stopTest();
        Phone.waitFor(run::isFinishing);
    }
}
