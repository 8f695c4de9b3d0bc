package com.bradania.android.sdk.drivetest;

import java.util.List;

/**
 * Gives a task the current cells.
 */
public interface CellInfoProvider {
    List<CellInfo2> getCellInfoList();

    /**
     * The name the tasks read under; it is the same as getCellInfoList.
     */
    default List<CellInfo2> getCellInfo() {
        return getCellInfoList();
    }
}
