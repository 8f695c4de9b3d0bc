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
import com.jcraft.jsch.ChannelSftp;

import java.io.OutputStream;

/**
 * SFTP upload step: writes fileSize bytes of random data to the resource path over SSH and
 * reports the average speed in Mb/s. Its result is the FTP upload result, which the app stores
 * with speed, bytes and TCP time.
 */
public class SftpUploadTask extends SftpTransferTask {
    private static final DriveTestType testType = DriveTestType.SFTP_UPLOAD;

    public SftpUploadTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
    }

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    @Override
    protected void transferFile(ChannelSftp channel, String path) throws Exception {
        // OVERWRITE replaces any file already at the path, and uploadPath adds a file name when
        // the path names a folder.
        OutputStream out = channel.put(uploadPath(path), ChannelSftp.OVERWRITE);
        onTransferStart();
        try {
            // A fileSize of 0 or less writes nothing and leaves an empty file.
            writeStream(out, fileSize);
        } finally {
            // Closing waits for the server to confirm the writes; after a stop or timeout the
            // session is disconnected instead.
            if (!isBrokenOff()) {
                out.close();
            }
        }
        // A broken-off write leaves completed false and no end time, so the final speed is
        // measured up to when the task ends.
        if (isBrokenOff()) {
            return;
        }
        // The end time is taken after close, so it includes the wait for the server to confirm the
        // writes.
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
