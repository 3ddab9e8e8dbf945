/*
 * Room-backed access to the custom_params table, mapping each row to a CustomParam made of an id,
 * a track id, a key and a value. Writes go through a single insertion adapter built in the
 * constructor, which holds the insert SQL and binds entity fields. Reads acquire a pooled query,
 * run it through CoroutinesRoom.execute and convert the cursor row by row. Every operation takes a
 * Continuation and returns whatever CoroutinesRoom.execute returns, so callers get their list when
 * the coroutine resumes.
 */
package caldalin.android.sdk.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import caldalin.android.sdk.data.entity.CustomParam;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomParamDao_Impl implements CustomParamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CustomParam> __insertionAdapterOfCustomParam;

  public CustomParamDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomParam = new EntityInsertionAdapter<CustomParam>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so an unsaved entity leaves custom_id to
        // the table's key rules while a non-zero id is inserted as given. OR ABORT makes a
        // constraint conflict, such as a duplicate id, fail the statement.
        return "INSERT OR ABORT INTO `custom_params` (`custom_id`,`track_id`,`param_key`,`param_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final CustomParam entity) {
        // Positions 1 to 4 follow the column list in createQuery. The ids are primitives and are
        // always bound; key and value are bound as SQL NULL when they are null.
        statement.bindLong(1, entity.getCustomParamId());
        statement.bindLong(2, entity.getTrackId());
        if (entity.getParamKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getParamKey());
        }
        if (entity.getParamValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getParamValue());
        }
      }
    };
  }

  @Override
  public Object setCustomParams(final List<CustomParam> customParams,
      final Continuation<? super List<Long>> $completion) {
    // The true argument tells Room that the block writes inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // One transaction covers the whole list. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of this call, so all rows are stored or
        // none are. Ids come back in input order; for example, two params give two ids, and an
        // empty list gives an empty result.
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfCustomParam.insertAndReturnIdsList(customParams);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCustomParams(final Continuation<? super List<CustomParam>> $completion) {
    final String _sql = "SELECT * FROM custom_params";
    // Taken from Room's statement pool with zero bind arguments. It must be released exactly once,
    // which the finally block does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to execute so that cancelling the calling coroutine can abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before the loop; a missing column throws instead
          // of reading the wrong index.
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          // Sized to the row count; a table with no rows yields an empty list, never null.
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            // A SQL NULL key stays null in the entity instead of being read as a string; the value
            // gets the same treatment below.
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both calls run even if the mapping throws, so neither the cursor nor the pooled
          // statement leaks.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCustomParamsByTrackId(final long trackId,
      final Continuation<? super List<CustomParam>> $completion) {
    // Same mapping as getCustomParams, restricted to one track. For example, trackId 7 returns
    // only rows whose track_id is 7, or an empty list when none match.
    final String _sql = "SELECT * FROM custom_params WHERE track_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the coroutine starts, so the callable only runs the already-prepared statement.
    _statement.bindLong(_argIndex, trackId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // CustomParam needs no type converters, so Room is given an empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
