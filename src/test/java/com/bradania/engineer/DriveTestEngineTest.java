/*
 * Drives BradaniaSDK.DriveTest.startTest directly, with scenarios parsed from the backend's
 * scenarios.json or from inline JSON, and checks what the engine reports through an
 * IDriveTestProgress. Each test builds a Run recorder through start and blocks in Phone.waitFor
 * until a condition on the recorder holds, usually ended. It then asserts on the statuses, errors
 * and results the recorder collected. The cases are a full two-iteration scenario, a download from
 * a server socket that never answers, an empty scenario followed by a second run, and an interrupt
 * while a second start is refused.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.Public.DriveTest.DriveTestError;
import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.DriveTest.Results.DownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.LatencyDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Results.UploadDriveTestResult;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's drive-test engine, BradaniaSDK.DriveTest, running scenarios against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestEngineTest {

    /** What the progress callback hears, on the main looper. */
    static final class Run implements IDriveTestProgress {
        /**
         * Non-error statuses for each step type, kept in arrival order, so a test can check that a
         * status was seen at some point or which one came last. The EnumMap holds one list per
         * type, created on the type's first report.
         */
        final Map<DriveTestType, List<DriveTestInternalStatus>> statuses = new EnumMap<>(DriveTestType.class);
        /**
         * Messages of DriveTestError reports; these never reach statuses, so an empty list means
         * the engine reported no error.
         */
        final List<String> errors = new ArrayList<>();
        /**
         * Only non-null iteration results, so its size can be compared with the scenario result's
         * own iteration list.
         */
        final List<DriveTestIterationResult> iterations = new ArrayList<>();
        /**
         * Both fields are set only by onScenarioResult; tests wait on ended before they read
         * result.
         */
        DriveTestScenarioResult result;
        boolean ended;

        @Override
        public void onIterationPreparation(List<IPublicDriveTest> testList) {
        }

        @Override
        public void onTestProgress(int iterationIndex, IPublicDriveTest test) {
            // A DriveTestError also arrives as an IPublicDriveTest, so it is checked first: for
            // errors the message is what the tests assert on, for example the refusal of a second
            // start.
            if (test instanceof DriveTestError) {
                errors.add(((DriveTestError) test).getErrorMessage());
            } else {
                // Appends to the type's list, creating it on first use; a WAIT step that reports
                // IN_PROGRESS then SUCCEED leaves [IN_PROGRESS, SUCCEED].
                statuses.computeIfAbsent(test.getTestType(), t -> new ArrayList<>()).add(test.getTestStatus());
            }
        }

        @Override
        public void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult) {
            if (iterationResult != null) {
                iterations.add(iterationResult);
            }
        }

        @Override
        public void onScenarioResult(DriveTestScenarioResult scenarioResult) {
            result = scenarioResult;
            ended = true;
        }

        @Override
        public void onNewPlayer(int iterationIndex, IPlayerDriveTest player) {
        }

        @Override
        public void onSleep(long sleepMs) {
        }
    }

    @Before
    public void setUp() throws Exception {
        Phone.start();
    }

    /**
     * Gson sets only the fields named in the string, as with the empty scenario that gives just
     * id, name and steps.
     */
    private static Scenario scenario(String json) {
        return new Gson().fromJson(json, Scenario.class);
    }

    /**
     * Gives the engine a fixed GPS fix and the CAR position, and returns the recorder at once;
     * callers wait on it afterwards.
     */
    private static Run start(Scenario scenario) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.07);
        here.setLongitude(7.69);
        Run run = new Run();
        BradaniaSDK.DriveTest.startTest(RuntimeEnvironment.getApplication(), scenario, UserPosition.CAR, here, 7, run);
        return run;
    }

    @Test
    public void theStandInScenarioRunsEveryStepOfEveryIteration() throws Exception {
        // Uses the first scenario in the backend's scenarios.json; the asserts below expect it to
        // have two iterations of four steps.
        Scenario scenario = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data/scenarios.json"))), Scenario[].class)[0];
        Run run = start(scenario);
        Phone.waitFor(() -> run.ended);

        assertTrue(run.errors.toString(), run.errors.isEmpty());
        // Each of the four step types must have reported IN_PROGRESS and SUCCEED at some point, in
        // any order and not necessarily last.
        for (DriveTestType type : new DriveTestType[]{DriveTestType.HTTP_DOWNLOAD, DriveTestType.HTTP_UPLOAD, DriveTestType.LATENCY, DriveTestType.WAIT}) {
            assertTrue(type + " " + run.statuses.get(type), run.statuses.get(type).contains(DriveTestInternalStatus.IN_PROGRESS));
            assertTrue(type + " " + run.statuses.get(type), run.statuses.get(type).contains(DriveTestInternalStatus.SUCCEED));
        }
        assertNotNull(run.result);
        // The scenario result and the per-iteration callbacks must agree on two iterations.
        assertEquals(2, run.result.getIterations().size());
        assertEquals(2, run.iterations.size());
        for (DriveTestIterationResult iteration : run.result.getIterations()) {
            List<DriveTestResultBase> results = iteration.getResults();
            assertEquals(4, results.size());
            for (DriveTestResultBase r : results) {
                // Every value must parse as a number of at least 0; a value that is not numeric
                // makes parseDouble throw and fails the test.
                assertEquals(r.getTestType() + " " + r.getValue(), DriveTestStatus.OK, r.getTestStatus());
                assertTrue(r.getTestType() + " " + r.getValue(), Double.parseDouble(r.getValue()) >= 0);
            }
            // Results follow step order: download, upload, latency, wait. The download must have
            // read at least 262144 bytes, while the upload must have written exactly 262144.
            assertTrue(((DownloadDriveTestResult) results.get(0)).getBytesRead() >= 262144);
            assertEquals(262144, ((UploadDriveTestResult) results.get(1)).getBytesWrite());
            assertEquals(3, ((LatencyDriveTestResult) results.get(2)).getPingResult().packetsReceived);
            assertEquals("1.0", results.get(3).getValue());
        }
    }

    @Test
    public void aStepWhoseServerDoesNotAnswerFailsAndTheScenarioGoesOn() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is bound on api.example with a backlog
        // of 5 and accept is never called, so the download connects but never gets a reply within
        // its 1500 ms timeout. try-with-resources closes the socket after the asserts.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("api.example"))) {
            Run run = start(scenario("{\"id\":9,\"name\":\"silent\",\"clockMode\":false,\"sendTraceResults\":false,"
                    + "\"iterationCount\":1,\"waitingTime\":0,\"steps\":["
                    + "{\"id\":1,\"testType\":\"HTTP_DOWNLOAD\",\"timeout\":1500,\"resource\":\"http://api.example:" + silent.getLocalPort()
                    + "/x\",\"failOnFileFailure\":true,\"fileSize\":1000,\"speedSampleRateMs\":100,\"numberOfThreads\":1},"
                    + "{\"id\":2,\"testType\":\"WAIT\",\"timeout\":300}]}"));
            Phone.waitFor(() -> run.ended);

            List<DriveTestInternalStatus> download = run.statuses.get(DriveTestType.HTTP_DOWNLOAD);
            // Only the download's last status is checked, and it may be FAILED or TIMEOUT. The
            // WAIT after it must still succeed within the single iteration.
            DriveTestInternalStatus last = download.get(download.size() - 1);
            assertTrue(download.toString(), last == DriveTestInternalStatus.FAILED || last == DriveTestInternalStatus.TIMEOUT);
            assertTrue(run.statuses.get(DriveTestType.WAIT).contains(DriveTestInternalStatus.SUCCEED));
            assertEquals(1, run.result.getIterations().size());
        }
    }

    @Test
    public void aScenarioWithoutStepsEndsAndTheNextOneRuns() throws Exception {
        // Steps is an empty array; the engine must still deliver onScenarioResult for this
        // scenario.
        Run empty = start(scenario("{\"id\":6,\"name\":\"empty\",\"steps\":[]}"));
        Phone.waitFor(() -> empty.ended);
        Phone.driveTestStopped();

        // This second start must finish without any DriveTestError, such as the in-progress
        // refusal checked in the last test.
        Run next = start(scenario("{\"id\":5,\"name\":\"wait\",\"clockMode\":false,\"sendTraceResults\":false,"
                + "\"iterationCount\":1,\"waitingTime\":0,\"steps\":[{\"id\":1,\"testType\":\"WAIT\",\"timeout\":300}]}"));
        Phone.waitFor(() -> next.ended);
        assertTrue(next.errors.toString(), next.errors.isEmpty());
    }

    @Test
    public void interruptStopsARunningScenarioAndASecondStartIsRefused() throws Exception {
        // A 60 s wait keeps the first run busy while the refusal and the interrupt are tried.
        Run run = start(scenario("{\"id\":8,\"name\":\"long wait\",\"clockMode\":false,\"sendTraceResults\":false,"
                + "\"iterationCount\":1,\"waitingTime\":0,\"steps\":[{\"id\":1,\"testType\":\"WAIT\",\"timeout\":60000}]}"));
        // Waiting for the first WAIT status makes sure the step is running before the second
        // start.
        Phone.waitFor(() -> run.statuses.containsKey(DriveTestType.WAIT));

        Run second = start(scenario("{\"id\":7,\"name\":\"second\",\"steps\":[]}"));
        // The refusal comes as a DriveTestError and not as a scenario result, so the wait is on
        // errors; the message must contain "in progress".
        Phone.waitFor(() -> !second.errors.isEmpty());
        assertTrue(second.errors.get(0).contains("in progress"));

        // The run must end within 10 s of interruptTest, far short of the 60 s step, and the WAIT
        // step must never have reported SUCCEED.
        long stopAt = System.currentTimeMillis();
        BradaniaSDK.DriveTest.interruptTest();
        Phone.waitFor(() -> run.ended);
        assertTrue(System.currentTimeMillis() - stopAt < 10_000);
        assertTrue(!run.statuses.get(DriveTestType.WAIT).contains(DriveTestInternalStatus.SUCCEED));
    }
}
