/*
 * Access to drive_test_log_entry: insert entries, list them by type (a null type matches no row),
 * and delete one by its id.
 */
package com.bradania.android.sdk.Room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DriveTestLogEntryDao {
    @Insert
    void insertAll(DriveTestLogEntry... entries);

    @Query("SELECT * FROM drive_test_log_entry WHERE type = :type")
    List<DriveTestLogEntry> getByType(String type);

    @Delete
    void delete(DriveTestLogEntry entry);
}
