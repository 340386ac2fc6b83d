/*
 * Builds the RoomDatabase subclass that owns the two widget tables and hands out one DAO of each
 * kind per database instance. createOpenHelper wires a RoomOpenHelper callback for schema version
 * 1. That callback creates, drops and validates table_panel_entity and table_scene_entity, and
 * records the database and starts invalidation tracking when the database opens.
 * createInvalidationTracker watches both tables. clearAllTables empties them in one transaction
 * and then compacts the file. The DAO accessors create their instances lazily, at most once each,
 * under this object's lock.
 */
package com.garlenex.fourSecure.widgets.scene.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SceneDatabase_Impl extends SceneDatabase {
  // Declared volatile so that the unlocked fast-path read in sceneDao sees a fully constructed
  // instance once another thread has published it.
  private volatile SceneDao _sceneDao;

  private volatile PanelDao _panelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the on-disk
    // version to decide whether to create, migrate or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // panel rows are keyed by widgetId alone, while scene rows use the composite key
        // (widgetId, scene_number), so one widget can hold many scenes told apart by number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_panel_entity` (`widgetId` INTEGER NOT NULL, `panel_mac` TEXT NOT NULL, PRIMARY KEY(`widgetId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_scene_entity` (`widgetId` INTEGER NOT NULL, `panel_mac` TEXT NOT NULL, `panel_name` TEXT NOT NULL, `scene_name` TEXT NOT NULL, `scene_number` INTEGER NOT NULL, `scene_type` TEXT NOT NULL, PRIMARY KEY(`widgetId`, `scene_number`))");
        // The master table holds the schema identity hash. The same string is passed to
        // RoomOpenHelper below, which checks it against the stored value when the database opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '741a2992ef3be0778cb0dbd2a9065871')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_panel_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `table_scene_entity`");
        // After the tables are dropped, each registered callback is told about the destructive
        // migration; a null callback list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before the
        // callbacks run, so both the tracker and the callbacks work against the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // This runs before any migration step; the shown schema declares nothing that needs
        // onPostMigrate.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTablePanelEntity = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are name, affinity, not-null, position in the primary key (0 means
        // not part of the key), and default value. Here widgetId is key column 1, and panel_mac is
        // a required text column outside the key.
        _columnsTablePanelEntity.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTablePanelEntity.put("panel_mac", new TableInfo.Column("panel_mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTablePanelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTablePanelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTablePanelEntity = new TableInfo("table_panel_entity", _columnsTablePanelEntity, _foreignKeysTablePanelEntity, _indicesTablePanelEntity);
        final TableInfo _existingTablePanelEntity = TableInfo.read(_db, "table_panel_entity");
        // If the table on disk differs in any column, key or index, a failed result is returned
        // whose message shows the expected and found layouts; the scene table is not checked when
        // this one already fails.
        if (! _infoTablePanelEntity.equals(_existingTablePanelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "table_panel_entity(com.garlenex.fourSecure.widgets.scene.database.PanelEntity).\n"
                  + " Expected:\n" + _infoTablePanelEntity + "\n"
                  + " Found:\n" + _existingTablePanelEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsTableSceneEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsTableSceneEntity.put("widgetId", new TableInfo.Column("widgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSceneEntity.put("panel_mac", new TableInfo.Column("panel_mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSceneEntity.put("panel_name", new TableInfo.Column("panel_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSceneEntity.put("scene_name", new TableInfo.Column("scene_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // scene_number has key position 2, matching PRIMARY KEY(`widgetId`, `scene_number`). A
        // different order would make the comparison below fail.
        _columnsTableSceneEntity.put("scene_number", new TableInfo.Column("scene_number", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableSceneEntity.put("scene_type", new TableInfo.Column("scene_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableSceneEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableSceneEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableSceneEntity = new TableInfo("table_scene_entity", _columnsTableSceneEntity, _foreignKeysTableSceneEntity, _indicesTableSceneEntity);
        final TableInfo _existingTableSceneEntity = TableInfo.read(_db, "table_scene_entity");
        if (! _infoTableSceneEntity.equals(_existingTableSceneEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "table_scene_entity(com.garlenex.fourSecure.widgets.scene.database.SceneEntity).\n"
                  + " Expected:\n" + _infoTableSceneEntity + "\n"
                  + " Found:\n" + _existingTableSceneEntity);
        }
        // Reached only when both tables match their expected layout exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "741a2992ef3be0778cb0dbd2a9065871", "bd0fc5dea011af41a8f122ea85d58fc6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper itself comes from the factory in the configuration, opened under
    // configuration.name and using the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no FTS shadow tables and no views, so only the two base tables are tracked for
    // change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_panel_entity","table_scene_entity");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since it does blocking writes and a VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_panel_entity`");
      _db.execSQL("DELETE FROM `table_scene_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint and VACUUM run after the transaction ends. VACUUM is skipped while an
      // outer transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; both lists are
    // empty here.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SceneDao.class, SceneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PanelDao.class, PanelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SceneDao sceneDao() {
    // Double-checked locking: the lock is taken only while the field is still null, and the null
    // check is repeated under the lock, so two racing threads never build two SceneDao_Impl
    // instances.
    if (_sceneDao != null) {
      return _sceneDao;
    } else {
      synchronized(this) {
        if(_sceneDao == null) {
          _sceneDao = new SceneDao_Impl(this);
        }
        return _sceneDao;
      }
    }
  }

  @Override
  public PanelDao panelDao() {
    // Uses the same double-checked pattern as sceneDao, on the same monitor, so at most one
    // PanelDao_Impl is ever built per database.
    if (_panelDao != null) {
      return _panelDao;
    } else {
      synchronized(this) {
        if(_panelDao == null) {
          _panelDao = new PanelDao_Impl(this);
        }
        return _panelDao;
      }
    }
  }
}
