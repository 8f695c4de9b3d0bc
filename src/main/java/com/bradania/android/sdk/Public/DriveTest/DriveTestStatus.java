package com.bradania.android.sdk.Public.DriveTest;

/**
 * Status of a finished task as it is stored and sent.
 */
public enum DriveTestStatus {
    /**
     * OK is the only success. TIMEOUT is kept apart from all other failures.
     */
    OK,
    TIMEOUT,
    ERROR
}
