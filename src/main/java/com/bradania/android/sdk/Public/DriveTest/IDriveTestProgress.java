package com.bradania.android.sdk.Public.DriveTest;

import java.util.List;

/**
 * Progress of a drive test. Every callback runs on the main thread.
 */
public interface IDriveTestProgress {
    void onIterationPreparation(List<IPublicDriveTest> testList);

    /**
     * driveTest may be a DriveTestError, whose getStep returns null.
     */
    void onTestProgress(int iterationIndex, IPublicDriveTest driveTest);

    /**
     * iterationResult is null when the scenario ended without a finished iteration.
     */
    void onIterationResult(int iterationIndex, DriveTestIterationResult iterationResult);

    /**
     * scenarioResult is null when the scenario ended without a finished iteration.
     */
    void onScenarioResult(DriveTestScenarioResult scenarioResult);

    /**
     * Runs on the main thread, so the player can be attached to a view directly.
     */
    void onNewPlayer(int iterationIndex, IPlayerDriveTest playerDriveTest);

    /**
     * sleepMs is in milliseconds.
     */
    void onSleep(long sleepMs);
}
