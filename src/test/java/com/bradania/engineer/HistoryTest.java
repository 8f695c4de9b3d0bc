/*
 * Checks the History tab of the main activity against results stored in the database. Most results
 * are built by hand with one download or upload per iteration. One is a real WAIT run through the
 * SDK while the log server refuses it. Both kinds are saved through the view model's
 * storeResultToDb, the same call a finished run uses. openHistory builds the activity and selects
 * the tab, and the helpers then move forward in order. openSummary clicks a row's details,
 * openDetails selects the second tab, and row waits until a list position is bound. current idles
 * the main looper before each lookup, so a navigation just requested has taken effect before the
 * fragment is read.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.UploadDriveTestResult;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.bradania.engineer.views.activities.MainActivity;
import com.bradania.engineer.views.fragments.DriveTest.DriveTestResultDetailsFragment;
import com.bradania.engineer.views.fragments.DriveTest.DriveTestResultsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

/**
 * The History tab: drive-test results saved the way a run saves them, their list, a result's
 * summary and its per-iteration details with the upload status and retry.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class HistoryTest {

    /**
     * While this marker file exists, uploads to the log server are expected to be refused.
     */
    private static final Path REFUSE = Paths.get("target/logger/refuse");

    private Application app;
    /**
     * Set by openHistory; current and row read it, so openHistory must come first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = RuntimeEnvironment.getApplication();
        // Workers run on one thread of their own.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    private static Location location() {
        Location location = new Location("gps");
        location.setLatitude(45.815);
        location.setLongitude(15.982);
        return location;
    }

    /**
     * Steps is raw JSON; an empty string gives no steps, which the hand-built results use since
     * their iterations already hold the results.
     */
    private static Scenario scenario(String name, String steps) {
        return new Gson().fromJson("{\"id\":1,\"name\":\"" + name + "\",\"clockMode\":false,"
                + "\"sendTestResultsPerIteration\":true,\"sendTraceResults\":false,\"iterationCount\":1,\"waitingTime\":0,"
                + "\"steps\":[" + steps + "]}", Scenario.class);
    }

    /** Stores a run's result as the run screen does once onScenarioResult has it. */
    private void save(DriveTestScenarioResult result) throws Exception {
        // storeResultToDb returns LiveData that gets the row id once the insert is done; waiting
        // on it means the row exists before any screen opens.
        LiveData<Integer> id = ((App) app).driveTestViewModel.storeResultToDb(result);
        Phone.waitFor(() -> id.getValue() != null);
    }

    /** A result of one HTTP download per iteration, at the given speeds. */
    private void saveDownloads(String name, double... speeds) throws Exception {
        List<DriveTestIterationResult> iterations = new ArrayList<>();
        for (double speed : speeds) {
            // Each speed is used both as the value string and as the numeric speed; every other
            // argument stays the same.
            DriveTestResultBase download = new DownloadDriveTestResult(null, null, location(), "4G", null,
                    DriveTestInternalStatus.SUCCEED, DriveTestType.HTTP_DOWNLOAD, null, 0, 0, String.valueOf(speed),
                    "Mbps", speed, 1000, null, 30, 0, 0, null, null, null);
            // nanoTime gives each iteration a distinct id.
            iterations.add(new DriveTestIterationResult(System.nanoTime(), Collections.singletonList(download)));
        }
        save(new DriveTestScenarioResult(app, scenario(name, ""), iterations, "device", UserPosition.CAR, "Zagreb", 7,
                System.currentTimeMillis()));
    }

    private Fragment openHistory() {
        // Builds the activity through resume, then switches the bottom navigation to History.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.historyFragment);
        return current();
    }

    private Fragment current() {
        // Runs pending main-thread work first, so a navigation just requested has happened before
        // the primary fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at a position of the current screen's list, once it is there. */
    private View row(int list, int position) throws Exception {
        // Scrolling makes the RecyclerView bind the position; until then
        // findViewHolderForAdapterPosition returns null, which is why row waits.
        RecyclerView recycler = current().requireView().findViewById(list);
        recycler.scrollToPosition(position);
        Phone.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** From the History tab, the summary of the result at a position. */
    private DriveTestResultsFragment openSummary(int position) throws Exception {
        // Waits until the summary is shown and its loader container is gone, since the callers
        // read the summary's data right after.
        row(R.id.recyclerView, position).findViewById(R.id.textView_details).performClick();
        Phone.waitFor(() -> current() instanceof DriveTestResultsFragment
                && current().requireView().findViewById(R.id.loaderContainer).getVisibility() == View.GONE);
        return (DriveTestResultsFragment) current();
    }

    private void openDetails() throws Exception {
        ((TabLayout) current().requireView().findViewById(R.id.tabLayout_driveTestResults)).getTabAt(1).select();
        Phone.waitFor(() -> current() instanceof DriveTestResultDetailsFragment);
    }

    @Test
    public void emptyHistoryShowsNoData() throws Exception {
        View view = openHistory().requireView();
        // With nothing saved, the no-data container becomes visible.
        Phone.waitFor(() -> view.findViewById(R.id.noDataContainer).getVisibility() == View.VISIBLE);
    }

    @Test
    public void historyListsResultsNewestFirstTwentyAPage() throws Exception {
        // Saved in order, so run 21 is the newest; each run's speed equals its number.
        for (int i = 1; i <= 21; i++) {
            saveDownloads("run " + i, i);
        }
        RecyclerView recycler = openHistory().requireView().findViewById(R.id.recyclerView);
        assertEquals("run 21", text(row(R.id.recyclerView, 0), R.id.textView_scenario));
        // A page holds 20 rows, newest first, so at first only runs 21 down to 2 are loaded, and
        // position 19 is run 2.
        assertEquals(20, recycler.getAdapter().getItemCount());
        assertEquals("run 2", text(row(R.id.recyclerView, 19), R.id.textView_scenario));
        // After the last row of the first page has been bound, the next page is expected to
        // arrive, putting run 1 at position 20.
        Phone.waitFor(() -> recycler.getAdapter().getItemCount() == 21);
        assertEquals("run 1", text(row(R.id.recyclerView, 20), R.id.textView_scenario));
    }

    @Test
    public void summaryAveragesTheRunAndDetailsListItsIterations() throws Exception {
        saveDownloads("two downloads", 10, 20);
        openHistory();
        View summary = openSummary(0).requireView();
        assertEquals("two downloads", text(summary, R.id.textView_scenarioTitle));
        assertEquals("Zagreb", text(summary, R.id.textView_city));
        // The summary row shows the mean of the two speeds: (10 + 20) / 2 = 15.0.
        assertEquals("15.0", text(row(R.id.recyclerView_testResult, 0), R.id.textView_value));

        openDetails();
        // Iterations are listed newest first: iteration 2 at position 0, iteration 1 at position
        // 1.
        assertEquals("Iteration 2", text(row(R.id.recyclerView, 0), R.id.textView_title));
        View first = row(R.id.recyclerView, 1);
        assertEquals("Iteration 1", text(first, R.id.textView_title));
        first.findViewById(R.id.textView_title).performClick();
        // The row is looked up again after the click, because expanding it may bind a different
        // view.
        View step = ((ViewGroup) row(R.id.recyclerView, 1).findViewById(R.id.linearLayout_detailsContainer)).getChildAt(0);
        assertEquals("#1 HTTP download", text(step, R.id.textView_title));
        // The speed of 10 is shown with two decimals.
        assertTrue(text(step, R.id.textView_description).startsWith("Speed: 10.00 Mbps"));
    }

    @Test
    public void uploadWithPacketLossShowsTheBytesWritten() throws Exception {
        // The 2048 passed here is what the details must show as the bytes.
        DriveTestResultBase upload = new UploadDriveTestResult(null, null, location(), "4G", null,
                DriveTestInternalStatus.SUCCEED, DriveTestType.HTTP_UPLOAD, null, 0, 0, "5.0",
                "Mbps", 5, 2048, null, 30, 0, 0, 1.5, 0.5, null);
        save(new DriveTestScenarioResult(app, scenario("upload", ""), Collections.singletonList(new DriveTestIterationResult(
                System.nanoTime(), Collections.singletonList(upload))), "device", UserPosition.CAR, "Zagreb", 7, System.currentTimeMillis()));
        openHistory();
        openSummary(0);
        openDetails();
        // Position 0 of the details list holds the only iteration.
        View step = ((ViewGroup) row0(R.id.linearLayout_detailsContainer)).getChildAt(0);
        // The newline checks that the bytes line ends right after 2048, so a longer number would
        // not pass.
        assertTrue(text(step, R.id.textView_description).contains("Bytes: 2048\n"));
    }

    @Test
    public void aSummaryOpenedAgainOpensItsDetailsOnce() throws Exception {
        saveDownloads("opened twice", 10);
        openHistory();
        openSummary(0);
        activity.onBackPressed();
        // the summary shows the result it kept from the first opening, then the one it asks for
        openSummary(0);
        // The activity-scoped model; a loading flag of false means the second request has
        // finished.
        HistoryDriveTestViewModel model = new ViewModelProvider(activity).get(HistoryDriveTestViewModel.class);
        Phone.waitFor(() -> Boolean.FALSE.equals(model.getIsLoading().getValue()));
        int[] opened = new int[1];
        // Registered only after both openings, so only the details navigation from openDetails is
        // counted; a count above 1 means the details were opened again.
        Navigation.findNavController(activity, R.id.nav_host_fragment).addOnDestinationChangedListener((nav, destination, args) -> {
            if (destination.getId() == R.id.driveTestResultDetailsFragment) opened[0]++;
        });
        openDetails();
        assertEquals(1, opened[0]);
    }

    @Test
    public void backedUpIterationShowsFailedAndItsIconRetries() throws Exception {
        DriveTestScenarioResult[] result = new DriveTestScenarioResult[1];
        // Creates target/logger if needed, before the marker is written.
        Files.createDirectories(REFUSE.getParent());
        Files.write(REFUSE, new byte[0]);
        try {
            BradaniaSDK.DriveTest.startTest(app, scenario("refused", "{\"id\":1,\"testType\":\"WAIT\",\"timeout\":1000,\"waitTime\":0}"),
                    UserPosition.OUTDOOR, location(), 7, new IDriveTestProgress() {
                        public void onIterationPreparation(List<IPublicDriveTest> testList) { }
                        public void onTestProgress(int iterationIndex, IPublicDriveTest driveTest) { }
                        public void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult) { }
                        public void onScenarioResult(DriveTestScenarioResult scenarioResult) {
                            result[0] = scenarioResult;
                        }
                        public void onNewPlayer(int iterationIndex, IPlayerDriveTest playerDriveTest) { }
                        public void onSleep(long sleepMs) { }
                    });
            // Waits for both the result and a backed-up iteration, so the refusal has been handled
            // before the finally block deletes the marker.
            Phone.waitFor(() -> result[0] != null && !backedUp().isEmpty());
        } finally {
            Files.delete(REFUSE);
        }
        // The real run's result is saved the same way the run screen saves it.
        save(result[0]);
        openHistory();
        openSummary(0);
        openDetails();

        View step = ((ViewGroup) row0(R.id.linearLayout_detailsContainer)).getChildAt(0);
        assertEquals("#1 Wait", text(step, R.id.textView_title));
        // The description is "Waited: " followed by the step's own value.
        assertEquals("Waited: " + result[0].getIterations().get(0).getResults().get(0).getValue(),
                text(step, R.id.textView_description));
        // The not-sent title appears once the screen knows the iteration is still backed up.
        Phone.waitFor(() -> row0(R.id.textView_notSentTitle).getVisibility() == View.VISIBLE);
        // Clicking the status icon retries the upload; with the marker gone, it is expected to
        // succeed.
        row0(R.id.imageView_status).performClick();
        // Success means the title is hidden, the icon's tag is false and no animation is left on
        // it; the tag is unboxed, so a null tag would throw.
        Phone.waitFor(() -> row0(R.id.textView_notSentTitle).getVisibility() == View.GONE
                && !(boolean) row0(R.id.imageView_status).getTag() && row0(R.id.imageView_status).getAnimation() == null);
    }

    private List<Long> backedUp() {
        CompletableFuture<List<Long>> ids = new CompletableFuture<>();
        BradaniaSDK.DriveTest.getBackedUpIterationIds(app, ids::complete);
        // join waits with no time limit, so a callback that never comes would hang the test.
        return ids.join();
    }

    private View row0(int id) {
        try {
            return row(R.id.recyclerView, 0).findViewById(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
