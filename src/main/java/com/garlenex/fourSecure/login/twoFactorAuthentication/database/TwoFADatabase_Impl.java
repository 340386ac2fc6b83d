/*
 * Provides the Room database for the two-factor table: it builds the SQLite open helper, the
 * invalidation tracker and a lazily created `TwoFADao_Impl`. The open-helper delegate creates the
 * table when it is missing. It also checks an existing table against the expected columns and
 * forwards create, open and destructive-migration events to any registered callbacks. The schema
 * version is 1, and the identity hashes given to `RoomOpenHelper` are what it compares against the
 * stored one when opening. `clearAllTables` empties the table, then checkpoints the write-ahead
 * log and vacuums the file when no outer transaction is open.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

@SuppressWarnings("unchecked")
public final class TwoFADatabase_Impl extends TwoFADatabase {
    /**
     * Marked volatile so the double-checked locking in `twoFADao` publishes only a fully
     * constructed DAO to other threads.
     */
    private volatile TwoFADao _twoFADao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Both columns are TEXT NOT NULL and `user_id` is the primary key. This is what
                // lets INSERT OR REPLACE in the DAO overwrite a user's existing token.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_two_fa_entity` (`user_id` TEXT NOT NULL, `two_step_token` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the master table so later opens can compare it with
                // the hash passed at the end of the delegate.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1fbc82d41b7b5679eef43c20932a670')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table, then notifies each registered callback that a destructive
                // migration happened.
                _db.execSQL("DROP TABLE IF EXISTS `table_two_fa_entity`");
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
                // The database reference is stored before the invalidation tracker is initialised
                // on it. User callbacks run last, once both are ready.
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
                // Sync triggers are removed before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsTableTwoFAEntity = new HashMap<String, TableInfo.Column>(2);
                // Expected `user_id`: TEXT, not null, position 1 in the primary key.
                // `two_step_token` is not null with position 0, meaning it is not part of the key.
                _columnsTableTwoFAEntity.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTableTwoFAEntity.put("two_step_token", new TableInfo.Column("two_step_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableTwoFAEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableTwoFAEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableTwoFAEntity = new TableInfo("table_two_fa_entity", _columnsTableTwoFAEntity, _foreignKeysTableTwoFAEntity, _indicesTableTwoFAEntity);
                final TableInfo _existingTableTwoFAEntity = TableInfo.read(_db, "table_two_fa_entity");
                // If the on-disk table differs in columns, keys or indices, the result is invalid.
                // The message shows both the expected and the found table so the mismatch can be
                // read.
                if (! _infoTableTwoFAEntity.equals(_existingTableTwoFAEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "table_two_fa_entity(com.garlenex.fourSecure.login.twoFactorAuthentication.database.TwoFAEntity).\n"
                            + " Expected:\n" + _infoTableTwoFAEntity + "\n"
                            + " Found:\n" + _existingTableTwoFAEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a1fbc82d41b7b5679eef43c20932a670", "7a07f5403b37523cc820e1188f1c955f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only `table_two_fa_entity` is observed for changes; there are no shadow or view tables
        // to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_two_fa_entity");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the delete and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_two_fa_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending pages to the main
            // file. VACUUM runs only when no outer transaction is still open, because SQLite
            // refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to the converters it needs, an empty list here.
        _typeConvertersMap.put(TwoFADao.class, TwoFADao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public TwoFADao twoFADao() {
        // Fast path without locking once the DAO exists. The second null check inside
        // `synchronized` makes sure concurrent first calls create only one instance.
        if (_twoFADao != null) {
            return _twoFADao;
        } else {
            synchronized(this) {
                if(_twoFADao == null) {
                    _twoFADao = new TwoFADao_Impl(this);
                }
                return _twoFADao;
            }
        }
    }
}
