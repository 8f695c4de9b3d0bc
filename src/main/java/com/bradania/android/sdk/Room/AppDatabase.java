package com.bradania.android.sdk.Room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The SDK's own database, separate from the host app's: it keeps the drive-test results whose
 * upload failed until the backup worker sends them again.
 */
@Database(entities = {DriveTestLogEntry.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    // volatile is required for the double-checked locking below. Without it, another thread could
    // see a partly built instance.
    private static volatile AppDatabase instance = null;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The file name fixes which database is opened. Changing it starts an empty
                    // database, and entries left in the old file are never resent.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "BradaNia_SDK_DB")
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract DriveTestLogEntryDao logEntryDao();
}
