/*
 * Stores car makes, series and models in three SQLite tables through Room and reads them back as
 * RxJava Maybe streams. Each write method (insert, delete, clear) opens its own transaction on the
 * shared RoomDatabase and runs a statement supplied by an adapter built once in the constructor.
 * Each read method compiles its query and binds its argument when called, but runs it only when
 * the returned Maybe is subscribed. The three tables are linked only by the make_id and series_id
 * columns; no method here cascades between them.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation whose instances share one RoomDatabase; every adapter and shared
 * statement below is bound to that database and reused across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MakeSeriesDao_Impl implements MakeSeriesDao {
    // Database on which every transaction, statement and cursor in this class is opened.
    private final RoomDatabase __db;

    // Upsert adapter for the make table, with seven positional parameters in the column order
    // given by its INSERT.
    private final EntityInsertionAdapter<BuyCarMakeDbBean> __insertionAdapterOfBuyCarMakeDbBean;

    // Upsert adapter for the series table; unlike make it binds make_id and has no type column.
    private final EntityInsertionAdapter<BuyCarSeriesBean> __insertionAdapterOfBuyCarSeriesBean;

    // Upsert adapter for the model table; it binds series_id where series binds make_id.
    private final EntityInsertionAdapter<BuyCarModelBean> __insertionAdapterOfBuyCarModelBean;

    // Deletes one make row matching both id and type, so a bean must carry both values to hit its
    // row.
    private final EntityDeletionOrUpdateAdapter<BuyCarMakeDbBean> __deletionAdapterOfBuyCarMakeDbBean;

    // Deletes one series row matching both id and make_id.
    private final EntityDeletionOrUpdateAdapter<BuyCarSeriesBean> __deletionAdapterOfBuyCarSeriesBean;

    // Deletes one model row matching both id and series_id.
    private final EntityDeletionOrUpdateAdapter<BuyCarModelBean> __deletionAdapterOfBuyCarModelBean;

    // Compiled statement that empties the make table, reused by clearMakes through acquire and
    // release.
    private final SharedSQLiteStatement __preparedStmtOfClearMakes;

    // Only builds the adapters and shared statement; no SQL runs until a DAO method is called.
    public MakeSeriesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBuyCarMakeDbBean = new EntityInsertionAdapter<BuyCarMakeDbBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes with an existing row on a unique constraint
                // takes its place instead of failing the insert.
                return "INSERT OR REPLACE INTO `make` (`cn_name`,`en_name`,`icon`,`id`,`label`,`type`,`time_stamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarMakeDbBean value) {
                // Every nullable String is bound as SQL NULL rather than passed to bindString; the
                // same pattern repeats for each text column in all three insert adapters.
                if (value.getCnName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCnName());
                }
                if (value.getEnName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEnName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                // The id is a primitive, so it is always bound and never NULL.
                stmt.bindLong(4, value.getId());
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                // The time stamp is a boxed Long: null becomes SQL NULL, otherwise the value is
                // bound as a 64-bit integer.
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getTimeStamp());
                }
            }
        };
        this.__insertionAdapterOfBuyCarSeriesBean = new EntityInsertionAdapter<BuyCarSeriesBean>(__db) {
            @Override
            public String createQuery() {
                // Column order here puts make_id at position 5 and label at 6, unlike make where
                // label is 5 and type is 6.
                return "INSERT OR REPLACE INTO `series` (`cn_name`,`en_name`,`icon`,`id`,`make_id`,`label`,`time_stamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarSeriesBean value) {
                if (value.getCnName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCnName());
                }
                if (value.getEnName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEnName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                stmt.bindLong(4, value.getId());
                // make_id is a primitive int and is always bound; getSeries filters on this
                // column.
                stmt.bindLong(5, value.getMakeId());
                if (value.getLabel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLabel());
                }
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getTimeStamp());
                }
            }
        };
        this.__insertionAdapterOfBuyCarModelBean = new EntityInsertionAdapter<BuyCarModelBean>(__db) {
            @Override
            public String createQuery() {
                // Same layout as series, with series_id in position 5; getModel filters on that
                // column.
                return "INSERT OR REPLACE INTO `model` (`cn_name`,`en_name`,`icon`,`id`,`series_id`,`label`,`time_stamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarModelBean value) {
                if (value.getCnName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCnName());
                }
                if (value.getEnName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getEnName());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                stmt.bindLong(4, value.getId());
                stmt.bindLong(5, value.getSeriesId());
                if (value.getLabel() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLabel());
                }
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getTimeStamp());
                }
            }
        };
        this.__deletionAdapterOfBuyCarMakeDbBean = new EntityDeletionOrUpdateAdapter<BuyCarMakeDbBean>(__db) {
            @Override
            public String createQuery() {
                // The row is matched on two columns, so a bean with the right id but a different
                // type deletes nothing.
                return "DELETE FROM `make` WHERE `id` = ? AND `type` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarMakeDbBean value) {
                stmt.bindLong(1, value.getId());
                // A null type binds NULL, and in SQL `type` = NULL is never true, so a bean with a
                // null type removes no row.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
            }
        };
        this.__deletionAdapterOfBuyCarSeriesBean = new EntityDeletionOrUpdateAdapter<BuyCarSeriesBean>(__db) {
            @Override
            public String createQuery() {
                // A bean whose make_id no longer matches the stored row deletes nothing, even when
                // its id matches.
                return "DELETE FROM `series` WHERE `id` = ? AND `make_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarSeriesBean value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getMakeId());
            }
        };
        this.__deletionAdapterOfBuyCarModelBean = new EntityDeletionOrUpdateAdapter<BuyCarModelBean>(__db) {
            @Override
            public String createQuery() {
                // As with series, both id and series_id must match the stored row for it to be
                // removed.
                return "DELETE FROM `model` WHERE `id` = ? AND `series_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final BuyCarModelBean value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getSeriesId());
            }
        };
        this.__preparedStmtOfClearMakes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every make row; series and model rows are left untouched, even those
                // whose make_id points at a cleared make.
                final String _query = "DELETE FROM make";
                return _query;
            }
        };
    }

    // Upserts the whole list in one transaction: either every bean is written or, if any insert
    // throws, none are kept.
    @Override
    public void insertMakes(final List<BuyCarMakeDbBean> beans) {
        // The Room context check runs first, so a disallowed caller fails before any transaction
        // is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds and executes its statement once per bean in list order; a
            // duplicate key later in the list replaces the row written earlier.
            __insertionAdapterOfBuyCarMakeDbBean.insert(beans);
            // Reached only when every insert succeeded; without it, endTransaction would roll the
            // batch back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, committing if marked successful and rolling back
            // otherwise.
            __db.endTransaction();
        }
    }

    // Same transactional upsert as insertMakes, applied to the series table.
    @Override
    public void insertSeries(final List<BuyCarSeriesBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBuyCarSeriesBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same transactional upsert as insertMakes, applied to the model table.
    @Override
    public void insertModel(final List<BuyCarModelBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBuyCarModelBean.insert(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes each bean's matching row in one transaction; beans that match no row are skipped
    // without error.
    @Override
    public void deleteMakes(final List<BuyCarMakeDbBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple returns the number of rows affected, but this method discards it, so
            // callers cannot tell how many rows were removed.
            __deletionAdapterOfBuyCarMakeDbBean.handleMultiple(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same transactional batch delete as deleteMakes, keyed on id and make_id.
    @Override
    public void deleteSeries(final List<BuyCarSeriesBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBuyCarSeriesBean.handleMultiple(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Same transactional batch delete as deleteMakes, keyed on id and series_id.
    @Override
    public void deleteModel(final List<BuyCarModelBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBuyCarModelBean.handleMultiple(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Empties the make table in one transaction using the shared compiled statement.
    @Override
    public void clearMakes() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and handed back only after it
        // closes, so it is never released while in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMakes.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing the statement in the finally block returns it to the shared slot even when
            // the delete throws.
            __preparedStmtOfClearMakes.release(_stmt);
        }
    }

    // Returns every make row; nothing runs until subscription, and each subscription re-runs the
    // query on the subscribing thread.
    @Override
    public Maybe<List<BuyCarMakeDbBean>> getMakes() {
        final String _sql = "SELECT * FROM make";
        // A query with zero bind arguments is taken from Room's pool at call time, not at
        // subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable completes empty only on a null result; this callable always returns a list,
        // so subscribers get a list (possibly empty) or an error.
        return Maybe.fromCallable(new Callable<List<BuyCarMakeDbBean>>() {
            @Override
            public List<BuyCarMakeDbBean> call() throws Exception {
                // The cursor is not copied into memory (false) and has no cancellation signal
                // (null), so it must be closed below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query; a missing column
                    // throws rather than reading the wrong field.
                    final int _cursorIndexOfCnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
                    // The list is presized to the cursor's row count, so no resizing happens while
                    // rows are added.
                    final List<BuyCarMakeDbBean> _result = new ArrayList<BuyCarMakeDbBean>(_cursor.getCount());
                    // Each row becomes one bean in cursor order; the query has no ORDER BY, so
                    // that order is whatever SQLite returns.
                    while (_cursor.moveToNext()) {
                        final BuyCarMakeDbBean _item;
                        final String _tmpCnName;
                        if (_cursor.isNull(_cursorIndexOfCnName)) {
                            _tmpCnName = null;
                        } else {
                            _tmpCnName = _cursor.getString(_cursorIndexOfCnName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final int _tmpId;
                        // id is read with getInt and no null check, so a NULL id would come back
                        // as 0.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        // time_stamp keeps NULL as null via the boxed Long, so beans can tell "no
                        // time stamp" apart from zero.
                        final Long _tmpTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmpTimeStamp = null;
                        } else {
                            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        _item = new BuyCarMakeDbBean(_tmpCnName,_tmpEnName,_tmpIcon,_tmpId,_tmpLabel,_tmpType,_tmpTimeStamp);
                        _result.add(_item);
                    }
                    // For an empty table the loop never runs and an empty list is returned, which
                    // the Maybe emits as a value.
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a
                    // constructor throws.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is garbage collected, which
            // lets the same Maybe be subscribed again with its statement still bound.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns the series whose make_id equals the argument, or an empty list if none match.
    @Override
    public Maybe<List<BuyCarSeriesBean>> getSeries(final int makeId) {
        final String _sql = "SELECT * FROM series WHERE make_id = ?";
        // One bind slot is reserved for the make_id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the argument at call time; for example getSeries(5) fixes make_id = 5 for every
        // later subscription of this Maybe.
        _statement.bindLong(_argIndex, makeId);
        // Maps rows exactly as getMakes does, with make_id read as an int in place of type.
        return Maybe.fromCallable(new Callable<List<BuyCarSeriesBean>>() {
            @Override
            public List<BuyCarSeriesBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMakeId = CursorUtil.getColumnIndexOrThrow(_cursor, "make_id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
                    final List<BuyCarSeriesBean> _result = new ArrayList<BuyCarSeriesBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BuyCarSeriesBean _item;
                        final String _tmpCnName;
                        if (_cursor.isNull(_cursorIndexOfCnName)) {
                            _tmpCnName = null;
                        } else {
                            _tmpCnName = _cursor.getString(_cursorIndexOfCnName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpMakeId;
                        _tmpMakeId = _cursor.getInt(_cursorIndexOfMakeId);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final Long _tmpTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmpTimeStamp = null;
                        } else {
                            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        _item = new BuyCarSeriesBean(_tmpCnName,_tmpEnName,_tmpIcon,_tmpId,_tmpMakeId,_tmpLabel,_tmpTimeStamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns the models whose series_id equals the argument; the flow mirrors getSeries.
    @Override
    public Maybe<List<BuyCarModelBean>> getModel(final int seriesId) {
        final String _sql = "SELECT * FROM model WHERE series_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound when getModel is called, so later subscriptions to the same Maybe always
        // query that series.
        _statement.bindLong(_argIndex, seriesId);
        return Maybe.fromCallable(new Callable<List<BuyCarModelBean>>() {
            @Override
            public List<BuyCarModelBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCnName = CursorUtil.getColumnIndexOrThrow(_cursor, "cn_name");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "en_name");
                    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
                    // Sized by row count as in the other readers; zero matching rows gives an
                    // empty list, not an empty Maybe.
                    final List<BuyCarModelBean> _result = new ArrayList<BuyCarModelBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BuyCarModelBean _item;
                        final String _tmpCnName;
                        if (_cursor.isNull(_cursorIndexOfCnName)) {
                            _tmpCnName = null;
                        } else {
                            _tmpCnName = _cursor.getString(_cursorIndexOfCnName);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpSeriesId;
                        _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final Long _tmpTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmpTimeStamp = null;
                        } else {
                            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        _item = new BuyCarModelBean(_tmpCnName,_tmpEnName,_tmpIcon,_tmpId,_tmpSeriesId,_tmpLabel,_tmpTimeStamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // No type converters are needed, since every column maps directly to a String, int or Long.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
