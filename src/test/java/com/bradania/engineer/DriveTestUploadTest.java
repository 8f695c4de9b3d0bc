/*
 * Runs a one-step WAIT scenario through the SDK and checks what the log server wrote into
 * target/logger as logDT-*.txt files. setUp starts the phone and gives WorkManager its own single
 * thread before any test starts a run. startTest keeps the scenario result in a field through the
 * progress callback. received scans the logger folder for the run's unique name, and backedUp asks
 * the SDK for its stored iteration ids. The refusal test creates the refuse marker before
 * starting, so the iteration is backed up, then removes the marker and runs the backup worker to
 * resend it.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.engineer.ViewModels.HistoryDriveTestViewModel;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A drive test's results on their way to the SDK's log server (the stand-in's /logDT, which keeps
 * what it receives in target/logger): the live upload, and the backup and resend when it refuses.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestUploadTest {

    /**
     * Only read by received; if the folder does not exist yet, nothing counts as received.
     */
    private static final Path LOGGER = Paths.get("target/logger");
    /**
     * Empty marker file; the refusal test expects uploads to be refused while it exists, so it
     * creates the file just before the run and deletes it afterwards.
     */
    private static final Path REFUSE = LOGGER.resolve("refuse");

    private Application app;
    /**
     * Null until onScenarioResult fires; the first test polls it together with the server file.
     */
    private DriveTestScenarioResult scenarioResult;

    @Before
    public void setUp() throws Exception {
        Phone.start();
        app = RuntimeEnvironment.getApplication();
        // Workers on a thread of their own, as on the phone (Room refuses the main thread)
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    /** Runs a one-iteration scenario of one 1 s wait; its name, unique, finds it at the server. */
    private String startTest() {
        // System.nanoTime gives every run a distinct name, so received cannot match a file left in
        // target/logger by an earlier run or test.
        String name = "upload-" + System.nanoTime();
        // One iteration with one WAIT step whose timeout is 1000 ms; the first test expects that
        // step back with value 1.0.
        Scenario scenario = new Gson().fromJson("{\"id\":1,\"name\":\"" + name + "\",\"clockMode\":false,"
                + "\"sendTestResultsPerIteration\":true,\"sendTraceResults\":false,\"iterationCount\":1,\"waitingTime\":0,"
                + "\"steps\":[{\"id\":1,\"testType\":\"WAIT\",\"timeout\":1000,\"waitTime\":0}]}", Scenario.class);
        Location location = new Location("gps");
        location.setLatitude(45.815);
        location.setLongitude(15.982);
        // Only onScenarioResult does anything; the tests read the rest from the server files and
        // the SDK's backup.
        BradaniaSDK.DriveTest.startTest(app, scenario, UserPosition.OUTDOOR, location, 7, new IDriveTestProgress() {
            public void onIterationPreparation(List<IPublicDriveTest> testList) { }
            public void onTestProgress(int iterationIndex, IPublicDriveTest driveTest) { }
            public void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult) { }
            public void onScenarioResult(DriveTestScenarioResult result) {
                scenarioResult = result;
            }
            public void onNewPlayer(int iterationIndex, IPlayerDriveTest playerDriveTest) { }
            public void onSleep(long sleepMs) { }
        });
        return name;
    }

    /** What the log server received for the named scenario, or null. */
    private static String received(String name) {
        if (!Files.isDirectory(LOGGER)) return null;
        // The name is matched with its quotes, so a name that is a prefix of a longer one does not
        // match it.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(LOGGER, "logDT-*.txt")) {
            for (Path file : files) {
                String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                if (json.contains("\"" + name + "\"")) return json;
            }
            return null;
        } catch (java.io.IOException e) {
            // An unreadable file fails the test instead of counting as not received.
            throw new AssertionError(e);
        }
    }

    /**
     * Turns the SDK's callback into a blocking call; if no answer comes within 10 seconds, get
     * throws TimeoutException and the test fails.
     */
    private List<Long> backedUp() throws Exception {
        CompletableFuture<List<Long>> ids = new CompletableFuture<>();
        BradaniaSDK.DriveTest.getBackedUpIterationIds(app, ids::complete);
        return ids.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void finishedIterationReachesTheLogServer() throws Exception {
        String name = startTest();
        // Waits for both, because the iteration id compared below comes from scenarioResult.
        Phone.waitFor(() -> received(name) != null && scenarioResult != null);

        JSONObject iteration = new JSONObject(received(name)).getJSONArray("iterations").getJSONObject(0);
        // The uploaded iterationId must equal the unique id of the local result, since that id
        // ties the server record to the run.
        assertEquals(scenarioResult.getIterations().get(0).getIterationUniqueID(), iteration.getLong("iterationId"));
        JSONObject wait = iteration.getJSONArray("results").getJSONObject(0);
        assertEquals("WAIT", wait.getString("testType"));
        // The one-second wait is expected to report 1.0, with 0.01 allowed either way.
        assertEquals(1.0, wait.getDouble("value"), 0.01);
    }

    @Test
    public void refusedResultIsBackedUpUntilTheBackupWorkerSendsIt() throws Exception {
        // The map is read once, and the later waits poll this same object, so they rely on it
        // being updated in place.
        Map<Long, Boolean> status = new HistoryDriveTestViewModel(app, null, new Gson())
                .getIterationSendToServerStatusLiveData().getValue();
        Files.createDirectories(LOGGER);
        Files.write(REFUSE, new byte[0]);
        String name;
        try {
            name = startTest();
            Phone.waitFor(() -> !status.isEmpty());
        } finally {
            Files.delete(REFUSE);
        }
        List<Long> ids = new ArrayList<>(status.keySet());
        // Exactly one entry, and it is false: the single iteration was not sent.
        assertEquals(Collections.singletonList(false), new ArrayList<>(status.values()));
        // The SDK's backup holds the same id, and the server received nothing for this name.
        assertEquals(ids, backedUp());
        assertNull(received(name));

        // Starts the backup worker once, without waiting for any schedule.
        BradaniaSDK.Probe.startBackupWorkerOnce(app);
        // Ends when the flag for the backed-up id turns true; an absent entry would unbox null and
        // throw.
        Phone.waitFor(() -> status.get(ids.get(0)));
        assertTrue(received(name).contains("\"iterationId\":" + ids.get(0)));
        // A successful resend leaves the backup empty.
        assertEquals(Collections.emptyList(), backedUp());
    }
}
