package com.bradania.android.sdk.Public.DriveTest;

/**
 * Kind of a scenario step. Stored in Room by name, so the constants and their order must stay as
 * DriveTestResultDao_Impl lists them.
 */
public enum DriveTestType {
    HTTP_DOWNLOAD,
    HTTP_UPLOAD,
    WEB,
    YOUTUBE,
    LATENCY,
    WAIT,
    FTP_DOWNLOAD,
    FTP_UPLOAD,
    EMAIL_SEND,
    EMAIL_RECEIVE,
    VOIP,
    /**
     * NONE marks an entry with no step type, as DriveTestError returns.
     */
    NONE,
    SFTP_DOWNLOAD,
    SFTP_UPLOAD
}
