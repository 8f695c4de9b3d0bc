/*
 * Runs the upload half of an FTP step: after FtpTransferTask has connected, logged in and set
 * passive binary mode, transferFile opens a store stream, writes fileSize bytes through
 * writeStream and waits for the server to confirm the stored file; buildResult packs the step's
 * measurements into an FTPUploadDriveTestResult.
 */
package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestResultBase;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Results.FTPUploadDriveTestResult;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;

import org.apache.commons.net.ftp.FTPClient;

import java.io.OutputStream;

/**
 * FTP upload step: stores fileSize bytes of random data at the resource path and reports the
 * average speed in Mb/s.
 */
public class FtpUploadTask extends FtpTransferTask {
    private static final DriveTestType testType = DriveTestType.FTP_UPLOAD;

    public FtpUploadTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
    }

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    @Override
    protected void transferFile(FTPClient client, String path) throws Exception {
        // commons-net returns null when the data connection cannot be opened or the server refuses
        // the STOR command, and the reply string then carries the server's reason.
        OutputStream out = client.storeFileStream(uploadPath(path));
        if (out == null) {
            throw new Exception("FTP upload failed -> " + client.getReplyString());
        }
        // Set before writing, so that closeConnection on a stop or timeout can close this stream
        // and end a write that blocks.
        dataStream = out;
        onTransferStart();
        try {
            writeStream(out, fileSize);
        } finally {
            // In stream mode, closing the data connection marks the end of the file for the
            // server, so this close must come before completePendingCommand.
            out.close();
        }
        // After a stop or timeout the server's reply for the broken-off transfer is not awaited.
        if (isBrokenOff()) {
            return;
        }
        // The upload ends when the server confirms it has stored the file.
        if (!client.completePendingCommand()) {
            throw new Exception("FTP upload failed -> " + client.getReplyString());
        }
        // Only a confirmed store gets here, so the end of the transfer is taken after the server's
        // reply rather than after the last write.
        onTransferEnd();
        setCompleted();
    }

    public FTPUploadDriveTestResult buildResult() {
        return new FTPUploadDriveTestResult(getStep(),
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
