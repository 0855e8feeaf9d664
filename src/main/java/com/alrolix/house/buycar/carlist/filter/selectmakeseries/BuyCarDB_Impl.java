/*
 * Implements BuyCarDB over SQLite. One table list drives creation, dropping, schema checking and
 * clearing, and the two DAO getters each hand out one lazily built instance. On open, Room's open
 * helper compares the hash stored in room_master_table with IDENTITY_HASH; for a new file it runs
 * createAllTables and then onCreate. onOpen then wires the invalidation tracker to the five
 * tables, and callbacks registered on the database hear of create, open and destructive migration.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alrolix.house.buycar.releasecar.city_region.CityRegionDao;
import com.alrolix.house.buycar.releasecar.city_region.CityRegionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's annotation processor makes from BuyCarDB (written out here, as the DAO
 * implementations are, since the build runs no processor on Kotlin sources).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuyCarDB_Impl extends BuyCarDB {
    // Each DAO is built on first request and then reused; volatile plus the synchronized recheck
    // in the getters keeps two threads from building two of them.
    private volatile MakeSeriesDao _makeSeriesDao;

    private volatile CityRegionDao _cityRegionDao;

    // Pairs of table name and create statement. Creation, dropping, validation and clearing all
    // walk this list, and the invalidation tracker below names the same five tables, so a table
    // added here must be added there too.
    private static final String[][] TABLES = {
        {"make", "CREATE TABLE IF NOT EXISTS `make` (`cn_name` TEXT, `en_name` TEXT, `icon` TEXT, `id` INTEGER NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `time_stamp` INTEGER, PRIMARY KEY(`id`, `type`))"},
        {"series", "CREATE TABLE IF NOT EXISTS `series` (`cn_name` TEXT, `en_name` TEXT NOT NULL, `icon` TEXT NOT NULL, `id` INTEGER NOT NULL, `make_id` INTEGER NOT NULL, `label` TEXT NOT NULL, `time_stamp` INTEGER, PRIMARY KEY(`id`, `make_id`))"},
        {"model", "CREATE TABLE IF NOT EXISTS `model` (`cn_name` TEXT, `en_name` TEXT NOT NULL, `icon` TEXT NOT NULL, `id` INTEGER NOT NULL, `series_id` INTEGER NOT NULL, `label` TEXT NOT NULL, `time_stamp` INTEGER, PRIMARY KEY(`id`, `series_id`))"},
        {"area", "CREATE TABLE IF NOT EXISTS `area` (`areaId` INTEGER NOT NULL, `areaName` TEXT NOT NULL, `timeStamp` INTEGER, PRIMARY KEY(`areaId`))"},
        {"district", "CREATE TABLE IF NOT EXISTS `district` (`areaId` INTEGER NOT NULL, `areaName` TEXT NOT NULL, `parentAreaId` INTEGER NOT NULL, `timeStamp` INTEGER, PRIMARY KEY(`areaId`, `parentAreaId`))"},
    };

    // Written into room_master_table when the tables are created, and passed to the open helper as
    // both the identity hash and the legacy hash; the stored value is checked against it on each
    // open.
    private static final String IDENTITY_HASH = "b1c4d2a7e9f03c5b8a6d1e2f4c7b9a01";

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches version = 1 in BuyCarDB's annotation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                for (String[] table : TABLES) {
                    _db.execSQL(table[1]);
                }
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the one fixed row that holds the hash; INSERT OR REPLACE keeps it a
                // single row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // When the version changes without a migration, the fallbackToDestructiveMigration
                // set on BuyCarDB brings the open here: every table is dropped, then the callbacks
                // are told.
                for (String[] table : TABLES) {
                    _db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the opened connection and starts the invalidation tracker on it before any
                // user callback sees the database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The check passes once each listed table has at least one column; the first table
                // with none fails it by name.
                for (String[] table : TABLES) {
                    TableInfo existing = TableInfo.read(_db, table[0]);
                    if (existing.columns.isEmpty()) {
                        return new RoomOpenHelper.ValidationResult(false, table[0] + " is missing");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the builder's configuration opens the named file with the callback
        // above.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables or views; these five names must match TABLES, or observers of
        // a table are not told of its changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "make", "series", "model", "area", "district");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, even though BuyCarDB otherwise allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String[] table : TABLES) {
                _db.execSQL("DELETE FROM `" + table[0] + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete fails: the transaction is ended and the WAL is checkpointed.
            // VACUUM runs only when no outer transaction is still open, since SQLite refuses
            // VACUUM inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each DAO reports the converter classes it needs, and Room checks them against those
        // given to the builder.
        _typeConvertersMap.put(MakeSeriesDao.class, MakeSeriesDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CityRegionDao.class, CityRegionDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations and no specs for them.
        return Arrays.asList();
    }

    @Override
    public MakeSeriesDao makeSeriesDao() {
        if (_makeSeriesDao != null) {
            return _makeSeriesDao;
        } else {
            synchronized (this) {
                if (_makeSeriesDao == null) {
                    _makeSeriesDao = new MakeSeriesDao_Impl(this);
                }
                return _makeSeriesDao;
            }
        }
    }

    @Override
    public CityRegionDao cityRegionDao() {
        if (_cityRegionDao != null) {
            return _cityRegionDao;
        } else {
            synchronized (this) {
                if (_cityRegionDao == null) {
                    _cityRegionDao = new CityRegionDao_Impl(this);
                }
                return _cityRegionDao;
            }
        }
    }
}
