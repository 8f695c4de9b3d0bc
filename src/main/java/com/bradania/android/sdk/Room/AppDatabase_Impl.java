/*
 * Opens the SDK's SQLite file through RoomOpenHelper, using a delegate that creates, drops,
 * validates and opens the single drive_test_log_entry table. Opening first runs onValidateSchema
 * against the expected columns, then onOpen stores the database and starts the invalidation
 * tracker before user callbacks run. There are no auto-migrations, type converters or views. The
 * DAO is built lazily and shared by all callers of logEntryDao.
 */
package com.bradania.android.sdk.Room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of the SDK's AppDatabase: creates and validates the drive_test_log_entry
 * table that DriveTestLogEntryDao_Impl reads and writes. The identity hash written to
 * room_master_table must match the one passed to RoomOpenHelper, or opening fails.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the double-checked locking in logEntryDao publishes a fully built DAO to other
  // threads.
  private volatile DriveTestLogEntryDao _driveTestLogEntryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version 1 must equal the @Database version, and the first hash string must
    // equal the one written into room_master_table during creation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row. Entries removed after a
        // resend therefore never hand their id to a later entry.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drive_test_log_entry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `type` TEXT, `json` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 together with INSERT OR REPLACE keeps exactly one identity row,
        // overwritten whenever the tables are recreated.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cadea65abbfc73c8131fa9cb6e07056')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Called when Room falls back to a destructive migration. Registered callbacks hear of it
        // only after the table is gone.
        db.execSQL("DROP TABLE IF EXISTS `drive_test_log_entry`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker and the callbacks run, because both may query
        // through it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears Room's FTS sync triggers before migrating.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The expected schema: id and timestamp are NOT NULL to match their long fields, id is the
        // only primary-key column (position 1), and type and json may be null.
        final HashMap<String, TableInfo.Column> _columnsDriveTestLogEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsDriveTestLogEntry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestLogEntry.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestLogEntry.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestLogEntry.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriveTestLogEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriveTestLogEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriveTestLogEntry = new TableInfo("drive_test_log_entry", _columnsDriveTestLogEntry, _foreignKeysDriveTestLogEntry, _indicesDriveTestLogEntry);
        final TableInfo _existingDriveTestLogEntry = TableInfo.read(db, "drive_test_log_entry");
        // Any difference in columns, keys or indices makes opening fail, with a message that shows
        // the expected and found tables.
        if (!_infoDriveTestLogEntry.equals(_existingDriveTestLogEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "drive_test_log_entry(com.bradania.android.sdk.Room.DriveTestLogEntry).\n"
                  + " Expected:\n" + _infoDriveTestLogEntry + "\n"
                  + " Found:\n" + _existingDriveTestLogEntry);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6cadea65abbfc73c8131fa9cb6e07056", "4e367428d24cd5d732d619e2ed9ea5ec");
    // The file name comes from the builder's configuration, so this helper opens the same database
    // that AppDatabase names.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can be notified only of changes to drive_test_log_entry.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "drive_test_log_entry");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `drive_test_log_entry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and then VACUUM shrink the file. VACUUM
      // cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(DriveTestLogEntryDao.class, DriveTestLogEntryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DriveTestLogEntryDao logEntryDao() {
    // Fast path without locking once the DAO exists. The synchronized block re-checks the field so
    // that two racing threads still build only one instance.
    if (_driveTestLogEntryDao != null) {
      return _driveTestLogEntryDao;
    } else {
      synchronized(this) {
        if(_driveTestLogEntryDao == null) {
          _driveTestLogEntryDao = new DriveTestLogEntryDao_Impl(this);
        }
        return _driveTestLogEntryDao;
      }
    }
  }
}
