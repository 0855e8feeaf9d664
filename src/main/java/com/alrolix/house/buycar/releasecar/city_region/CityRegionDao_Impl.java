/*
 * Room data access for two SQLite tables: area, and district, whose rows point to an area through
 * parentAreaId. The constructor prepares one insert adapter and one delete adapter for each
 * entity, plus a shared statement that empties area. Each write method wraps its batch in one
 * transaction, so a list is stored or removed as a whole. The two reads return RxJava Maybe values
 * that run their query only when subscribed and map each cursor row to a bean.
 */
package com.alrolix.house.buycar.releasecar.city_region;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CityRegionDao_Impl implements CityRegionDao {
    // The one database that every adapter and statement here is built on; every write runs its
    // transaction on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BuyCarRegionBean> __insertionAdapterOfBuyCarRegionBean;

    private final EntityInsertionAdapter<BuyCarDistrictBean> __insertionAdapterOfBuyCarDistrictBean;

    private final EntityDeletionOrUpdateAdapter<BuyCarRegionBean> __deletionAdapterOfBuyCarRegionBean;

    private final EntityDeletionOrUpdateAdapter<BuyCarDistrictBean> __deletionAdapterOfBuyCarDistrictBean;

    private final SharedSQLiteStatement __preparedStmtOfClearCities;

    public CityRegionDao_Impl(RoomDatabase __db) {
        this.__db = __db;

        // Binds values in the column order of the insert query; areaId is always bound as a long,
        // while areaName and timeStamp become SQL NULL when the bean holds null.
        this.__insertionAdapterOfBuyCarRegionBean = new EntityInsertionAdapter<BuyCarRegionBean>(__db) {

            @Override
            public void bind(SupportSQLiteStatement stmt, BuyCarRegionBean value) {
                stmt.bindLong(1, value.getAreaId());
                if (value.getAreaName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAreaName());
                }
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getTimeStamp());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a key overwrite the stored row instead
                // of failing the batch.
                return "INSERT OR REPLACE INTO `area` (`areaId`,`areaName`,`timeStamp`) VALUES (?,?,?)";
            }
        };

        this.__insertionAdapterOfBuyCarDistrictBean = new EntityInsertionAdapter<BuyCarDistrictBean>(__db) {

            @Override
            public void bind(SupportSQLiteStatement stmt, BuyCarDistrictBean value) {
                // Same pattern as areas, with parentAreaId inserted as the third bound value,
                // matching the district column order.
                stmt.bindLong(1, value.getAreaId());
                if (value.getAreaName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAreaName());
                }
                stmt.bindLong(3, value.getParentAreaId());
                if (value.getTimeStamp() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getTimeStamp());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `district` (`areaId`,`areaName`,`parentAreaId`,`timeStamp`) VALUES (?,?,?,?)";
            }
        };

        // Area deletion matches on areaId alone; the other bean fields are ignored.
        this.__deletionAdapterOfBuyCarRegionBean = new EntityDeletionOrUpdateAdapter<BuyCarRegionBean>(__db) {

            @Override
            public void bind(SupportSQLiteStatement stmt, BuyCarRegionBean value) {
                stmt.bindLong(1, value.getAreaId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `area` WHERE `areaId` = ?";
            }
        };

        // District deletion needs both areaId and parentAreaId to match, so a bean with the right
        // id but a different parent removes nothing.
        this.__deletionAdapterOfBuyCarDistrictBean = new EntityDeletionOrUpdateAdapter<BuyCarDistrictBean>(__db) {

            @Override
            public void bind(SupportSQLiteStatement stmt, BuyCarDistrictBean value) {
                stmt.bindLong(1, value.getAreaId());
                stmt.bindLong(2, value.getParentAreaId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `district` WHERE `areaId` = ? AND `parentAreaId` = ?";
            }
        };

        // Removes every row of area in one statement; district is not touched by it.
        this.__preparedStmtOfClearCities = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM area";
                return _query;
            }
        };
    }

    @Override
    public void insertCities(List<BuyCarRegionBean> cities) {
        // The check runs before the transaction opens. If inserting any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the rows already
        // inserted from this list.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBuyCarRegionBean.insert(cities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertRegion(List<BuyCarDistrictBean> regions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBuyCarDistrictBean.insert(regions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCities(List<BuyCarRegionBean> cities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the bound delete once per bean inside the surrounding
            // transaction, so the whole list is removed or none of it is.
            __deletionAdapterOfBuyCarRegionBean.handleMultiple(cities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRegion(List<BuyCarDistrictBean> regions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBuyCarDistrictBean.handleMultiple(regions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearCities() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction and returned in the
        // finally block after endTransaction, so it goes back even when the delete throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfClearCities.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearCities.release(_stmt);
        }
    }

    @Override
    public Maybe<List<BuyCarRegionBean>> getCities() {
        final String _sql = "SELECT * FROM area";
        // No arguments to bind; building the query here does not touch the database, which happens
        // only when the Maybe is subscribed, on the subscribing thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<BuyCarRegionBean>>() {
            @Override
            public List<BuyCarRegionBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by name so the loop reads by index; a
                    // missing column throws before any row is read.
                    final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
                    final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    // An empty table yields an empty list, so the Maybe emits an empty list as a
                    // success rather than completing with no value.
                    final List<BuyCarRegionBean> _result = new ArrayList<BuyCarRegionBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BuyCarRegionBean _item;
                        final int _tmpAreaId;
                        // areaId is read as a plain int, so it has no null case, unlike the two
                        // columns after it.
                        _tmpAreaId = _cursor.getInt(_cursorIndexOfAreaId);
                        final String _tmpAreaName;
                        if (_cursor.isNull(_cursorIndexOfAreaName)) {
                            _tmpAreaName = null;
                        } else {
                            _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
                        }
                        final Long _tmpTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmpTimeStamp = null;
                        } else {
                            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        _item = new BuyCarRegionBean(_tmpAreaId, _tmpAreaName, _tmpTimeStamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is released only when this callable is finalized, not after
                // each call, so subscribing again reuses it and runs the query again.
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<List<BuyCarDistrictBean>> getRegion(int parentId) {
        final String _sql = "SELECT * FROM district WHERE parentAreaId = ?";
        // One argument: parentId is bound now at index 1, so every subscription queries with the
        // value passed to this call, not one read later.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        return Maybe.fromCallable(new Callable<List<BuyCarDistrictBean>>() {
            @Override
            public List<BuyCarDistrictBean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "areaId");
                    final int _cursorIndexOfAreaName = CursorUtil.getColumnIndexOrThrow(_cursor, "areaName");
                    final int _cursorIndexOfParentAreaId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentAreaId");
                    final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
                    // Rows map in the same way as areas, with parentAreaId read as a non-null int;
                    // no match gives an empty list as a success.
                    final List<BuyCarDistrictBean> _result = new ArrayList<BuyCarDistrictBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final BuyCarDistrictBean _item;
                        final int _tmpAreaId;
                        _tmpAreaId = _cursor.getInt(_cursorIndexOfAreaId);
                        final String _tmpAreaName;
                        if (_cursor.isNull(_cursorIndexOfAreaName)) {
                            _tmpAreaName = null;
                        } else {
                            _tmpAreaName = _cursor.getString(_cursorIndexOfAreaName);
                        }
                        final int _tmpParentAreaId;
                        _tmpParentAreaId = _cursor.getInt(_cursorIndexOfParentAreaId);
                        final Long _tmpTimeStamp;
                        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
                            _tmpTimeStamp = null;
                        } else {
                            _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                        }
                        _item = new BuyCarDistrictBean(_tmpAreaId, _tmpAreaName, _tmpParentAreaId, _tmpTimeStamp);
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

    // Neither entity needs custom type converters, so the list is always empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
