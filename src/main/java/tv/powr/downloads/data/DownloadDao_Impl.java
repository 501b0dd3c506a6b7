/*
 * Stores Download records in the SQLite table download through Room and reads them back: insert
 * writes or replaces a row, remove deletes by id, getDownloads returns every row ordered by start
 * time, and findById returns the first matching row or null. The uri column goes through
 * UriConverter. The State, StopReason and FailReason enums are stored as their constant names in
 * text columns and rebuilt by the private switch converters, which throw on any name they do not
 * list. Every public method first checks that it is not running inside a suspending transaction,
 * and both writes run inside an explicit transaction.
 */
package tv.powr.downloads.data;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.powr.core.data.db.converters.UriConverter;
import tv.powr.downloads.data.model.Download;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase __db;

  // The bind indices 1 to 8 must stay in the same order as the column list in createQuery, or
  // values land in the wrong columns.
  private final EntityInsertionAdapter<Download> __insertionAdapterOfDownload;

  private final UriConverter __uriConverter = new UriConverter();

  // Holds one compiled DELETE statement that is reused across remove calls; each acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint on the table is replaced
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `download` (`id`,`uri`,`state`,`percent_downloaded`,`stop_reason`,`fail_reason`,`start_time_ms`,`update_time_ms`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Download value) {
        // Only id and uri may be bound as NULL; the enum and numeric columns are always bound with
        // values.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp = __uriConverter.uriToString(value.getUri());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // A null state, stop reason or fail reason makes the enum switch throw
        // NullPointerException before anything is written.
        stmt.bindString(3, __State_enumToString(value.getState()));
        // The percentage is a float, as getFloat reads it back, and is widened to double only to
        // bind it.
        stmt.bindDouble(4, value.getPercentDownloaded());
        stmt.bindString(5, __StopReason_enumToString(value.getStopReason()));
        stmt.bindString(6, __FailReason_enumToString(value.getFailReason()));
        stmt.bindLong(7, value.getStartTimeMs());
        stmt.bindLong(8, value.getUpdateTimeMs());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Download download) {
    // Fails at once if this blocking call runs inside a suspending transaction, rather than
    // risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must come before endTransaction for the insert to commit; if the
    // adapter throws, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownload.insert(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final String id) {
    __db.assertNotSuspendingTransaction();
    // The outer finally returns the borrowed statement even when the delete or the transaction
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "id = NULL" never matches, so remove(null) deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // Every row matching the id is deleted; the count of affected rows is dropped.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public List<Download> getDownloads() {
    // Rows with equal start_time_ms have no set order among themselves.
    final String _sql = "SELECT * FROM download ORDER BY start_time_ms ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop; a missing column throws here instead of
      // inside the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "percent_downloaded");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
      final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_reason");
      final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
      final int _cursorIndexOfUpdateTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time_ms");
      // The cursor's row count sizes the list, so an empty table returns an empty list, never
      // null.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUri);
        }
        // The raw string, possibly null, goes to UriConverter; only id and uri are checked for
        // NULL before reading.
        final Uri _tmpUri = __uriConverter.stringToUri(_tmp);
        final Download.State _tmpState;
        // State, stop reason and fail reason are read without a NULL check, so a NULL or unlisted
        // text in those columns throws while the list is being built.
        _tmpState = __State_stringToEnum(_cursor.getString(_cursorIndexOfState));
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        final Download.StopReason _tmpStopReason;
        _tmpStopReason = __StopReason_stringToEnum(_cursor.getString(_cursorIndexOfStopReason));
        final Download.FailReason _tmpFailReason;
        _tmpFailReason = __FailReason_stringToEnum(_cursor.getString(_cursorIndexOfFailReason));
        final long _tmpStartTimeMs;
        _tmpStartTimeMs = _cursor.getLong(_cursorIndexOfStartTimeMs);
        final long _tmpUpdateTimeMs;
        _tmpUpdateTimeMs = _cursor.getLong(_cursorIndexOfUpdateTimeMs);
        _item = new Download(_tmpId,_tmpUri,_tmpState,_tmpPercentDownloaded,_tmpStopReason,_tmpFailReason,_tmpStartTimeMs,_tmpUpdateTimeMs);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Download findById(final String id) {
    final String _sql = "SELECT * FROM download WHERE id = ?";
    // The second argument is the number of bound parameters, one here for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in remove, a null id binds NULL, matches no row and leads to a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPercentDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "percent_downloaded");
      final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
      final int _cursorIndexOfFailReason = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_reason");
      final int _cursorIndexOfStartTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_ms");
      final int _cursorIndexOfUpdateTimeMs = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time_ms");
      final Download _result;
      // Only the first row is read; any further rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUri);
        }
        final Uri _tmpUri = __uriConverter.stringToUri(_tmp);
        final Download.State _tmpState;
        _tmpState = __State_stringToEnum(_cursor.getString(_cursorIndexOfState));
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = _cursor.getFloat(_cursorIndexOfPercentDownloaded);
        final Download.StopReason _tmpStopReason;
        _tmpStopReason = __StopReason_stringToEnum(_cursor.getString(_cursorIndexOfStopReason));
        final Download.FailReason _tmpFailReason;
        _tmpFailReason = __FailReason_stringToEnum(_cursor.getString(_cursorIndexOfFailReason));
        final long _tmpStartTimeMs;
        _tmpStartTimeMs = _cursor.getLong(_cursorIndexOfStartTimeMs);
        final long _tmpUpdateTimeMs;
        _tmpUpdateTimeMs = _cursor.getLong(_cursorIndexOfUpdateTimeMs);
        _result = new Download(_tmpId,_tmpUri,_tmpState,_tmpPercentDownloaded,_tmpStopReason,_tmpFailReason,_tmpStartTimeMs,_tmpUpdateTimeMs);
      } else {
        // Callers must handle null when no row matches.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because UriConverter is created directly in this class rather than
  // supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Writes each constant as its exact name, for example DOWNLOADING as "DOWNLOADING"; the default
  // throws only for a constant added to the enum but not listed here.
  private String __State_enumToString(Download.State _value) {
    switch(_value) {
      case QUEUED: return "QUEUED";
      case STOPPED: return "STOPPED";
      case DOWNLOADING: return "DOWNLOADING";
      case REMOVING: return "REMOVING";
      case RESTARTING: return "RESTARTING";
      case COMPLETED: return "COMPLETED";
      case FAILED: return "FAILED";
      case PREPARING: return "PREPARING";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private String __StopReason_enumToString(Download.StopReason _value) {
    switch(_value) {
      case NONE: return "NONE";
      case STOPPED_BY_USER: return "STOPPED_BY_USER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Keep this list in step with __FailReason_stringToEnum, or rows written here cannot be read
  // back.
  private String __FailReason_enumToString(Download .FailReason _value) {
    switch(_value) {
      case NONE: return "NONE";
      case GENERAL: return "GENERAL";
      case BUNDLE: return "BUNDLE";
      case RENTAL: return "RENTAL";
      case DAI: return "DAI";
      case NO_PAYMENT_OPTIONS: return "NO_PAYMENT_OPTIONS";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive: "COMPLETED" gives COMPLETED, but "completed" throws
  // IllegalArgumentException, and a null string throws NullPointerException.
  private Download.State __State_stringToEnum(String _value) {
    switch (_value) {
      case "QUEUED": return Download.State.QUEUED;
      case "STOPPED": return Download.State.STOPPED;
      case "DOWNLOADING": return Download.State.DOWNLOADING;
      case "REMOVING": return Download.State.REMOVING;
      case "RESTARTING": return Download.State.RESTARTING;
      case "COMPLETED": return Download.State.COMPLETED;
      case "FAILED": return Download.State.FAILED;
      case "PREPARING": return Download.State.PREPARING;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // The case order differs from __StopReason_enumToString but does not matter; both must list the
  // same two names.
  private Download.StopReason __StopReason_stringToEnum(String _value) {
    switch (_value) {
      case "STOPPED_BY_USER": return Download.StopReason.STOPPED_BY_USER;
      case "NONE": return Download.StopReason.NONE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Every name written by __FailReason_enumToString must appear here, or findById and getDownloads
  // throw on such rows.
  private Download.FailReason __FailReason_stringToEnum(String _value) {
    switch (_value) {
      case "NONE": return Download.FailReason.NONE;
      case "GENERAL": return Download.FailReason.GENERAL;
      case "BUNDLE": return Download.FailReason.BUNDLE;
      case "RENTAL": return Download.FailReason.RENTAL;
      case "DAI": return Download.FailReason.DAI;
      case "NO_PAYMENT_OPTIONS": return Download.FailReason.NO_PAYMENT_OPTIONS;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
