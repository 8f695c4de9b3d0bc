/*
 * Runs scenarios from the backend's scenarios.json through BradaniaSDK.DriveTest, parsed as raw
 * JSON and edited before the run, and checks the first iteration's per-step results. The run
 * helper starts the engine with a listener that writes the result, ended and engineError fields.
 * It blocks until ended, then requires that no engine error was reported and that there is one
 * result per step. Scenario 1's transfers are checked by byte counts and by the uploaded files on
 * disk. Scenario 2's send and receive steps are checked against the IMAP server through
 * commons-net.
 */
package com.bradania.engineer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.bradania.android.sdk.BradaniaSDK;
import com.bradania.android.sdk.Public.DriveTest.DriveTestError;
import com.bradania.android.sdk.Public.DriveTest.DriveTestIterationResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestScenarioResult;
import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestProgress;
import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;
import com.bradania.android.sdk.Public.DriveTest.Scenario;
import com.bradania.android.sdk.Public.DriveTest.UserPosition;
import com.bradania.android.sdk.Public.DriveTest.Results.FTPDownloadDriveTestResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.commons.net.imap.IMAPClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * The FTP, SFTP and e-mail steps of the stand-in scenarios, run by BradaniaSDK.DriveTest against
 * the FTP, SFTP, SMTP and IMAP stand-ins (whose files are under target/stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class DriveTestFileAndMailTest {

    /**
     * The files the FTP and SFTP servers store for the upload steps; they are deleted before the
     * run so the size checks can only see this run's upload.
     */
    private static final Path FTP_UPLOAD = Paths.get("target/stand-ins/ftp/drive-test/upload.bin");
    private static final Path SFTP_UPLOAD = Paths.get("target/stand-ins/sftp/drive-test/upload.bin");

    /**
     * Written by the listener in run and polled there; JUnit 4 builds a new instance for each test
     * method, so each test starts with them cleared.
     */
    private DriveTestScenarioResult result;
    private boolean ended;
    private String engineError;

    @Before
    public void setUp() throws Exception {
        Phone.start();
    }

    /**
     * Reads and parses the file again on every call, so each caller gets its own JsonObject to
     * change; the wrong-password test relies on this when it mixes steps taken from separate
     * calls.
     */
    private static JsonObject standInScenario(int index) throws Exception {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data/scenarios.json"))), JsonArray.class)
                .get(index).getAsJsonObject();
    }

    /** The step's error, as the result carries it to the log server. */
    private static String error(DriveTestResultBase result) {
        // Gson leaves null fields out by default, so if a result's error is null, get returns null
        // and this call throws. The assert messages that use it are built even when the assert
        // passes.
        return new Gson().toJsonTree(result).getAsJsonObject().get("error").getAsString();
    }

    /** Runs the scenario and gives the results of its first iteration, one per step. */
    private List<DriveTestResultBase> run(JsonObject scenario) throws Exception {
        Location location = new Location("gps");
        location.setLatitude(45.815);
        location.setLongitude(15.982);
        BradaniaSDK.DriveTest.startTest(RuntimeEnvironment.getApplication(), new Gson().fromJson(scenario, Scenario.class),
                UserPosition.CAR, location, 7, new IDriveTestProgress() {
                    public void onIterationPreparation(List<IPublicDriveTest> testList) { }
                    public void onTestProgress(int iterationIndex, IPublicDriveTest driveTest) {
                        // An engine error also ends the wait, so a refused start is reported by
                        // the assertNull below instead of by a wait for a scenario result.
                        if (driveTest instanceof DriveTestError) {
                            engineError = ((DriveTestError) driveTest).getErrorMessage();
                            ended = true;
                        }
                    }
                    public void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult) { }
                    public void onScenarioResult(DriveTestScenarioResult scenarioResult) {
                        result = scenarioResult;
                        ended = true;
                    }
                    public void onNewPlayer(int iterationIndex, IPlayerDriveTest playerDriveTest) { }
                    public void onSleep(long sleepMs) { }
                });
        Phone.waitFor(() -> ended);
        assertNull(engineError);
        // Only the first iteration is returned, and it must hold exactly one result for each step
        // in the given JSON.
        List<DriveTestResultBase> results = result.getIterations().get(0).getResults();
        assertEquals(scenario.getAsJsonArray("steps").size(), results.size());
        return results;
    }

    @Test
    public void filesGoDownAndUpOverFtpAndSftp() throws Exception {
        Files.deleteIfExists(FTP_UPLOAD);
        Files.deleteIfExists(SFTP_UPLOAD);
        List<DriveTestResultBase> results = run(standInScenario(1));

        for (DriveTestResultBase r : results) {
            assertEquals(r.getTestType() + " " + error(r), DriveTestStatus.OK, r.getTestStatus());
        }
        // Results 0 and 2 are read as downloads and must each have read 262144 bytes; the uploads
        // are checked by the size of the file each server stored.
        assertEquals(262144, ((FTPDownloadDriveTestResult) results.get(0)).getBytesRead());
        assertEquals(262144, Files.size(FTP_UPLOAD));
        assertEquals(262144, ((FTPDownloadDriveTestResult) results.get(2)).getBytesRead());
        assertEquals(262144, Files.size(SFTP_UPLOAD));
    }

    @Test
    public void theSentMailIsFoundByTheReceiveStep() throws Exception {
        JsonObject scenario = standInScenario(2);
        JsonArray steps = new JsonArray();
        // nanoTime makes the subject unique, so the IMAP search below cannot match a mail left by
        // an earlier run.
        String subject = "Drive test mail " + System.nanoTime();
        // Keeps only the first two steps, send then receive, and gives both the same subject so
        // the receive step looks for the mail just sent.
        for (int i = 0; i < 2; i++) {
            JsonObject step = scenario.getAsJsonArray("steps").get(i).getAsJsonObject();
            step.addProperty("emailSubject", subject);
            steps.add(step);
        }
        scenario.add("steps", steps);
        // One iteration, so exactly one mail is sent and received.
        scenario.addProperty("iterationCount", 1);
        scenario.addProperty("clockMode", false);

        for (DriveTestResultBase r : run(scenario)) {
            assertEquals(r.getTestType() + " " + error(r), DriveTestStatus.OK, r.getTestStatus());
        }

        // the mail at the server, of the step's size: the server adds its Return-Path and Received
        // lines and keeps the message without the CRLF before the ending dot
        IMAPClient imap = new IMAPClient();
        imap.connect("api.example", 3143);
        imap.login("tester", "tester-pass");
        imap.select("INBOX");
        // The SEARCH reply reads like "* SEARCH 5", so token 2 is the first matching message
        // number; if nothing matched, the index is out of range and the test errors. BODY.PEEK[]
        // fetches the whole message without setting its Seen flag.
        imap.search("HEADER Subject \"" + subject + "\"");
        imap.fetch(imap.getReplyStrings()[0].split(" ")[2], "(BODY.PEEK[])");
        String[] reply = imap.getReplyStrings();
        // The first reply line ends with the literal's size in braces, which the regex extracts.
        // getReplyStrings drops each line's CRLF, so 4 covers the CRLFs of the two added header
        // lines. For example, {4174} with added lines of 40 and 36 characters gives 4174 - 40 - 36
        // - 4 = 4094, which is 4096 - 2.
        long size = Long.parseLong(reply[0].replaceAll(".*\\{(\\d+)}$", "$1"));
        assertEquals(4096 - 2, size - reply[1].length() - reply[2].length() - 4);
        imap.disconnect();
    }

    /** The stand-in scenario's receive step alone, for a mail with the subject that sits in the folder. */
    private static JsonObject receiveScenario(String folder, String subject) throws Exception {
        // Puts the mail into the folder directly with APPEND, so the receive step runs without a
        // send step. The boolean from create is not checked, so a CREATE refused for an existing
        // folder such as INBOX does not stop the setup.
        IMAPClient imap = new IMAPClient();
        imap.connect("api.example", 3143);
        imap.login("tester", "tester-pass");
        imap.create(folder);
        // A minimal message: a Subject header, a blank line and a one-line body, with CRLF line
        // ends; null flags and date leave both to the server.
        imap.append(folder, null, null, "Subject: " + subject + "\r\n\r\nHello\r\n");
        imap.disconnect();
        JsonObject scenario = standInScenario(2);
        // Step 1 of scenario 2 is the receive step; it is kept alone, with the appended mail's
        // subject.
        JsonObject step = scenario.getAsJsonArray("steps").get(1).getAsJsonObject();
        step.addProperty("emailSubject", subject);
        JsonArray steps = new JsonArray();
        steps.add(step);
        scenario.add("steps", steps);
        scenario.addProperty("iterationCount", 1);
        scenario.addProperty("clockMode", false);
        return scenario;
    }

    @Test
    public void aMailInTheSpamFolderIsFoundWhenTheInboxHasNone() throws Exception {
        // The mail exists only in SPAM, so an OK status shows that the receive step searched
        // beyond INBOX.
        DriveTestResultBase r = run(receiveScenario("SPAM", "Spam mail " + System.nanoTime())).get(0);
        assertEquals(error(r), DriveTestStatus.OK, r.getTestStatus());
    }

    @Test
    public void theReceiveStepsTracesEndWithTheStep() throws Exception {
        JsonObject scenario = receiveScenario("INBOX", "Traced mail " + System.nanoTime());
        // A 1500 ms WAIT after the receive step keeps the run going, so a trace recorded after the
        // step ended would carry a later timestamp.
        scenario.getAsJsonArray("steps").add(new Gson().fromJson("{\"id\":9,\"testType\":\"WAIT\",\"timeout\":1500}", JsonObject.class));

        JsonObject receive = new Gson().toJsonTree(run(scenario).get(0)).getAsJsonObject();
        JsonArray traces = receive.getAsJsonArray("traces");
        // The last trace may be at most 500 ms past finishDate; a finishDate of 10000 allows
        // traces up to 10500.
        long last = traces.get(traces.size() - 1).getAsJsonObject().get("timestamp").getAsLong();
        assertTrue(last + " after " + receive.get("finishDate"), last <= receive.get("finishDate").getAsLong() + 500);
    }

    @Test
    public void aWrongPasswordFailsTheStepWithItsErrorAndTheScenarioGoesOn() throws Exception {
        // Takes steps 1 and 2 of scenario 1 and step 0 of scenario 2, sets each one's password to
        // "wrong", then appends a WAIT that must still run.
        JsonArray steps = new JsonArray();
        steps.add(standInScenario(1).getAsJsonArray("steps").get(1));
        steps.add(standInScenario(1).getAsJsonArray("steps").get(2));
        steps.add(standInScenario(2).getAsJsonArray("steps").get(0));
        for (int i = 0; i < steps.size(); i++) {
            steps.get(i).getAsJsonObject().addProperty("password", "wrong");
        }
        // Scenario 1 supplies every setting except steps, which are replaced by the mixed list.
        JsonObject scenario = standInScenario(1);
        steps.add(new Gson().fromJson("{\"id\":9,\"testType\":\"WAIT\",\"timeout\":300}", JsonObject.class));
        scenario.add("steps", steps);

        List<DriveTestResultBase> results = run(scenario);
        // The first three results must be ERROR with a non-empty error text, and the WAIT at index
        // 3 must be OK, so the failures did not stop the scenario.
        for (DriveTestResultBase r : results.subList(0, 3)) {
            assertEquals(r.getTestType() + " " + error(r), DriveTestStatus.ERROR, r.getTestStatus());
            assertFalse(r.getTestType().toString(), error(r).isEmpty());
        }
        assertEquals(DriveTestStatus.OK, results.get(3).getTestStatus());
    }
}
