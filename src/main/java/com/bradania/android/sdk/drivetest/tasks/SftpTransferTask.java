package com.bradania.android.sdk.drivetest.tasks;

import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.android.sdk.Public.DriveTest.IDriveTestWifiInfoUpdater;
import com.bradania.android.sdk.Public.DriveTest.Step;
import com.bradania.android.sdk.Public.EDebug;
import com.bradania.android.sdk.drivetest.CellInfoProvider;
import com.bradania.android.sdk.drivetest.DriveTestListener;
import com.bradania.android.sdk.drivetest.IDataPathProvider;
import com.bradania.android.sdk.drivetest.ISessionInfoProvider;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * SFTP side of the SFTP steps: opens an SSH session with JSch, logs in with the password and hands
 * an SFTP channel to the subclass.
 */
abstract class SftpTransferTask extends TransferTask {

    /**
     * This is volatile because the worker thread sets it and closeConnection reads it on the task
     * thread.
     */
    private volatile Session session;

    SftpTransferTask(Step step, DriveTestType testType, boolean traceEnabled, String connectionType, ISessionInfoProvider sessionInfoProvider, CellInfoProvider cellInfoProvider, IDataPathProvider locationProvider, IDriveTestWifiInfoUpdater wifiInfoUpdater, DriveTestListener listener) {
        super(step, testType, "sftp", traceEnabled, connectionType, sessionInfoProvider, cellInfoProvider, locationProvider, wifiInfoUpdater, listener);
    }

    /**
     * Moves the file over the connected channel; a relative path starts in the login directory.
     */
    protected abstract void transferFile(ChannelSftp channel, String path) throws Exception;

    @Override
    protected int getDefaultPort(String scheme) {
        // The same port is used for every scheme.
        return 22;
    }

    @Override
    protected void transfer(Endpoint endpoint) throws Exception {
        Session ssh = new JSch().getSession(endpoint.user, endpoint.host, endpoint.port);
        // The session is stored before connecting, so a stop during the connect can already
        // disconnect it.
        session = ssh;
        if (endpoint.password != null) {
            ssh.setPassword(endpoint.password);
        }
        // A device has no known_hosts file to check the server key against.
        ssh.setConfig("StrictHostKeyChecking", "no");
        // The step timeout also serves as the socket timeout of the session.
        ssh.setTimeout(timeoutMs);

        EDebug.l(getTestType() + "::transfer():: connecting... -> " + endpoint.host + " | " + endpoint.port);
        // timeoutMs bounds both this connect and the channel connect below.
        ssh.connect(timeoutMs);

        ChannelSftp channel = (ChannelSftp) ssh.openChannel("sftp");
        channel.connect(timeoutMs);
        try {
            transferFile(channel, endpoint.path);
        } finally {
            // Only the channel is closed here; closeConnection disconnects the session once the
            // worker's transfer returns.
            channel.disconnect();
        }
    }

    /**
     * Disconnecting the session also ends a read or write that is still waiting on it.
     */
    @Override
    protected void closeConnection() {
        // The session is read and cleared first, so a second call, from the worker or the task
        // thread, finds null and does nothing.
        Session ssh = session;
        session = null;
        if (ssh != null) {
            try {
                ssh.disconnect();
            } catch (Exception e) {
                EDebug.l(e);
            }
        }
    }
}
