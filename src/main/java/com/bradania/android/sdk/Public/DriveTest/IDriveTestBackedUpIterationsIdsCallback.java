package com.bradania.android.sdk.Public.DriveTest;

import java.util.List;

/**
 * Called on a background thread.
 */
public interface IDriveTestBackedUpIterationsIdsCallback {
    /**
     * Callers must switch to the main thread before touching any view.
     */
    void onComplete(List<Long> ids);
}
