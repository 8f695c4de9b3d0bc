package com.bradania.android.sdk.Public.DriveTest;

/**
 * Thrown inside the job when a stop was requested, to end the scenario.
 */
public class DriveTestStopException extends Exception {

    /**
     * Checked, so every method that can be stopped must declare or catch it.
     */
    public DriveTestStopException(String message) {
        super(message);
    }
}
