/*
 * Stores scene rows, each keyed by the pair of widgetId and scene_number, in table_scene_entity,
 * and reads them back as SceneEntity objects. The constructor builds one insert adapter, one
 * delete-by-entity adapter and one shared delete-by-widget statement, and every method reuses them
 * on the single RoomDatabase passed in. Writes run inside a database transaction that commits only
 * when the work completes and otherwise rolls back in the finally block. Reads bind their
 * arguments, walk a cursor column by column into new entities, and close the cursor and release
 * the query in a finally block. Text columns that come back as SQL NULL become null fields.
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
public final class SceneDao_Impl implements SceneDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE combined with the composite key means that inserting an existing (widgetId,
  // scene_number) pair overwrites that scene's other columns.
  private final EntityInsertionAdapter<SceneEntity> __insertionAdapterOfSceneEntity;

  // Removes exactly one scene: the row whose widgetId and scene_number both match the entity; the
  // entity's name, type and mac are not used.
  private final EntityDeletionOrUpdateAdapter<SceneEntity> __deletionAdapterOfSceneEntity;

  // Holds the reusable statement that removes every scene of one widget; each call acquires it and
  // releases it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SceneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSceneEntity = new EntityInsertionAdapter<SceneEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_scene_entity` (`widgetId`,`panel_mac`,`panel_name`,`scene_name`,`scene_number`,`scene_type`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
        // The bind indexes follow the column list: 1 widgetId, 2 panel_mac, 3 panel_name, 4
        // scene_name, 5 scene_number, 6 scene_type. The two int fields are bound with bindLong
        // without a null check.
        stmt.bindLong(1, value.getWidgetId());
        // Each String field is checked for null and bound as SQL NULL in that case, because
        // bindString is not given a null value.
        if (value.getPanelMac() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPanelMac());
        }
        if (value.getPanelName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPanelName());
        }
        if (value.getSceneName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSceneName());
        }
        stmt.bindLong(5, value.getSceneNumber());
        if (value.getSceneType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSceneType());
        }
      }
    };
    this.__deletionAdapterOfSceneEntity = new EntityDeletionOrUpdateAdapter<SceneEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `table_scene_entity` WHERE `widgetId` = ? AND `scene_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneEntity value) {
        // Binding order must follow the WHERE clause: widgetId first, then scene_number.
        stmt.bindLong(1, value.getWidgetId());
        stmt.bindLong(2, value.getSceneNumber());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_scene_entity WHERE widgetId LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SceneEntity... sceneEntities) {
    __db.assertNotSuspendingTransaction();
    // All the entities go in under one transaction, so if any single insert throws, every row from
    // this call is rolled back. With zero entities, an empty transaction simply commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSceneEntity.insert(sceneEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<SceneEntity> sceneEntities) {
    __db.assertNotSuspendingTransaction();
    // Behaves the same as the varargs insert: the whole list is committed together or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSceneEntity.insert(sceneEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SceneEntity sceneEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When no row has the same widgetId and scene_number, handle changes nothing, and the empty
      // transaction still commits.
      __deletionAdapterOfSceneEntity.handle(sceneEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final int widgetId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction begins and is released only after
    // endTransaction, in the finally block, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, widgetId);
    __db.beginTransaction();
    try {
      // Removes every scene row for that widget, whatever its scene_number; the count of removed
      // rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SceneEntity> getAll() {
    final String _sql = "SELECT * FROM table_scene_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query, outside the row loop; a missing column
      // throws before any row is read.
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPanelMac = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_mac");
      final int _cursorIndexOfPanelName = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_name");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
      final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_number");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
      // The list is sized from the row count up front; an empty table returns an empty list.
      final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SceneEntity _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpPanelMac;
        if (_cursor.isNull(_cursorIndexOfPanelMac)) {
          _tmpPanelMac = null;
        } else {
          _tmpPanelMac = _cursor.getString(_cursorIndexOfPanelMac);
        }
        final String _tmpPanelName;
        if (_cursor.isNull(_cursorIndexOfPanelName)) {
          _tmpPanelName = null;
        } else {
          _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        }
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final int _tmpSceneNumber;
        // scene_number is read with getInt and has no null branch, in the same way as widgetId.
        _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
        final String _tmpSceneType;
        if (_cursor.isNull(_cursorIndexOfSceneType)) {
          _tmpSceneType = null;
        } else {
          _tmpSceneType = _cursor.getString(_cursorIndexOfSceneType);
        }
        _item = new SceneEntity(_tmpWidgetId,_tmpPanelMac,_tmpPanelName,_tmpSceneName,_tmpSceneNumber,_tmpSceneType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SceneEntity> findByWidgetIdAndPanelMac(final int widgetId, final String panelMac) {
    // Both conditions use SQL LIKE, so SQLite applies LIKE rules to panel_mac: '%' and '_' in
    // panelMac act as wildcards, and ASCII letters match regardless of case. For example, "aa:bb"
    // matches a stored "AA:BB".
    final String _sql = "SELECT * FROM table_scene_entity WHERE widgetId LIKE ? AND panel_mac LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    _argIndex = 2;
    // A null panelMac is bound as NULL; LIKE against NULL is never true, so that call returns an
    // empty list.
    if (panelMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, panelMac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
      final int _cursorIndexOfPanelMac = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_mac");
      final int _cursorIndexOfPanelName = CursorUtil.getColumnIndexOrThrow(_cursor, "panel_name");
      final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
      final int _cursorIndexOfSceneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_number");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
      // The result holds every scene of that widget whose panel_mac matches, in the order the
      // cursor returns them, or is empty when none match.
      final List<SceneEntity> _result = new ArrayList<SceneEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SceneEntity _item;
        final int _tmpWidgetId;
        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
        final String _tmpPanelMac;
        if (_cursor.isNull(_cursorIndexOfPanelMac)) {
          _tmpPanelMac = null;
        } else {
          _tmpPanelMac = _cursor.getString(_cursorIndexOfPanelMac);
        }
        final String _tmpPanelName;
        if (_cursor.isNull(_cursorIndexOfPanelName)) {
          _tmpPanelName = null;
        } else {
          _tmpPanelName = _cursor.getString(_cursorIndexOfPanelName);
        }
        final String _tmpSceneName;
        if (_cursor.isNull(_cursorIndexOfSceneName)) {
          _tmpSceneName = null;
        } else {
          _tmpSceneName = _cursor.getString(_cursorIndexOfSceneName);
        }
        final int _tmpSceneNumber;
        _tmpSceneNumber = _cursor.getInt(_cursorIndexOfSceneNumber);
        final String _tmpSceneType;
        if (_cursor.isNull(_cursorIndexOfSceneType)) {
          _tmpSceneType = null;
        } else {
          _tmpSceneType = _cursor.getString(_cursorIndexOfSceneType);
        }
        _item = new SceneEntity(_tmpWidgetId,_tmpPanelMac,_tmpPanelName,_tmpSceneName,_tmpSceneNumber,_tmpSceneType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters; the empty list is entered in the database's converter map.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
