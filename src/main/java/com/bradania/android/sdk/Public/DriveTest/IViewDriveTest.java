package com.bradania.android.sdk.Public.DriveTest;

import android.view.View;

/**
 * A task with a live view that the app hosts. The view may be null.
 */
public interface IViewDriveTest {
    /**
     * Check for null first. A View can have only one parent at a time.
     */
    View getView();
}
