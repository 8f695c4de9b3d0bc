/*
 * Opens the remote file as a stream on the SFTP channel that SftpTransferTask connected, counts
 * its bytes through readStream, and marks the step complete only when the read ended without a
 * stop or timeout. buildResult then packs the parent's speed, byte count and TCP connect time into
 * the FTP download result.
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
import com.jcraft.jsch.ChannelSftp;

import java.io.InputStream;

/**
 * SFTP download step: reads the resource file over SSH and reports the average speed in Mb/s.
 * Its result is the FTP download result, which the app stores with speed, bytes and TCP time.
 */
public class SftpDownloadTask extends SftpTransferTask {
    private static final DriveTestType testType = DriveTestType.SFTP_DOWNLOAD;

    public SftpDownloadTask(Step step, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
    }

    @Override
    public DriveTestResultBase getDriveTestResult() {
        return buildResult();
    }

    @Override
    protected void transferFile(ChannelSftp channel, String path) throws Exception {
        InputStream in = channel.get(path);
        // The clock starts after channel.get returns, so time spent opening the remote file stays
        // out of the average speed.
        onTransferStart();
        try {
            readStream(in);
        } finally {
            // After a stop or timeout the stream is left open; TransferTask disconnects the
            // session instead, which also ends a read still waiting on it.
            if (!isBrokenOff()) {
                in.close();
            }
        }
        // A broken-off read leaves transferEndMs at 0 and completed false, so the parent averages
        // up to its own clock and reports the transfer as incomplete.
        if (isBrokenOff()) {
            return;
        }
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
