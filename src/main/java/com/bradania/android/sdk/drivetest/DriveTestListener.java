package com.bradania.android.sdk.drivetest;

import com.bradania.android.sdk.Public.DriveTest.IPlayerDriveTest;
import com.bradania.android.sdk.Public.DriveTest.IPublicDriveTest;

/**
 * How a task reports to its job: every state change, and a new video player.
 */
public interface DriveTestListener {
    /**
     * Called on the task's thread, every 100 ms while an e-mail send runs.
     */
    void onTestUpdate(IPublicDriveTest driveTest);

    void onNewPlayer(IPlayerDriveTest playerDriveTest);
}
