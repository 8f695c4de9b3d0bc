/*
 * Persists drive-test samples as rows of the drive_test_result table and reads them back through
 * the Room database passed to the constructor. The constructor builds two reusable statement
 * adapters: one inserts every field and one deletes by uid. insertAll and delete each wrap one of
 * them in its own transaction. For reads, a caller can page through distinct scenario ids or take
 * the latest scenario id, then load every sample for a chosen set of ids. Test status and type
 * enums are written and read as their constant names through four private converters.
 */
package com.bradania.engineer.data.Local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bradania.android.sdk.Public.DriveTest.DriveTestStatus;
import com.bradania.android.sdk.Public.DriveTest.DriveTestType;
import com.bradania.engineer.Models.Repository.DbDriveTestFullSample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DriveTestResultDao_Impl implements DriveTestResultDao {
  /**
   * Database that every query and transaction runs against. The two adapters below are bound to
   * the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement. Its bind positions must line up with the column list in its
   * createQuery text.
   */
  private final EntityInsertionAdapter<DbDriveTestFullSample> __insertionAdapterOfDbDriveTestFullSample;

  /**
   * Reusable delete statement that matches rows on uid alone.
   */
  private final EntityDeletionOrUpdateAdapter<DbDriveTestFullSample> __deletionAdapterOfDbDriveTestFullSample;

  public DriveTestResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbDriveTestFullSample = new EntityInsertionAdapter<DbDriveTestFullSample>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 as NULL, so an object still holding the default 0 gets a
        // key assigned by the table rather than being stored under 0. OR ABORT makes a constraint
        // conflict throw instead of silently replacing or skipping the row.
        return "INSERT OR ABORT INTO `drive_test_result` (`uid`,`scenario_unique_id`,`scenario_api_id`,`scenario_finish_timestamp`,`scenario_name`,`scenario_user_position`,`scenario_user_city`,`iteration_id`,`iteration_order`,`test_loc_lat`,`test_loc_lon`,`test_active_connection`,`test_status`,`test_unit`,`test_value`,`test_type`,`test_tcp_connect`,`test_speed`,`test_bytes_read`,`test_bytes_write`,`test_ping_avg`,`test_ping_min`,`test_ping_max`,`test_ping_packet_loss`,`testWebAdditionalJson`,`testYoutubeAdditionalJson`,`uploadPacketLoss`,`downloadPacketLoss`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDriveTestFullSample value) {
        // Placeholders run from 1 to 28 in the same order as the column list above. Adding or
        // moving a column means renumbering every bind after it.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.scenarioUniqueId);
        stmt.bindLong(3, value.scenarioApiId);
        stmt.bindLong(4, value.scenarioFinishTimestamp);
        // Nullable text fields bind NULL explicitly because bindString does not accept null. The
        // same pattern repeats for each object-typed field below.
        if (value.scenarioName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scenarioName);
        }
        if (value.scenarioUserPosition == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.scenarioUserPosition);
        }
        if (value.scenarioUserCity == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.scenarioUserCity);
        }
        stmt.bindLong(8, value.iterationId);
        stmt.bindLong(9, value.iterationOrder);
        // Coordinates are bound as REAL values with no null check, since they are primitives.
        stmt.bindDouble(10, value.testLocationLatitude);
        stmt.bindDouble(11, value.testLocationLongitude);
        if (value.testActiveConnection == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.testActiveConnection);
        }
        if (value.testStatus == null) {
          stmt.bindNull(13);
        } else {
          // The enum is stored as its constant name, so TIMEOUT becomes the text TIMEOUT. The
          // surrounding null check means the converter never receives null on this path.
          stmt.bindString(13, __DriveTestStatus_enumToString(value.testStatus));
        }
        if (value.testUnit == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.testUnit);
        }
        if (value.testValue == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.testValue);
        }
        if (value.testType == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, __DriveTestType_enumToString(value.testType));
        }
        // Numeric primitives bind directly. A zero here is stored as 0, not NULL.
        stmt.bindLong(17, value.testTcpConnect);
        stmt.bindDouble(18, value.testSpeed);
        stmt.bindLong(19, value.testBytesRead);
        stmt.bindLong(20, value.testBytesWrite);
        stmt.bindDouble(21, value.pingAvg);
        stmt.bindDouble(22, value.pingMin);
        stmt.bindDouble(23, value.pingMax);
        stmt.bindLong(24, value.pingPacketLoss);
        if (value.testWebAdditionalJson == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.testWebAdditionalJson);
        }
        if (value.testYoutubeAdditionalJson == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.testYoutubeAdditionalJson);
        }
        // The packet-loss fields are boxed and may be absent. Null is bound as NULL, because
        // unboxing it for bindDouble would throw.
        if (value.uploadPacketLoss == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.uploadPacketLoss);
        }
        if (value.downloadPacketLoss == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.downloadPacketLoss);
        }
      }
    };
    this.__deletionAdapterOfDbDriveTestFullSample = new EntityDeletionOrUpdateAdapter<DbDriveTestFullSample>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `drive_test_result` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDriveTestFullSample value) {
        // Only uid is read, so the other fields of the passed objects do not affect which row is
        // removed. A uid with no matching row deletes nothing.
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public long[] insertAll(final DbDriveTestFullSample... objects) {
    // Guards against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per object, in argument order. If any insert hits a constraint, the
      // ABORT clause throws before setTransactionSuccessful. The finally block then ends an
      // unmarked transaction, so none of the batch is kept.
      long[] _result = __insertionAdapterOfDbDriveTestFullSample.insertAndReturnIdsArray(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction, committing only when it was marked successful above.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DbDriveTestFullSample... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per object inside the one transaction, so a failure
      // part-way keeps none of the deletions.
      __deletionAdapterOfDbDriveTestFullSample.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The scenario of the newest stored row. Returns 0 when the table is empty.
   */
  @Override
  public int getLatestScenarioId() {
    final String _sql = "SELECT scenario_unique_id FROM drive_test_result ORDER BY uid DESC LIMIT 1";
    // No arguments are bound. The statement comes from a shared pool and must be released, which
    // the finally block does even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is neither copied nor given a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // ORDER BY uid DESC LIMIT 1 yields at most one row: the one with the highest uid.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbDriveTestFullSample> getDriveTestResults(final List<Integer> scenarioUniqueIds) {
    // The IN list is sized to the input, so the SQL text changes with the number of ids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM drive_test_result WHERE scenario_unique_id IN (");
    final int _inputSize = scenarioUniqueIds.size();
    // One placeholder is written per id. For example, ids [7, 9] give IN (?,?), with 7 bound at
    // position 1 and 9 at position 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY uid DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, since no other parameters appear in the query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : scenarioUniqueIds) {
      // A null id binds NULL, which never equals any stored value, so it matches no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfScenarioUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_unique_id");
      final int _cursorIndexOfScenarioApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_api_id");
      final int _cursorIndexOfScenarioFinishTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_finish_timestamp");
      final int _cursorIndexOfScenarioName = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_name");
      final int _cursorIndexOfScenarioUserPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_user_position");
      final int _cursorIndexOfScenarioUserCity = CursorUtil.getColumnIndexOrThrow(_cursor, "scenario_user_city");
      final int _cursorIndexOfIterationId = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration_id");
      final int _cursorIndexOfIterationOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration_order");
      final int _cursorIndexOfTestLocationLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "test_loc_lat");
      final int _cursorIndexOfTestLocationLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "test_loc_lon");
      final int _cursorIndexOfTestActiveConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "test_active_connection");
      final int _cursorIndexOfTestStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "test_status");
      final int _cursorIndexOfTestUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "test_unit");
      final int _cursorIndexOfTestValue = CursorUtil.getColumnIndexOrThrow(_cursor, "test_value");
      final int _cursorIndexOfTestType = CursorUtil.getColumnIndexOrThrow(_cursor, "test_type");
      final int _cursorIndexOfTestTcpConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "test_tcp_connect");
      final int _cursorIndexOfTestSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "test_speed");
      final int _cursorIndexOfTestBytesRead = CursorUtil.getColumnIndexOrThrow(_cursor, "test_bytes_read");
      final int _cursorIndexOfTestBytesWrite = CursorUtil.getColumnIndexOrThrow(_cursor, "test_bytes_write");
      final int _cursorIndexOfPingAvg = CursorUtil.getColumnIndexOrThrow(_cursor, "test_ping_avg");
      final int _cursorIndexOfPingMin = CursorUtil.getColumnIndexOrThrow(_cursor, "test_ping_min");
      final int _cursorIndexOfPingMax = CursorUtil.getColumnIndexOrThrow(_cursor, "test_ping_max");
      final int _cursorIndexOfPingPacketLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "test_ping_packet_loss");
      final int _cursorIndexOfTestWebAdditionalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "testWebAdditionalJson");
      final int _cursorIndexOfTestYoutubeAdditionalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "testYoutubeAdditionalJson");
      final int _cursorIndexOfUploadPacketLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadPacketLoss");
      final int _cursorIndexOfDownloadPacketLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPacketLoss");
      // The list is pre-sized to the row count. Rows keep the query order, highest uid first
      // across all requested scenarios.
      final List<DbDriveTestFullSample> _result = new ArrayList<DbDriveTestFullSample>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbDriveTestFullSample _item_1;
        _item_1 = new DbDriveTestFullSample();
        // Primitive fields are read without null checks, so a NULL in those columns comes back as
        // whatever the cursor returns for it.
        _item_1.uid = _cursor.getInt(_cursorIndexOfUid);
        _item_1.scenarioUniqueId = _cursor.getInt(_cursorIndexOfScenarioUniqueId);
        _item_1.scenarioApiId = _cursor.getInt(_cursorIndexOfScenarioApiId);
        _item_1.scenarioFinishTimestamp = _cursor.getLong(_cursorIndexOfScenarioFinishTimestamp);
        if (_cursor.isNull(_cursorIndexOfScenarioName)) {
          _item_1.scenarioName = null;
        } else {
          _item_1.scenarioName = _cursor.getString(_cursorIndexOfScenarioName);
        }
        if (_cursor.isNull(_cursorIndexOfScenarioUserPosition)) {
          _item_1.scenarioUserPosition = null;
        } else {
          _item_1.scenarioUserPosition = _cursor.getString(_cursorIndexOfScenarioUserPosition);
        }
        if (_cursor.isNull(_cursorIndexOfScenarioUserCity)) {
          _item_1.scenarioUserCity = null;
        } else {
          _item_1.scenarioUserCity = _cursor.getString(_cursorIndexOfScenarioUserCity);
        }
        _item_1.iterationId = _cursor.getLong(_cursorIndexOfIterationId);
        _item_1.iterationOrder = _cursor.getInt(_cursorIndexOfIterationOrder);
        _item_1.testLocationLatitude = _cursor.getDouble(_cursorIndexOfTestLocationLatitude);
        _item_1.testLocationLongitude = _cursor.getDouble(_cursorIndexOfTestLocationLongitude);
        if (_cursor.isNull(_cursorIndexOfTestActiveConnection)) {
          _item_1.testActiveConnection = null;
        } else {
          _item_1.testActiveConnection = _cursor.getString(_cursorIndexOfTestActiveConnection);
        }
        // No isNull check is needed here, because the converter maps a NULL column to a null enum.
        // Stored text it does not recognise throws and aborts the whole read.
        _item_1.testStatus = __DriveTestStatus_stringToEnum(_cursor.getString(_cursorIndexOfTestStatus));
        if (_cursor.isNull(_cursorIndexOfTestUnit)) {
          _item_1.testUnit = null;
        } else {
          _item_1.testUnit = _cursor.getString(_cursorIndexOfTestUnit);
        }
        if (_cursor.isNull(_cursorIndexOfTestValue)) {
          _item_1.testValue = null;
        } else {
          _item_1.testValue = _cursor.getString(_cursorIndexOfTestValue);
        }
        _item_1.testType = __DriveTestType_stringToEnum(_cursor.getString(_cursorIndexOfTestType));
        _item_1.testTcpConnect = _cursor.getLong(_cursorIndexOfTestTcpConnect);
        _item_1.testSpeed = _cursor.getDouble(_cursorIndexOfTestSpeed);
        _item_1.testBytesRead = _cursor.getLong(_cursorIndexOfTestBytesRead);
        _item_1.testBytesWrite = _cursor.getLong(_cursorIndexOfTestBytesWrite);
        // Ping values are read back as float although they were bound as double, so any precision
        // beyond float is not restored.
        _item_1.pingAvg = _cursor.getFloat(_cursorIndexOfPingAvg);
        _item_1.pingMin = _cursor.getFloat(_cursorIndexOfPingMin);
        _item_1.pingMax = _cursor.getFloat(_cursorIndexOfPingMax);
        _item_1.pingPacketLoss = _cursor.getInt(_cursorIndexOfPingPacketLoss);
        if (_cursor.isNull(_cursorIndexOfTestWebAdditionalJson)) {
          _item_1.testWebAdditionalJson = null;
        } else {
          _item_1.testWebAdditionalJson = _cursor.getString(_cursorIndexOfTestWebAdditionalJson);
        }
        if (_cursor.isNull(_cursorIndexOfTestYoutubeAdditionalJson)) {
          _item_1.testYoutubeAdditionalJson = null;
        } else {
          _item_1.testYoutubeAdditionalJson = _cursor.getString(_cursorIndexOfTestYoutubeAdditionalJson);
        }
        // The packet-loss columns keep NULL as a null field, so an absent value stays distinct
        // from 0.
        if (_cursor.isNull(_cursorIndexOfUploadPacketLoss)) {
          _item_1.uploadPacketLoss = null;
        } else {
          _item_1.uploadPacketLoss = _cursor.getDouble(_cursorIndexOfUploadPacketLoss);
        }
        if (_cursor.isNull(_cursorIndexOfDownloadPacketLoss)) {
          _item_1.downloadPacketLoss = null;
        } else {
          _item_1.downloadPacketLoss = _cursor.getDouble(_cursorIndexOfDownloadPacketLoss);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getDriveTestScenarioUniqueIds(final int limit, final int offset) {
    // GROUP BY returns each scenario id once, and LIMIT/OFFSET page over those ids. For example,
    // limit 10 with offset 20 asks for the third page of ten.
    final String _sql = "SELECT scenario_unique_id FROM drive_test_result GROUP BY scenario_unique_id ORDER BY uid DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binds follow the placeholder order: limit at position 1, then offset at position 2.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL scenario id is kept as a null entry rather than skipped, so the list size matches
        // the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no converter classes are used; enum mapping is handled by the
   * private methods below.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps each DriveTestStatus constant to the exact text that __DriveTestStatus_stringToEnum
   * expects. A null input gives null.
   */
  private String __DriveTestStatus_enumToString(final DriveTestStatus _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case OK:
        return "OK";
        case TIMEOUT:
        return "TIMEOUT";
        case ERROR:
        return "ERROR";
        // A constant added to DriveTestStatus but not listed here throws, so this switch and the
        // reverse one must be extended together.
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Maps each DriveTestType constant to its name for the test_type column. The strings must stay
   * identical to those in __DriveTestType_stringToEnum, or stored rows stop reading back.
   */
  private String __DriveTestType_enumToString(final DriveTestType _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case HTTP_DOWNLOAD:
        return "HTTP_DOWNLOAD";
        case HTTP_UPLOAD:
        return "HTTP_UPLOAD";
        case WEB:
        return "WEB";
        case YOUTUBE:
        return "YOUTUBE";
        case LATENCY:
        return "LATENCY";
        case WAIT:
        return "WAIT";
        case FTP_DOWNLOAD:
        return "FTP_DOWNLOAD";
        case FTP_UPLOAD:
        return "FTP_UPLOAD";
        case EMAIL_SEND:
        return "EMAIL_SEND";
        case EMAIL_RECEIVE:
        return "EMAIL_RECEIVE";
        case VOIP:
        return "VOIP";
        case NONE:
        return "NONE";
        case SFTP_DOWNLOAD:
        return "SFTP_DOWNLOAD";
        case SFTP_UPLOAD:
        return "SFTP_UPLOAD";
        default:
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
    }
  }

  /**
   * Turns stored test_status text back into the enum, matching case exactly. A NULL column yields
   * null, and any other text throws IllegalArgumentException.
   */
  private DriveTestStatus __DriveTestStatus_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "OK":
        return DriveTestStatus.OK;
        case "TIMEOUT":
        return DriveTestStatus.TIMEOUT;
        case "ERROR":
        return DriveTestStatus.ERROR;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }

  /**
   * Turns stored test_type text back into the enum. Renaming a constant without keeping its old
   * string here makes existing rows unreadable, because the default case throws.
   */
  private DriveTestType __DriveTestType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } else {
      switch (_value) {
        case "HTTP_DOWNLOAD":
        return DriveTestType.HTTP_DOWNLOAD;
        case "HTTP_UPLOAD":
        return DriveTestType.HTTP_UPLOAD;
        case "WEB":
        return DriveTestType.WEB;
        case "YOUTUBE":
        return DriveTestType.YOUTUBE;
        case "LATENCY":
        return DriveTestType.LATENCY;
        case "WAIT":
        return DriveTestType.WAIT;
        case "FTP_DOWNLOAD":
        return DriveTestType.FTP_DOWNLOAD;
        case "FTP_UPLOAD":
        return DriveTestType.FTP_UPLOAD;
        case "EMAIL_SEND":
        return DriveTestType.EMAIL_SEND;
        case "EMAIL_RECEIVE":
        return DriveTestType.EMAIL_RECEIVE;
        case "VOIP":
        return DriveTestType.VOIP;
        case "NONE":
        return DriveTestType.NONE;
        case "SFTP_DOWNLOAD":
        return DriveTestType.SFTP_DOWNLOAD;
        case "SFTP_UPLOAD":
        return DriveTestType.SFTP_UPLOAD;
        default:
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
    }
  }
}
