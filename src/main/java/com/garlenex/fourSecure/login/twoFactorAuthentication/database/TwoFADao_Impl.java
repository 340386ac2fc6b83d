/*
 * Implements the two-factor DAO on Room for one table keyed by `user_id`, which stores a two-step
 * token per user. Each write (insert, delete, deleteAll) runs one statement inside a transaction
 * on the shared `RoomDatabase`. `getToken` runs a read query and maps at most one row to a
 * `TwoFAEntity`. The insert adapter and both delete statements are built once in the constructor
 * and reused across calls. Every acquired statement is released in a `finally` block so the next
 * call can take it again.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TwoFADao_Impl implements TwoFADao {
    private final RoomDatabase __db;

    /**
     * The INSERT OR REPLACE query means inserting an existing `user_id` replaces that row's token
     * rather than adding a second row. A null getter value is bound as SQL NULL instead of
     * throwing here.
     */
    private final EntityInsertionAdapter<TwoFAEntity> __insertionAdapterOfTwoFAEntity;

    /**
     * Shared statement bound per call to one `user_id`. acquire() and release() must be paired
     * around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Shared statement with no arguments that empties the whole table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TwoFADao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfTwoFAEntity = new EntityInsertionAdapter<TwoFAEntity>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `table_two_fa_entity` (`user_id`,`two_step_token`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TwoFAEntity value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getToken());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_two_fa_entity WHERE user_id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM table_two_fa_entity";
            }
        };
    }

    @Override
    public void insert(final TwoFAEntity twoFAEntity) {
        // Blocking DAO calls must not run inside a suspending transaction, so this check runs
        // before any work.
        __db.assertNotSuspendingTransaction();
        // The insert commits only if `setTransactionSuccessful` is reached. If the adapter throws,
        // `endTransaction` in `finally` rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTwoFAEntity.insert(twoFAEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The argument is bound before the transaction opens. A null `userId` binds NULL, and
        // `user_id = NULL` matches no row, so nothing is deleted.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is returned to the shared holder only after the transaction ends, so
            // the next `delete` call can reuse it.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public TwoFAEntity getToken(final String userId) {
        final String _sql = "SELECT * FROM table_two_fa_entity WHERE user_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor directly rather than a copied one. The null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws here.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfTwoStepToken = CursorUtil.getColumnIndexOrThrow(_cursor, "two_step_token");
            final TwoFAEntity _result;
            // With no matching row, `moveToFirst` is false and the method returns null. Since
            // `user_id` is the primary key, at most one row can match.
            if (_cursor.moveToFirst()) {
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final String _tmpToken;
                if (_cursor.isNull(_cursorIndexOfTwoStepToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _cursor.getString(_cursorIndexOfTwoStepToken);
                }
                _result = new TwoFAEntity(_tmpUserId,_tmpToken);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The DAO needs no type converters. `TwoFADatabase_Impl.getRequiredTypeConverters` registers
     * this empty list against `TwoFADao`.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
