package com.bradania.android.sdk.drivetest;

import java.util.List;

/**
 * Gives a task the current cells.
 */
public interface CellInfoProvider {
    List<TraceCellInfo> getCellInfoList();

    /**
     * The name the tasks read under; it is the same as getCellInfoList.
     */
    default List<TraceCellInfo> getCellInfo() {
        return getCellInfoList();
    }
}
