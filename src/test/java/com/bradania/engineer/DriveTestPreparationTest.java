/*
 * Exercises the drive-test preparation screens of MainActivity under Robolectric: the scenario
 * list, the iteration and interval steppers, the OK button and the summary. Helpers log in through
 * LoginActivity, open MainActivity on the drive-test button, click views and idle the main looper
 * after each click, so that navigation and LiveData have run before anything is read. The chosen
 * scenario is read from the activity-scoped DriveTestPreparationViewModel. Tests cover the list
 * with and without a login, the stepper bounds, OK with no scenario, and a summary whose Start
 * button is enabled once a location fix arrives.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.engineer.ViewModels.DriveTestPreparationViewModel;
import com.bradania.engineer.views.activities.LoginActivity;
import com.bradania.engineer.views.activities.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test tab → Drive test: the preparation screen, the scenario list from the backend stand-in and
 * the summary.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestPreparationTest {

    /**
     * Set by openPreparation, which must run before click, pick or scenario are used.
     */
    private MainActivity activity;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        // Hawk needs init(...).build() before any get or put; it runs for each test on that test's
        // fresh application.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
    }

    private static void type(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.editText_username)).setText("engineer");
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        // The tests use the password "drive-test 1" for a successful login and "drive-test" for
        // one that shows the error text.
        login.findViewById(R.id.button_login).performClick();
    }

    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "drive-test 1");
        // A login counts as done when the activity finishes itself; the wait covers the
        // asynchronous reply.
        Phone.waitFor(login::isFinishing);
    }

    private void openPreparation() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        activity.findViewById(R.id.btnDriveTest).performClick();
        idle();
    }

    private static void idle() {
        // Robolectric's main looper runs posted work only when idled, so each click is followed by
        // idle before views or the current destination are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private RecyclerView openScenarioList() throws Exception {
        click(R.id.imageButton_chooseScenario);
        assertEquals(R.id.driveTestScenariosFragment, nav.getCurrentDestination().getId());
        RecyclerView list = activity.findViewById(R.id.recyclerView_scenarios);
        // The list loads asynchronously. It counts as ready when the progress bar is gone and
        // either rows are bound or the no-data view shows, so an empty answer also ends the wait.
        Phone.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && (list.getChildCount() > 0 || activity.findViewById(R.id.noDataContainer).getVisibility() == View.VISIBLE));
        return list;
    }

    private void pick(int index) throws Exception {
        RecyclerView list = openScenarioList();
        // Index counts among the rows currently laid out as RecyclerView children.
        list.getChildAt(index).findViewById(R.id.textView_title).performClick();
        idle();
    }

    private Scenario scenario() {
        // ViewModelProvider(activity) returns the activity's existing instance, so this reads the
        // scenario the screens have set.
        return new ViewModelProvider(activity).get(DriveTestPreparationViewModel.class).getScenarioLiveData().getValue();
    }

    @Test
    public void withALoginTheListShowsTheScenariosAndPickingOneMarksItAndReturns() throws Exception {
        logIn();
        openPreparation();
        RecyclerView list = openScenarioList();
        // The backend answers with three scenarios, the second titled "FTP and SFTP".
        assertEquals(3, list.getChildCount());
        assertEquals("FTP and SFTP", ((TextView) list.getChildAt(1).findViewById(R.id.textView_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.textView_title).performClick();
        idle();
        assertEquals(R.id.testFragment, nav.getCurrentDestination().getId());
        assertEquals("FTP and SFTP", ((TextView) activity.findViewById(R.id.textView_scenario)).getText().toString());

        // After a pick, reopening the list must show the check mark only on the chosen row.
        list = openScenarioList();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageView_checkMark).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageView_checkMark).getVisibility());
    }

    @Test
    public void withoutALoginChooseOpensTheLoginOverTheAppAndThenTheList() throws Exception {
        openPreparation();
        click(R.id.imageButton_chooseScenario);
        // With no login, choose keeps the test screen and starts LoginActivity instead of opening
        // the list.
        assertEquals(R.id.testFragment, nav.getCurrentDestination().getId());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login is built from the started intent and marked as not the task root. After a good
        // login it must finish without starting any further activity.
        shadowOf(login).setIsTaskRoot(false);
        View error = login.findViewById(R.id.textView_errorMessage);
        // A wrong password must first show the error view; the right one then finishes the login.
        type(login, "drive-test");
        Phone.waitFor(() -> error.getVisibility() == View.VISIBLE);
        type(login, "drive-test 1");
        Phone.waitFor(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(3, openScenarioList().getChildCount());
    }

    @Test
    public void iterationsNeverZeroAndIntervalNotBelowZero() throws Exception {
        logIn();
        openPreparation();
        pick(0);
        // The first scenario starts with 2 iterations and a waiting time of 500.
        assertEquals(Integer.valueOf(2), scenario().getIterationCount());
        assertEquals(Integer.valueOf(500), scenario().getWaitingTime());

        // Two presses take the count from 2 to -1, shown as the infinity sign, and never to 0. A
        // further down press stays at -1, and up from -1 gives 1.
        click(R.id.imageButton_iterationDown);
        click(R.id.imageButton_iterationDown);
        assertEquals(Integer.valueOf(-1), scenario().getIterationCount());
        assertEquals("\u221E", ((TextView) activity.findViewById(R.id.textView_iterationCounter)).getText().toString());
        click(R.id.imageButton_iterationDown);
        assertEquals(Integer.valueOf(-1), scenario().getIterationCount());
        click(R.id.imageButton_iterationUp);
        assertEquals(Integer.valueOf(1), scenario().getIterationCount());

        // Two down presses from 500 stop at 0, and one up press gives 500 again.
        click(R.id.imageButton_intervalDown);
        click(R.id.imageButton_intervalDown);
        assertEquals(Integer.valueOf(0), scenario().getWaitingTime());
        click(R.id.imageButton_intervalUp);
        assertEquals(Integer.valueOf(500), scenario().getWaitingTime());
    }

    @Test
    public void okWithoutAScenarioShowsItsToast() {
        openPreparation();
        // With no scenario picked, OK stays on the test screen and shows the no-active-scenario
        // toast.
        click(R.id.button_ok);
        assertEquals(R.id.testFragment, nav.getCurrentDestination().getId());
        assertEquals(activity.getString(R.string.driveTestPreparation_toast_noActiveScenario), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSummaryShowsStepsAndLimitsAndStartWaitsForALocation() throws Exception {
        // Fine location is granted so the summary can receive fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        logIn();
        openPreparation();
        pick(0);
        click(R.id.button_ok);
        assertEquals(R.id.driveTestScenarioSummaryFragment, nav.getCurrentDestination().getId());

        assertEquals("HTTP, ping and wait", ((TextView) activity.findViewById(R.id.textView_scenarioName)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The summary shows the first scenario's four steps and 2 iterations, and the first entry
        // of each limit array for traffic and duration.
        assertEquals("2", ((TextView) activity.findViewById(R.id.textView_iterationCountValue)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.maxTrafficKeys)[0],
                ((TextView) activity.findViewById(R.id.textView_maxTrafficValue)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.maxDurationsKeys)[0],
                ((TextView) activity.findViewById(R.id.textView_maxDurationValue)).getText().toString());

        View start = activity.findViewById(R.id.button_startTest);
        // Start must be disabled until a location fix arrives.
        assertFalse(start.isEnabled());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.07);
        fix.setLongitude(7.69);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // the helper registers for fixes on a thread of its own: the fix is given until it is taken
        Phone.waitFor(() -> {
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            return start.isEnabled();
        });
    }
}
