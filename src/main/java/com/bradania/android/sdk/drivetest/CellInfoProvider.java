package com.bradania.android.sdk.drivetest;

import java.util.List;

/**
 * Gives a task the current cells.
 */
public interface CellInfoProvider {
    /**
     * markStarted copies the returned list, so this must not return null.
     */
    List<TraceCellInfo> getCellInfo();
}
