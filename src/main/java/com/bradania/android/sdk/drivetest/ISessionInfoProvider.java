package com.bradania.android.sdk.drivetest;

/**
 * Gives a task the session it runs in: the session id the drive test was started with.
 */
public interface ISessionInfoProvider {
    /**
     * Read once per run; a null id is stored as is.
     */
    Integer getSessionInfo();
}
