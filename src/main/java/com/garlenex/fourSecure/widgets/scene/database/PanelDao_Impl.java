/*
 * Stores, per widget id, one panel_mac string in table_panel_entity, and reads those rows back as
 * PanelEntity objects. The constructor builds the insert, delete-by-entity and delete-by-id
 * statement holders once, against the RoomDatabase it is given, and every later call reuses them.
 * Each write runs inside a transaction on that database and ends it in a finally block, so a write
 * that throws is rolled back rather than committed. Each read acquires a query, walks a cursor
 * into new entities, and always closes the cursor and releases the query, whether it returns or
 * throws.
 */
package com.garlenex.fourSecure.widgets.scene.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PanelDao_Impl implements PanelDao {
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, and widgetId is the table's primary key, so inserting an entity whose
  // widgetId already exists overwrites that row's panel_mac instead of failing.
  private final EntityInsertionAdapter<PanelEntity> __insertionAdapterOfPanelEntity;

  // Matches rows on widgetId alone, so the panel_mac of the entity passed to delete plays no part
  // in which row is removed.
  private final EntityDeletionOrUpdateAdapter<PanelEntity> __deletionAdapterOfPanelEntity;

  // Holds one reusable statement for delete(int); each call must acquire it and hand it back
  // through release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PanelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPanelEntity = new EntityInsertionAdapter<PanelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_panel_entity` (`widgetId`,`panel_mac`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PanelEntity value) {
        // Placeholders are numbered from 1 in the order of the column list: 1 is widgetId and 2 is
        // panel_mac.
        stmt.bindLong(1, value.getWidgetId());
        // A null mac is bound as SQL NULL because bindString is not given null here; any other
        // value is bound as text.
        if (value.getPanelMac() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPanelMac());
        }
      }
    };
    this.__deletionAdapterOfPanelEntity = new EntityDeletionOrUpdateAdapter<PanelEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `table_panel_entity` WHERE `widgetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PanelEntity value) {
        stmt.bindLong(1, value.getWidgetId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_panel_entity WHERE widgetId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PanelEntity panelEntity) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached; if the insert throws,
    // endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPanelEntity.insert(panelEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PanelEntity panelEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPanelEntity.handle(panelEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens, and released in the
    // finally block after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so deleting an id that has no row changes nothing
      // and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<PanelEntity> getAll() {
    final String _sql = "SELECT * FROM table_panel_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and an exception is thrown
      // if either column is absent from the result.
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPanelMac = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_mac");
      final List<PanelEntity> _result = new ArrayList<PanelEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PanelEntity _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpPanelMac;
        if (_cursor.isNull(_cursorIndexOfPanelMac)) {
          _tmpPanelMac = null;
        } else {
          _tmpPanelMac = _cursor.getString(_cursorIndexOfPanelMac);
        }
        _item = new PanelEntity(_tmpWidgetId,_tmpPanelMac);
        _result.add(_item);
      }
      // An empty table yields an empty list, never null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PanelEntity findByWidgetId(final int widgetId) {
    final String _sql = "SELECT * FROM table_panel_entity WHERE widgetId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPanelMac = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_mac");
      final PanelEntity _result;
      // Only the first matching row is read, since widgetId is the primary key; when no row
      // matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpPanelMac;
        if (_cursor.isNull(_cursorIndexOfPanelMac)) {
          _tmpPanelMac = null;
        } else {
          _tmpPanelMac = _cursor.getString(_cursorIndexOfPanelMac);
        }
        _result = new PanelEntity(_tmpWidgetId,_tmpPanelMac);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters, so SceneDatabase_Impl records an empty list for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
