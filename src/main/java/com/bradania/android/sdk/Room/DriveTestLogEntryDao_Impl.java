/*
 * Implements DriveTestLogEntryDao over the RoomDatabase it is given. Two adapters hold the
 * prepared insert and delete statements, and getByType maps a cursor back to entities. Each write
 * runs inside a transaction that commits only if every statement succeeds, so a failed insert of
 * several entries leaves none of them stored.
 */
package com.bradania.android.sdk.Room;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data-access implementation for the drive_test_log_entry table; blocking calls, meant for
 * threads other than the main one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DriveTestLogEntryDao_Impl implements DriveTestLogEntryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DriveTestLogEntry> __insertionAdapterOfDriveTestLogEntry;

  private final EntityDeletionOrUpdateAdapter<DriveTestLogEntry> __deletionAdapterOfDriveTestLogEntry;

  public DriveTestLogEntryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriveTestLogEntry = new EntityInsertionAdapter<DriveTestLogEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0, the default of a new entity, into NULL so that SQLite
        // assigns the next id. A nonzero id is inserted as given, and OR ABORT fails when it
        // already exists.
        return "INSERT OR ABORT INTO `drive_test_log_entry` (`id`,`timestamp`,`type`,`json`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DriveTestLogEntry entity) {
        // For example, a new entry with id 0, timestamp 1000 and type "logDT" binds 0, 1000,
        // "logDT", then its json or NULL.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.timestamp);
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.json == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.json);
        }
      }
    };
    this.__deletionAdapterOfDriveTestLogEntry = new EntityDeletionOrUpdateAdapter<DriveTestLogEntry>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id identifies the row, so an entity whose id is 0 or absent from the table
        // deletes nothing and raises no error.
        return "DELETE FROM `drive_test_log_entry` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DriveTestLogEntry entity) {
        statement.bindLong(1, entity.id);
      }
    };
  }

  @Override
  public void insertAll(final DriveTestLogEntry... entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriveTestLogEntry.insert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DriveTestLogEntry entry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is ignored here.
      __deletionAdapterOfDriveTestLogEntry.handle(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DriveTestLogEntry> getByType(final String type) {
    final String _sql = "SELECT * FROM drive_test_log_entry WHERE type = ?";
    // The statement comes from a shared pool and is released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type = NULL is never true in SQL. The result is then empty, not
    // the rows whose type is null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    // With maybeCopy false the cursor is returned as-is rather than copied, so it must be closed
    // in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, so their order in SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final List<DriveTestLogEntry> _result = new ArrayList<DriveTestLogEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DriveTestLogEntry _item;
        _item = new DriveTestLogEntry();
        // id and timestamp are NOT NULL and are read directly. type and json are checked for NULL
        // first.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _item.json = null;
        } else {
          _item.json = _cursor.getString(_cursorIndexOfJson);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed, because every field maps to a native SQLite type.
    return Collections.emptyList();
  }
}
