package com.bradania.android.sdk.Public.DriveTest;

/**
 * Live state of a running task. SUCCEED, FAILED, TIMEOUT and ERROR are final and move the scenario
 * on to the next task.
 */
public enum DriveTestInternalStatus {
    /**
     * INACTIVE and IN_PROGRESS are the only non-final states.
     */
    INACTIVE,
    IN_PROGRESS,
    SUCCEED,
    FAILED,
    TIMEOUT,
    ERROR
}
