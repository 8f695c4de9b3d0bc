/*
 * Runs the download half of an FTP step: FtpTransferTask connects, logs in and sets passive binary
 * mode, then calls transferFile here, which reads the server's file and confirms the transfer;
 * buildResult packs the step's measurements into an FTPDownloadDriveTestResult.
 */
package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.FTPDownloadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;

import org.apache.commons.net.ftp.FTPClient;

import java.io.InputStream;

/**
 * FTP download step: retrieves the resource file and reports the average speed in Mb/s.
 */
public class FtpDownloadTask extends FtpTransferTask {
    private static final DriveTestType testType = DriveTestType.FTP_DOWNLOAD;

    public FtpDownloadTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
    }

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    @Override
    protected void transferFile(FTPClient client, String path) throws Exception {
        // The path is already relative to the login directory; commons-net returns null when the
        // data connection cannot be opened or the server refuses the command, and the reply string
        // then gives the server's reason.
        InputStream in = client.retrieveFileStream(path);
        if (in == null) {
            throw new Exception("FTP download failed -> " + client.getReplyString());
        }
        // Stored before the read starts, so that closeConnection, run on a stop or timeout, can
        // close this stream and end a read that blocks.
        dataStream = in;
        onTransferStart();
        try {
            readStream(in);
        } finally {
            // The stream must be closed before completePendingCommand, which waits for the
            // server's final reply to the transfer.
            in.close();
        }
        // After a stop or timeout the server's reply for the broken-off transfer is not awaited.
        if (isBrokenOff()) {
            return;
        }
        if (!client.completePendingCommand()) {
            throw new Exception("FTP download failed -> " + client.getReplyString());
        }
        // Reached only once the server has confirmed the whole file: a refused reply throws above,
        // and a broken-off transfer has already returned.
        onTransferEnd();
        setCompleted();
    }

    public FTPDownloadDriveTestResult buildResult() {
        return new FTPDownloadDriveTestResult(getStep(),
                getSessionInfo(),
                getLocation(),
                getActiveConnection(),
                getCellInfoList(),
                getTestStatus(),
                getTestType(),
                getTraceList(),
                getStartDate(), getFinishDate(),
                getValue(), getUnit(), getSpeedMbps(), getTotalBytes(),
                getTcpConnectTime(), getError());
    }
}
