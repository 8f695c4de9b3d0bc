package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.Closeable;

/**
 * FTP side of the FTP steps: connects with commons-net, logs in and hands a binary, passive-mode
 * client to the subclass. The step's sslUsage gives explicit FTPS (AUTH TLS); an "ftps://"
 * resource gives implicit FTPS, on port 990 by default.
 */
abstract class FtpTransferTask extends TransferTask {

    /**
     * Fixed per step; an "ftps" scheme gives FTPS even when this is false.
     */
    private final boolean sslEnabled;

    /**
     * Written on the transfer thread and read and cleared by closeConnection, which may run on
     * another thread.
     */
    private volatile FTPClient client;

    /**
     * The open data stream, closed with the connection so that a blocked read or write ends at
     * once after a stop or timeout.
     */
    protected volatile Closeable dataStream;

    FtpTransferTask(Step step, DriveTestType testType, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, "ftp", traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
        this.sslEnabled = step.getSslUsage();
    }

    /**
     * Moves the file over the logged-in client; path is relative to the login directory.
     */
    protected abstract void transferFile(FTPClient client, String path) throws Exception;

    @Override
    protected int getDefaultPort(String scheme) {
        // 990 for "ftps" and 21 for any other scheme.
        return "ftps".equalsIgnoreCase(scheme) ? FTPSClient.DEFAULT_FTPS_PORT : FTP.DEFAULT_PORT;
    }

    @Override
    protected void transfer(Endpoint endpoint) throws Exception {
        boolean implicit = "ftps".equalsIgnoreCase(endpoint.scheme);
        // FTPSClient(true) starts TLS as soon as it connects; FTPSClient(false) connects in plain
        // text and then sends AUTH TLS.
        FTPClient ftp = (implicit || sslEnabled) ? new FTPSClient(implicit) : new FTPClient();
        // Stored before connecting, so that a stop during connect or login can already disconnect
        // it.
        client = ftp;

        // The step timeout also serves as the socket timeout of the control and data connections.
        ftp.setConnectTimeout(timeoutMs);
        ftp.setDefaultTimeout(timeoutMs);
        ftp.setDataTimeout(timeoutMs);

        EDebug.l(getTestType() + "::transfer():: connecting... -> " + endpoint.host + " | " + endpoint.port);
        ftp.connect(endpoint.host, endpoint.port);
        // Only a 2xx greeting goes on; any other code ends the step before login.
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw new Exception("FTP server refused connection -> " + ftp.getReplyString());
        }

        // Without a user, the login is anonymous, as for an FTP URL without one.
        String user = endpoint.user != null ? endpoint.user : "anonymous";
        String password = endpoint.password != null ? endpoint.password : "anonymous@";
        if (!ftp.login(user, password)) {
            throw new Exception("Could not login to FTP server -> " + ftp.getReplyString());
        }

        if (ftp instanceof FTPSClient) {
            // protect the data connections too
            ((FTPSClient) ftp).execPBSZ(0);
            ((FTPSClient) ftp).execPROT("P");
        }

        // The device is usually behind NAT, so the server is the one to listen.
        ftp.enterLocalPassiveMode();
        if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
            throw new Exception("FTP binary mode failed -> " + ftp.getReplyString());
        }

        // An FTP URL path is relative to the login directory.
        String path = endpoint.path.startsWith("/") ? endpoint.path.substring(1) : endpoint.path;
        // For example "/pub/file.bin" becomes "pub/file.bin".
        transferFile(ftp, path);

        // After a stop or timeout the connection may already be closed, so no logout is sent;
        // closeConnection then disconnects.
        if (!isBrokenOff()) {
            ftp.logout();
        }
    }

    @Override
    protected void closeConnection() {
        // Each field is read and cleared, so a second call does nothing. The data stream is closed
        // before the disconnect so that a blocked read or write fails at once.
        Closeable stream = dataStream;
        dataStream = null;
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                EDebug.l(e);
            }
        }

        FTPClient ftp = client;
        client = null;
        if (ftp != null && ftp.isConnected()) {
            try {
                ftp.disconnect();
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
    }
}
