/*
 * Builds the SQLite open helper for the app's Room database at schema version 1, supplying the
 * callbacks Room runs to create, drop, open and validate the drive_test_result table. On first
 * open the delegate creates the table and records the identity hash; RoomOpenHelper checks that
 * hash on later opens and calls onValidateSchema to compare the table's real shape with the
 * expected one. createInvalidationTracker registers the same table so observers hear about writes,
 * driveTestResultsDao hands out one lazily built DAO, and clearAllTables empties the table and
 * compacts the file.
 */
package com.bradania.engineer.data.Local;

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
 * Room's implementation of AppDatabase: creates and validates the single drive_test_result table
 * whose columns DriveTestResultDao_Impl reads and writes. The identity hash written to
 * room_master_table must match the one passed to RoomOpenHelper, or opening fails with a schema
 * mismatch (and RepositoryModule's fallbackToDestructiveMigration drops the data).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO published inside the lock in driveTestResultsDao is seen fully built by
  // threads that read it without locking.
  private volatile DriveTestResultDao _driveTestResultDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version; RoomOpenHelper uses this delegate to create, validate and tear
    // down tables, so the CREATE statement and onValidateSchema below must describe the same
    // columns.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // uid is AUTOINCREMENT, which is why the DAO inserts it as nullif(?, 0).
        db.execSQL("CREATE TABLE IF NOT EXISTS `drive_test_result` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scenario_unique_id` INTEGER NOT NULL, `scenario_api_id` INTEGER NOT NULL, `scenario_finish_timestamp` INTEGER NOT NULL, `scenario_name` TEXT, `scenario_user_position` TEXT, `scenario_user_city` TEXT, `iteration_id` INTEGER NOT NULL, `iteration_order` INTEGER NOT NULL, `test_loc_lat` REAL NOT NULL, `test_loc_lon` REAL NOT NULL, `test_active_connection` TEXT, `test_status` TEXT, `test_unit` TEXT, `test_value` TEXT, `test_type` TEXT, `test_tcp_connect` INTEGER NOT NULL, `test_speed` REAL NOT NULL, `test_bytes_read` INTEGER NOT NULL, `test_bytes_write` INTEGER NOT NULL, `test_ping_avg` REAL NOT NULL, `test_ping_min` REAL NOT NULL, `test_ping_max` REAL NOT NULL, `test_ping_packet_loss` INTEGER NOT NULL, `testWebAdditionalJson` TEXT, `testYoutubeAdditionalJson` TEXT, `uploadPacketLoss` REAL, `downloadPacketLoss` REAL)");
        // room_master_table keeps one row with id 42 holding the identity hash; INSERT OR REPLACE
        // overwrites that row, so it stays single even if createAllTables runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '818886aeac0bd80e18c0a98d35fd557a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the table is dropped here; each registered callback's onDestructiveMigration then
        // runs with the same database.
        db.execSQL("DROP TABLE IF EXISTS `drive_test_result`");
        // mCallbacks is read once into a local, so the null check and the loop work on the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a newly created database, forwarding to each registered
      // callback.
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
        // mDatabase is set before the invalidation tracker is initialised because the tracker
        // works on this database; callbacks run last, after both are ready.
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
        // Removes Room's FTS sync triggers before any migration step; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: with no FTS tables there are no sync triggers to recreate after migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Sized for the 28 columns; each Column gives name, SQL type, NOT NULL flag, primary key
        // position and default value, and must agree with the CREATE TABLE statement or validation
        // fails.
        final HashMap<String, TableInfo.Column> _columnsDriveTestResult = new HashMap<String, TableInfo.Column>(28);
        // uid is the only column with a primary key position (1); every other column passes 0.
        _columnsDriveTestResult.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_unique_id", new TableInfo.Column("scenario_unique_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_api_id", new TableInfo.Column("scenario_api_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_finish_timestamp", new TableInfo.Column("scenario_finish_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_name", new TableInfo.Column("scenario_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_user_position", new TableInfo.Column("scenario_user_position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("scenario_user_city", new TableInfo.Column("scenario_user_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("iteration_id", new TableInfo.Column("iteration_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("iteration_order", new TableInfo.Column("iteration_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_loc_lat", new TableInfo.Column("test_loc_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_loc_lon", new TableInfo.Column("test_loc_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_active_connection", new TableInfo.Column("test_active_connection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_status", new TableInfo.Column("test_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_unit", new TableInfo.Column("test_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_value", new TableInfo.Column("test_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_type", new TableInfo.Column("test_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_tcp_connect", new TableInfo.Column("test_tcp_connect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_speed", new TableInfo.Column("test_speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_bytes_read", new TableInfo.Column("test_bytes_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_bytes_write", new TableInfo.Column("test_bytes_write", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_ping_avg", new TableInfo.Column("test_ping_avg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_ping_min", new TableInfo.Column("test_ping_min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_ping_max", new TableInfo.Column("test_ping_max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("test_ping_packet_loss", new TableInfo.Column("test_ping_packet_loss", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("testWebAdditionalJson", new TableInfo.Column("testWebAdditionalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("testYoutubeAdditionalJson", new TableInfo.Column("testYoutubeAdditionalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two packet loss columns are REAL without NOT NULL, so they are marked nullable
        // (false), like the TEXT columns.
        _columnsDriveTestResult.put("uploadPacketLoss", new TableInfo.Column("uploadPacketLoss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriveTestResult.put("downloadPacketLoss", new TableInfo.Column("downloadPacketLoss", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriveTestResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriveTestResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriveTestResult = new TableInfo("drive_test_result", _columnsDriveTestResult, _foreignKeysDriveTestResult, _indicesDriveTestResult);
        // Reads the table's current shape from the database file to compare with the expected
        // TableInfo.
        final TableInfo _existingDriveTestResult = TableInfo.read(db, "drive_test_result");
        // On a mismatch the message shows both shapes, and RoomOpenHelper fails the open with it
        // instead of using a table the DAO cannot read.
        if (!_infoDriveTestResult.equals(_existingDriveTestResult)) {
          return new RoomOpenHelper.ValidationResult(false, "drive_test_result(com.bradania.engineer.Models.Repository.DbDriveTestFullSample).\n"
                  + " Expected:\n" + _infoDriveTestResult + "\n"
                  + " Found:\n" + _existingDriveTestResult);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "818886aeac0bd80e18c0a98d35fd557a", "f005a5a6d043241e42304dddd4ca0dc3");
    // config.name becomes the file name; a null name, as Room uses for in-memory databases, opens
    // no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration builds the real helper, which calls back into
    // _openCallback when the database is first opened.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so drive_test_result is the only table watched and writes
    // to it notify its observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "drive_test_result");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed, since the
    // delete and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only if the delete did not throw; otherwise
      // endTransaction in finally rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `drive_test_result`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete; the FULL checkpoint writes the log back into the main
      // file, and the cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open; otherwise it shrinks the file after the delete.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks when the database is built that each converter listed for this DAO was supplied
    // to the builder.
    _typeConvertersMap.put(DriveTestResultDao.class, DriveTestResultDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, since this schema defines no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty for the same reason: version 1 has no auto-migrations to run.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Lazily creates one DAO per database instance, with double-checked locking on the volatile
   * field.
   */
  @Override
  public DriveTestResultDao driveTestResultsDao() {
    // Fast path: once the field is set, the DAO is returned without taking the lock.
    if (_driveTestResultDao != null) {
      return _driveTestResultDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null build only one instance.
        if(_driveTestResultDao == null) {
          _driveTestResultDao = new DriveTestResultDao_Impl(this);
        }
        return _driveTestResultDao;
      }
    }
  }
}
