package com.bradania.android.sdk.Public.DriveTest;

/**
 * An error sent on the progress stream in place of a task. It has no step, so the app does not
 * match it to a task.
 */
public class DriveTestError implements IPublicDriveTest {
    private final String errorMessage;

    public DriveTestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public DriveTestType getTestType() {
        // NONE, because an error belongs to no step type.
        return DriveTestType.NONE;
    }

    @Override
    public DriveTestInternalStatus getTestStatus() {
        return DriveTestInternalStatus.ERROR;
    }

    @Override
    public String getValue() {
        // Repeats the message for callers that read only IPublicDriveTest.
        return errorMessage;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public int getProgress() {
        // An empty unit and zero progress, since no task ran.
        return 0;
    }

    @Override
    public Step getStep() {
        return null;
    }
}
