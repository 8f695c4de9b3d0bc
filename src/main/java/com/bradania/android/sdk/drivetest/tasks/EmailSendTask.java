package com.bradania.android.sdk.drivetest.tasks;

import android.util.Base64;

import com.bradania.android.sdk.Public.DriveTest.DriveTestInternalStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestTraceBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestBase;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.bradania.android.sdk.utils.AppUtils;

import java.io.Writer;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.net.smtp.AuthenticatingSMTPClient;
import org.apache.commons.net.smtp.SMTPReply;

/**
 * SMTP step that sends a message of the step's size and subject to the step's address and reports
 * how long its transfer took, in seconds. It is the message the e-mail receive step then looks
 * for by subject.
 */
public class EmailSendTask extends DriveTestBase {
    private static final DriveTestType testType = DriveTestType.EMAIL_SEND;

    /**
     * Body lines are kept well under the 998 characters SMTP allows.
     */
    private static final int LINE_LENGTH = 76;
    /**
     * These are 62 ASCII characters, one byte each, which keeps the body valid 7bit text.
     */
    private static final char[] BODY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    // region PRIVATE FIELDS

    private final int timeoutMs;
    private final boolean traceEnabled;
    private final String mailServer;
    private final String emailAddress;
    private final String emailSubject;
    private final long emailSize;
    private final String userName;
    private final String password;
    private final int portNumber;
    private final boolean sslEnabled;

    /**
     * Written by the send thread and read by runTest after the loop.
     */
    private volatile long sendTimeMs;

