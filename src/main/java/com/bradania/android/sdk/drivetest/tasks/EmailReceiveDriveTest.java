/*
 * Measures how long it takes to fetch a known message over IMAP or IMAPS. runTest starts
 * receiveEmail on a separate thread, then polls every 100 ms and publishes progress until the
 * receiver finishes, the step is stopped, or it times out. receiveEmail logs in, searches the
 * INBOX, SPAM and JUNK folders in turn for the configured subject, and times only the fetch of the
 * first match. The receiving flag links the threads: runTest and the optional trace thread both
 * stop once the receiver clears it.
 */
package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.EmailReceiveDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.Public.SCWifiInfo;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.drivetest.TraceCellInfo;
import com.bradania.android.sdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.imap.IMAPClient;
import org.apache.commons.net.imap.IMAPSClient;

public class EmailReceiveDriveTest extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.EMAIL_RECEIVE;

    // region PRIVATE FIELDS

    private final int timeoutMs;
    private final boolean traceEnabled;
    private final long waitTime;
    private final String mailServer;
    private final String emailAddress;
    private final String emailSubject;
    private final String userName;
    private final String password;
    private final int portNumber;
    private final boolean sslEnabled;
    private final String protocol;

    /**
     * Searched in this order; only the first folder that holds a match is fetched from.
     */
    private final String[] folders = new String[] {"INBOX", "SPAM", "JUNK"};

    /**
     * Set to -1 by resetState. Only the receiver thread sets it, and only if neither a stop nor a
     * timeout happened first.
     */
    private long receiveTimeMs;

    private boolean stopped;
    private boolean timedOut;
    /**
     * True while receiveEmail runs. Volatile because the receiver thread writes it while runTest
     * and the trace thread read it.
     */
    private volatile boolean receiving;
    private List<DriveTestTraceBase> traceList;

    private final CellInfoProvider cellInfoProvider;
    private final IDataPathProvider locationProvider;
    private final IDriveTestWifiInfoUpdater wifiInfoUpdater;
    private final ISessionInfoProvider sessionInfoProvider;

    private final DriveTestListener listener;

    // endregion

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    // region CONSTRUCTORS

    public EmailReceiveDriveTest(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, DriveTestInternalStatus.INACTIVE, testType, "s", connectionType);

        this.waitTime = step.getWaitTime();
        this.traceEnabled = traceEnabled;
        this.listener = listener;

        this.stopped = false;

        this.cellInfoProvider = cellInfoProvider;
        this.locationProvider = locationProvider;
        this.wifiInfoUpdater = wifiInfoUpdater;
        this.sessionInfoProvider = sessionInfoProvider;

        this.timeoutMs = step.getTimeout();
        this.mailServer = step.getMailServer();
        // The login falls back to the email address when no user name is given.
        this.userName = (step.getUserName() != null) ? step.getUserName() : step.getEmailAddress();
        this.password = step.getPassword();
        this.portNumber = step.getPortNumber();
        this.sslEnabled = step.getSslUsage();
        this.emailAddress = step.getEmailAddress();
        this.emailSubject = step.getEmailSubject();

        this.protocol = this.sslEnabled ? "imaps" : "imap";
    }

    // endregion

    // region PUBLIC METHODS

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        setSessionInfo(sessionInfoProvider.getSessionInfo());
        setTestStatus(DriveTestInternalStatus.IN_PROGRESS);
        setStartDate(System.currentTimeMillis());
        setCellInfoList(new ArrayList<>(cellInfoProvider.getCellInfo()));
        setLocation(locationProvider.getLocation());
        setWifiInfo(wifiInfoUpdater.getFreshWifiInfo());
        // Stays as the value until a receive time is known.
        String result = "-";
        setValue(result);

        // run the test
        long timeout = getStep().getTimeout();

        listener.onTestUpdate(this);
        try {
            long startTimeRcv = System.currentTimeMillis();

            // Set before the trace and receiver threads start, so neither loop sees false and
            // exits at once.
            receiving = true;
            if (traceEnabled) {
                startTraceCollection();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    long receiveTimeMs = receiveEmail();
                    // A time that arrives after a stop or timeout is discarded, which leaves -1
                    // and a FAILED or TIMEOUT status.
                    if (stopped == false && timedOut == false) {
                        EmailReceiveDriveTest.this.receiveTimeMs = receiveTimeMs;
                    }
                    EDebug.l("EmailReceiveDriveTest:: receive time -> " + EmailReceiveDriveTest.this.receiveTimeMs);
                    // Cleared only after receiveTimeMs is written. Because receiving is volatile,
                    // runTest seeing false also sees the stored time.
                    receiving = false;
                }
            }).start();

            // Exits on stop, timeout or receiver completion. The receiver thread is not
            // interrupted and may keep running.
            while (true) {
                if (stopped) {
                    break;
                }
                if (timedOut) {
                    break;
                }
                if (!receiving) {
                    break;
                }
                Thread.sleep(100);
                long executed = (System.currentTimeMillis() - startTimeRcv);
                // Progress is the elapsed share of the timeout; e.g. 3000 ms of a 10000 ms timeout
                // gives 30.
                setProgress(Math.min(100, (int) (executed * 100 / timeout)));
                listener.onTestUpdate(this);
            }
        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the parallel task
        if (stopped || receiveTimeMs <= 0) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // check is there failed condition to report or not
        if (timedOut) {
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }
        // final result

        setFinishDate(System.currentTimeMillis());
        if (receiveTimeMs > 0l) {
            // Milliseconds become seconds with two decimals; e.g. 1534 ms gives "1.53".
            result = "" + AppUtils.round(receiveTimeMs / (double) 1000, 2);
        }
        setValue(result);

        setProgress(100);
        setTestStatus(callbackStatus);
        listener.onTestUpdate(this);
    }

    /**
     * Builds a base trace point with the location and either Wi-Fi or cell info about every 200
     * ms. It stops on a stop, a timeout, or when the receiver finishes.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long ts = System.currentTimeMillis();
                    while (true) {
                        if (stopped || timedOut || !receiving) {
                            break;
                        }
                        long currentTime = System.currentTimeMillis();

                        // update cellular info only if not using WIFI
                        List<TraceCellInfo> cellularInfo = null;
                        SCWifiInfo wifiInfo = null;
                        if (getActiveConnection().equalsIgnoreCase("WIFI")) {
                            wifiInfo = wifiInfoUpdater.getFreshWifiInfo();
                        } else {
                            cellularInfo = cellInfoProvider.getCellInfo();
                        }

                        DriveTestTraceBase trace = new DriveTestTraceBase(currentTime,
                                locationProvider.getLocation(),
                                cellularInfo,
                                wifiInfo);
                        traceList.add(trace);

                        long shouldBeElapsedMs = 200 - (System.currentTimeMillis() - ts);
                        shouldBeElapsedMs = Math.max(0, shouldBeElapsedMs);
                        if (shouldBeElapsedMs > 0) {
                            AppUtils.sleep(shouldBeElapsedMs);
                        }
                        ts = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }).start();
    }

    @Override
    public void stopTest() {
        stopped = true;
    }

    @Override
    protected void onTimeout() {
        timedOut = true;
    }

    // endregion

    // region OVERRIDE METHODS

    @Override
    protected void resetState() {
        super.resetState();

        // -1 marks "no time yet", so a previous run's time cannot count as success for this one.
        this.receiveTimeMs = -1;

        this.stopped = false;
        this.timedOut = false;
        this.receiving = false;
        // Synchronized because the trace thread appends to it while buildResult may copy it.
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    @Override
    public DriveTestInternalStatus getTestStatus() {
        return super.getTestStatus();
    }

    @Override
    public DriveTestType getTestType() {
        return super.getTestType();
    }

    @Override
    public long getStartDate() {
        return super.getStartDate();
    }

    @Override
    public long getFinishDate() {
        return super.getFinishDate();
    }

    @Override
    public int getProgress() {
        return super.getProgress();
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public String getUnit() {
        return super.getUnit();
    }

    @Override
    public String getActiveConnection() {
        return super.getActiveConnection();
    }

    // endregion

    // region METHODS

    public EmailReceiveDriveTestResult buildResult() {
        // The trace list is copied, so the result does not change as the trace thread keeps
        // appending.
        return new EmailReceiveDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), getError(), receiveTimeMs);
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "EmailReceiveDriveTest{" +
                ", isTraceEnabled=" + traceEnabled +
                ", traceList=" + (traceList != null ? Arrays.toString(traceList.toArray()) : "null") +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("EmailReceiveDriveTest::run()");
        runTest();
    }

    // endregion

    public long receiveEmail() {
        // Returns the fetch time in milliseconds of the first message whose Subject header
        // matches. Any failure returns -1: connect, login, no match in any folder, or a failed
        // fetch.
        EDebug.l("EmailReceiveDriveTest::handleEmails()");

        IMAPClient client = null;

        try {
            // With SSL the client uses implicit TLS when it connects; otherwise the connection is
            // plain IMAP.
            client = sslEnabled ? new IMAPSClient(true) : new IMAPClient();

            client.setDefaultPort(portNumber);
            client.setDefaultTimeout(timeoutMs);

            EDebug.l("EmailReceiveDriveTest::handleEmails():: connecting... -> " + mailServer + " | " + portNumber);
            client.connect(mailServer, portNumber);
            EDebug.l("EmailReceiveDriveTest::handleEmails():: connected");

            if (client.login(userName, password) == false) {
                // Account doesn't exist or password is incorrect.
                EDebug.l("EmailReceiveDriveTest::Could not login to IMAP server");
                throw new Exception("Could not login to IMAP server");
            }

            EDebug.l("EmailReceiveDriveTest::handleEmails():: searching... | " + emailSubject);

            // escape the subject for use inside an IMAP quoted string
            String quotedSubject = String.valueOf(this.emailSubject).replace("\\", "\\\\").replace("\"", "\\\"");

            for (String folder : folders) {
                // A folder that cannot be selected, such as one this server lacks, is skipped.
                if (client.select(folder) == false) {
                    EDebug.l("EmailReceiveDriveTest::Could not select IMAP folder -> " + folder);
                    continue;
                }

                // A search that succeeds can still list no IDs; the next folder is then searched.
                boolean searchResult = client.search("HEADER Subject \"" + quotedSubject + "\"");

                if (searchResult == false) {
                    EDebug.l("EmailReceiveDriveTest::Could not find message by subject -> " + this.emailSubject);
                    continue;
                }

                EDebug.l("EmailReceiveDriveTest:: Reply -> " + client.getReplyString());
                String[] strings = client.getReplyStrings();

                // The first reply line looks like "* SEARCH 12 15", so token 2 is the first
                // matching sequence number. A bare "* SEARCH" with no match has only two tokens.
                String[] ids = strings[0].split(" ");
                if (ids.length < 3) {
                    continue;
                }
                String messageId = ids[2]; // Seq No = id

                EDebug.l("EmailReceiveDriveTest::Fetched message -> id: " + messageId);

                // Timing starts here, so connect, login and search time are excluded.
                long startTime = System.currentTimeMillis();

                // BODY.PEEK fetches the full message without setting the \Seen flag. A failed
                // fetch ends the search with -1.
                boolean status = client.fetch(messageId, "(BODY.PEEK[])");

                if (status == false) {
                    EDebug.l("EmailReceiveDriveTest::IMAP fetch failed");
                    throw new Exception("IMAP fetch failed");
                }

                EDebug.l("EmailReceiveDriveTest::IMAP fetch FINISHED");

                return System.currentTimeMillis() - startTime;
            }

            EDebug.l("EmailReceiveDriveTest::Could not find message");
            throw new Exception("Could not find message");
        } catch (Exception e) {
            EDebug.l(e);
        } finally {
            if (client != null) {
                // Disconnect if connected
                try {
                    client.logout();
                } catch (Exception e) {
                    EDebug.l(e);
                }

                try {
                    client.disconnect();
                } catch (Exception e) {
                    EDebug.l(e);
                }
            }
        }
        // Reached after any caught exception, since every successful path returns earlier.
        return -1;
    }
}
