/*
 * Room database holding one drive-test sample table at schema version 1, and handing out its DAO.
 */
package com.bradania.engineer.data.Local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;

@Database(entities = {DbDriveTestFullSample.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract DriveTestResultDao driveTestResultsDao();
}