    private volatile boolean stopped;
    private volatile boolean timedOut;
    private volatile boolean sending;
    // The trace thread appends while results may be built, so the list is synchronized.
    private List<DriveTestTraceBase> traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());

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

    public EmailSendTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        // The unit is "s" because the value is reported in seconds.
        super(step, DriveTestInternalStatus.INACTIVE, testType, "s", connectionType);

        this.traceEnabled = traceEnabled;
        this.listener = listener;

        this.cellInfoProvider = cellInfoProvider;
        this.locationProvider = locationProvider;
        this.wifiInfoUpdater = wifiInfoUpdater;
        this.sessionInfoProvider = sessionInfoProvider;

        // This is also used as the socket timeouts in sendEmail.
        this.timeoutMs = step.getTimeout();
        this.mailServer = step.getMailServer();
        // Without a user name, the email address is used as the login.
        this.userName = (step.getUserName() != null) ? step.getUserName() : step.getEmailAddress();
        this.password = step.getPassword();
        this.portNumber = step.getPortNumber();
        this.sslEnabled = step.getSslUsage();
        this.emailAddress = step.getEmailAddress();
        this.emailSubject = step.getEmailSubject();
        this.emailSize = step.getEmailSize();
    }

    // endregion

    // region PUBLIC METHODS

    @Override
    public void runTest() {
        // reset internal state of task object, everything is inconclusive before the execution
        resetState();

        // This comes after resetState, so the start date and readings are not wiped.
        markStarted(sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater);
        String result = "-";
        // "-" is shown until a send time is known, and it stays on any failure.
        setValue(result);

        long timeout = getStep().getTimeout();

        listener.onTestUpdate(this);
        try {
            long startTimeSnd = System.currentTimeMillis();

            // This is set before startTraceCollection, whose stop condition includes !sending;
            // otherwise traces would end at once.
            sending = true;

            startTraceCollection();

            // The mail work runs on its own thread so this loop can keep posting progress and
            // react to a stop or timeout without waiting for the SMTP calls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This local shadows the field, which is why the field is written through
                    // EmailSendTask.this.
                    long sendTimeMs = sendEmail();
                    // A time measured after a stop or timeout is discarded, so sendTimeMs keeps its
                    // -1 from resetState.
                    if (!stopped && !timedOut) {
                        EmailSendTask.this.sendTimeMs = sendTimeMs;
                    }
                    EDebug.l("EmailSendTask:: send time -> " + EmailSendTask.this.sendTimeMs);
                    // Cleared after sendTimeMs is written, so the loop that sees it false reads
                    // the final time; this also ends trace collection.
                    sending = false;
                }
            }).start();

            // A stop or timeout leaves the loop without waiting for the send thread, which runs on
            // until its SMTP calls return.
            while (!stopped && !timedOut && sending) {
                Thread.sleep(100);
                long executed = (System.currentTimeMillis() - startTimeSnd);
                // Example: 15 s into a 60 s timeout gives 25; progress is capped at 100.
                setProgress(Math.min(100, (int) (executed * 100 / timeout)));
                listener.onTestUpdate(this);
            }
        } catch (Exception e) {
            EDebug.l(e);
            setError(e.getMessage());
        }

        // default status
        DriveTestInternalStatus callbackStatus = DriveTestInternalStatus.SUCCEED;

        // user stopped the parallel task, or nothing was sent
        if (stopped || sendTimeMs <= 0) {
            callbackStatus = DriveTestInternalStatus.FAILED;
        }

        // A timeout overrides FAILED, and an error below overrides both.
        if (timedOut) {
            callbackStatus = DriveTestInternalStatus.TIMEOUT;
        }

        if (!getError().isEmpty()) {
            callbackStatus = DriveTestInternalStatus.ERROR;
        }

        // Only a positive time replaces "-"; for example, 1234 ms gives "1.23".
        if (sendTimeMs > 0L) {
            // Milliseconds are converted to seconds with 2 decimals, as in the receive step.
            result = "" + AppUtils.round(sendTimeMs / (double) 1000, 2);
        }
        setValue(result);

        markFinished(callbackStatus);
        listener.onTestUpdate(this);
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

        // -1 marks the state where nothing has been sent yet; sendEmail returns the same value on
        // every failure.
        this.sendTimeMs = -1;

        // These are cleared so a task reused after a stop or timeout can run again.
        this.stopped = false;
        this.timedOut = false;
        this.sending = false;
        // A new list, so a trace thread still running from the last run cannot add to this one.
        this.traceList = Collections.synchronizedList(new ArrayList<DriveTestTraceBase>());
    }

    // endregion

    // region METHODS

    /**
     * The base result: the value is the send time in seconds, or "-".
     */
    public DriveTestResultBase buildResult() {
        // The traces are copied because the trace thread may still be adding to them; the cell
        // list is passed as is.
        return new DriveTestResultBase(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                new ArrayList<>(traceList),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), getError());
    }

    /**
     * Sends the message to the step's own address and returns how long its transfer took in ms,
     * or -1 on any failure, whose reason becomes the step error. Only the message data is timed;
     * connecting, login and the envelope are not counted.
     */
    public long sendEmail() {
        EDebug.l("EmailSendTask::sendEmail()");

        AuthenticatingSMTPClient client = null;

        try {
            // SSL means implicit TLS from the first byte, as in the receive step.
            client = sslEnabled ? new AuthenticatingSMTPClient("TLS", true) : new AuthenticatingSMTPClient();

            client.setDefaultPort(portNumber);
            // The step timeout also serves as the socket timeout for the SMTP connection.
            client.setConnectTimeout(timeoutMs);
            client.setDefaultTimeout(timeoutMs);

            EDebug.l("EmailSendTask::sendEmail():: connecting... -> " + mailServer + " | " + portNumber);
            client.connect(mailServer, portNumber);
            if (!SMTPReply.isPositiveCompletion(client.getReplyCode())) {
                throw new Exception("SMTP server refused connection -> " + client.getReplyString());
            }
            EDebug.l("EmailSendTask::sendEmail():: connected");

            // This needs the connected socket's local address, so it comes after connect.
            String clientName = heloName(client.getLocalAddress());
            if (!SMTPReply.isPositiveCompletion(client.ehlo(clientName))) {
                throw new Exception("SMTP EHLO failed -> " + client.getReplyString());
            }

            // A plain connection is upgraded when the server offers it, so that the login is not
            // sent in the clear.
            if (!sslEnabled && offers(client.getReplyStrings(), "STARTTLS")) {
                if (!client.execTLS()) {
                    throw new Exception("SMTP STARTTLS failed -> " + client.getReplyString());
                }
                // EHLO is repeated after STARTTLS because the capabilities announced before TLS no
                // longer hold.
                if (!SMTPReply.isPositiveCompletion(client.ehlo(clientName))) {
                    throw new Exception("SMTP EHLO failed -> " + client.getReplyString());
                }
            }

            // This reads the latest EHLO reply; LOGIN is used when PLAIN is not listed, including
            // when there is no AUTH line at all.
            AuthenticatingSMTPClient.AUTH_METHOD method = offersAuth(client.getReplyStrings(), "PLAIN")
                    ? AuthenticatingSMTPClient.AUTH_METHOD.PLAIN
                    : AuthenticatingSMTPClient.AUTH_METHOD.LOGIN;
            if (!client.auth(method, userName, password)) {
                // Account doesn't exist or password is incorrect.
                throw new Exception("Could not login to SMTP server -> " + client.getReplyString());
            }

            // Sender and recipient are the same address; the recipient is not tried once the
            // sender is refused.
            if (!client.setSender(emailAddress) || !client.addRecipient(emailAddress)) {
                throw new Exception("SMTP envelope refused -> " + client.getReplyString());
            }

            // The clock starts after the envelope, so the time covers DATA, the body and the
            // server's acceptance.
            long startTime = System.currentTimeMillis();

            Writer writer = client.sendMessageData();
            if (writer == null) {
                throw new Exception("SMTP DATA refused -> " + client.getReplyString());
            }
            writeMessage(writer);
            // closing the writer ends the data with "<CRLF>.<CRLF>"
            writer.close();

            // The message counts as sent once the server has accepted it.
            if (!client.completePendingCommand()) {
                throw new Exception("SMTP server did not accept the message -> " + client.getReplyString());
            }

            EDebug.l("EmailSendTask::sendEmail() FINISHED");

            // A transfer under 1 ms returns 0, which runTest treats as nothing sent.
            return System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            EDebug.l(e);
            // An error after a stop or timeout comes from the broken-off send, not from the server.
            if (!stopped && !timedOut) {
                setError(e.getMessage());
            }
        } finally {
            // Logout and disconnect are tried separately, so a failed logout still lets the socket
            // close.
            if (client != null) {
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
        // Reached only after an exception.
        return -1;
    }

    // endregion

    // region PRIVATE METHODS

    /**
     * Writes the headers and a body of random letters and digits, in lines, so that the whole
     * message is emailSize bytes; headers longer than that give an empty body. A stop or timeout
     * ends the body early.
     */
    private void writeMessage(Writer writer) throws Exception {
        // CRLF line ends are used throughout; Locale.US keeps the day and month names in English,
        // as the Date header needs.
        String headers = "From: <" + emailAddress + ">\r\n" +
                "To: <" + emailAddress + ">\r\n" +
                "Subject: " + encodeHeader(emailSubject) + "\r\n" +
                "Date: " + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()) + "\r\n" +
                "Message-ID: <" + UUID.randomUUID() + "@" + domainOf(emailAddress) + ">\r\n" +
                "MIME-Version: 1.0\r\n" +
                "Content-Type: text/plain; charset=US-ASCII\r\n" +
                "Content-Transfer-Encoding: 7bit\r\n" +
                "\r\n";
        writer.write(headers);

        Random random = new Random();
        // One buffer of 78 chars, a full line plus its CRLF, is reused for every line.
        char[] line = new char[LINE_LENGTH + 2];
        // headers.length() counts chars, which equals bytes while the headers are ASCII.
        long remaining = emailSize - headers.length();
        while (remaining > 0 && !stopped && !timedOut) {
            // a full line with its CRLF, or what is left of the size
            int length = (int) Math.min(LINE_LENGTH, Math.max(0, remaining - 2));
            // a line that would leave 1 byte gives it up, since no line is shorter than its CRLF
            if (remaining - length - 2 == 1) {
                length--;
            }
            // Example: 79 bytes left gives a 75-char line (77 bytes), then a bare CRLF; 700 bytes
            // left gives eight full lines and a 74-char one.
            for (int i = 0; i < length; i++) {
                line[i] = BODY_CHARS[random.nextInt(BODY_CHARS.length)];
            }
            line[length] = '\r';
            line[length + 1] = '\n';
            writer.write(line, 0, length + 2);
            remaining -= length + 2;
        }
    }

    /**
     * A subject that is not plain ASCII is sent as a UTF-8 encoded word (RFC 2047).
     */
    private static String encodeHeader(String text) {
        // A null subject is sent as "null".
        String value = String.valueOf(text);
        for (int i = 0; i < value.length(); i++) {
            // Any char above 126 encodes the whole subject; control chars below 32 pass through as
            // is.
            if (value.charAt(i) > 126) {
                return "=?UTF-8?B?" + Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "?=";
            }
        }
        return value;
    }

    private static String domainOf(String address) {
        String value = String.valueOf(address);
        // This takes the part after the last '@'; without one, the whole value is used.
        int at = value.lastIndexOf('@');
        return at >= 0 ? value.substring(at + 1) : value;
    }

    /**
     * The EHLO name is the local address as an address literal, as RFC 5321 allows when the host
     * has no name of its own.
     */
    private static String heloName(InetAddress localAddress) {
        if (localAddress == null) {
            return "localhost";
        }
        String address = localAddress.getHostAddress();
        // An IPv4 address goes in brackets; an IPv6 address also gets the "IPv6:" prefix.
        return address.contains(":") ? "[IPv6:" + address + "]" : "[" + address + "]";
    }

    /**
     * Whether an EHLO reply line ("250-STARTTLS") names the extension.
     */
    private static boolean offers(String[] ehloReply, String extension) {
        if (ehloReply == null) {
            return false;
        }
        for (String line : ehloReply) {
            // substring(4) drops the reply code and separator, "250-" or "250 "; the extension
            // must be given in upper case.
            if (line.length() > 4 && line.substring(4).trim().toUpperCase(Locale.US).startsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the EHLO reply's AUTH line ("250-AUTH LOGIN PLAIN") names the mechanism.
     */
    private static boolean offersAuth(String[] ehloReply, String mechanism) {
        if (ehloReply == null) {
            return false;
        }
        for (String line : ehloReply) {
            String upper = line.length() > 4 ? line.substring(4).trim().toUpperCase(Locale.US) : "";
            // Splitting on '=' also matches the older "AUTH=LOGIN" form; the mechanism must be
            // given in upper case.
            if (upper.startsWith("AUTH") && Arrays.asList(upper.split("[ =]")).contains(mechanism)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records one trace about every 200 ms until the test is stopped, times out or the send ends;
     * Wi-Fi details are read on WIFI, and cell details are read otherwise.
     */
    private void startTraceCollection() {
        if (!traceEnabled) {
            return;
        }
        // This is the same stop condition as the progress loop in runTest.
        collectTraces(() -> stopped || timedOut || !sending, cellInfoProvider, locationProvider, wifiInfoUpdater,
                traceList, DriveTestTraceBase::new);
    }

    // endregion

    // region OVERRIDDEN METHODS

    @Override
    public String toString() {
        return super.toString() + " -> " + "EmailSendTask{" +
                "mailServer='" + mailServer + '\'' +
                ", emailSize=" + emailSize +
                ", isTraceEnabled=" + traceEnabled +
                '}';
    }

    // endregion

    // region RUNNABLE METHODS

    @Override
    public void run() {
        EDebug.l("EmailSendTask::run()");
        runTest();
    }

    // endregion
}
