package com.bradania.android.sdk.Public.DriveTest;

import androidx.media3.common.Player;

/**
 * A task that plays a video; the app attaches the player to its view.
 */
public interface IPlayerDriveTest {
    /**
     * Use the Player only from its application looper thread, as media3 requires.
     */
    Player getPlayer();
}
