package com.bradania.android.sdk.Room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A payload that could not be sent, kept for a later resend; type names its endpoint ("logDT").
 */
@Entity(tableName = "drive_test_log_entry")
public class DriveTestLogEntry {
    /**
     * An id of 0 means "not stored yet". On insert it becomes NULL, so SQLite assigns the id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public long timestamp;
    public String type;
    public String json;
}
