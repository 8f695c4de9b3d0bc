package com.bradania.android.sdk.Public.DriveTest;

/**
 * Read-only view of a running task, as the app sees it.
 */
public interface IPublicDriveTest {
    DriveTestType getTestType();

    DriveTestInternalStatus getTestStatus();

    String getValue();

    String getUnit();

    int getProgress();

    /**
     * Null for a DriveTestError, which belongs to no step.
     */
    Step getStep();
}
