/*
 * Builds and manages the Room database holding three tables: prevsearch, favselection and
 * tripData. createOpenHelper gives Room a delegate that creates the schema for a new file, drops
 * it on destructive fallback, and after a migration compares each live table with its expected
 * structure, failing on any difference. onOpen stores the opened database and starts invalidation
 * tracking before user callbacks run. The three DAO getters each build their implementation once
 * per database instance with double-checked locking. clearAllTables empties every table in a
 * single transaction.
 */
package com.fenrofen.mts.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class MtsDatabase_Impl extends MtsDatabase {
    /**
     * volatile lets the unlocked first check in the getters see a DAO that another thread has
     * already built and published.
     */
    private volatile PrevSearchDao prevSearchDao;

    private volatile FavoriteDao favoriteDao;

    private volatile TripDataDao tripDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 5, as MtsDatabase declares. Raising it requires migrations, and
        // validateMigration below checks their result.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The unique index on placeId makes inserting a second row with an existing
                // non-null placeId fail unless the statement chooses a conflict strategy; SQLite
                // treats NULL placeIds as distinct.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `prevsearch` (`preId` INTEGER PRIMARY KEY AUTOINCREMENT, `alias` TEXT, `description` TEXT, `placeId` TEXT, `lat` REAL, `lng` REAL, `type` INTEGER, `transitType` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX `index_prevsearch_placeId` ON `prevsearch` (`placeId`)");
                // status is the only NOT NULL column here, so every insert must supply it;
                // favselection has its own unique placeId index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favselection` (`entryid` INTEGER PRIMARY KEY AUTOINCREMENT, `placeId` TEXT, `description` TEXT, `alias` TEXT, `type` INTEGER, `favoriteId` TEXT, `lat` REAL, `lng` REAL, `transitType` INTEGER, `status` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX `index_favselection_placeId` ON `favselection` (`placeId`)");
                // tripData has no index and no uniqueness, so duplicate coordinates are stored as
                // separate rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tripData` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT, `latitude` REAL, `longitude` REAL, `status` INTEGER NOT NULL)");
                // RoomOpenHelper checks the identity hash stored in room_master_table when it
                // opens the file. The value written here must equal the first hash passed to
                // RoomOpenHelper below, or opening an existing database fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0fc28aa47ccde82231005f4700e1269a\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped. A later createAllTables still succeeds
                // because the tables use IF NOT EXISTS, their indexes went with the dropped
                // tables, and the master row uses INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `prevsearch`");
                _db.execSQL("DROP TABLE IF EXISTS `favselection`");
                _db.execSQL("DROP TABLE IF EXISTS `tripData`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Null means no callbacks were registered on the builder; otherwise each one runs
                // in registration order.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker initialised before user callbacks
                // run, so a callback that queries through this database finds it ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Column arguments are name, declared type, NOT NULL flag and primary-key
                // position, so preId is key column 1 and every other column here may be null.
                final HashMap<String, TableInfo.Column> _columnsPrevsearch = new HashMap<String, TableInfo.Column>(8);
                _columnsPrevsearch.put("preId", new TableInfo.Column("preId", "INTEGER", false, 1));
                _columnsPrevsearch.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
                _columnsPrevsearch.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsPrevsearch.put("placeId", new TableInfo.Column("placeId", "TEXT", false, 0));
                _columnsPrevsearch.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
                _columnsPrevsearch.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
                _columnsPrevsearch.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsPrevsearch.put("transitType", new TableInfo.Column("transitType", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPrevsearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPrevsearch = new HashSet<TableInfo.Index>(1);
                _indicesPrevsearch.add(new TableInfo.Index("index_prevsearch_placeId", true, Arrays.asList("placeId")));
                final TableInfo _infoPrevsearch = new TableInfo("prevsearch", _columnsPrevsearch, _foreignKeysPrevsearch, _indicesPrevsearch);
                // TableInfo.read loads the live columns, foreign keys and indices. Any difference,
                // such as a missing index or a changed column type, makes equals false and aborts
                // the open with both descriptions in the message.
                final TableInfo _existingPrevsearch = TableInfo.read(_db, "prevsearch");
                if (!_infoPrevsearch.equals(_existingPrevsearch)) {
                    throw new IllegalStateException("Migration didn't properly handle prevsearch(com.fenrofen.mts.data.db.model.PrevSearch).\n"
                            + " Expected:\n" + _infoPrevsearch + "\n"
                            + " Found:\n" + _existingPrevsearch);
                }
                // favselection gets the same check; its ten columns must match the CREATE
                // statement above, so changing one means changing both.
                final HashMap<String, TableInfo.Column> _columnsFavselection = new HashMap<String, TableInfo.Column>(10);
                _columnsFavselection.put("entryid", new TableInfo.Column("entryid", "INTEGER", false, 1));
                _columnsFavselection.put("placeId", new TableInfo.Column("placeId", "TEXT", false, 0));
                _columnsFavselection.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsFavselection.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
                _columnsFavselection.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsFavselection.put("favoriteId", new TableInfo.Column("favoriteId", "TEXT", false, 0));
                _columnsFavselection.put("lat", new TableInfo.Column("lat", "REAL", false, 0));
                _columnsFavselection.put("lng", new TableInfo.Column("lng", "REAL", false, 0));
                _columnsFavselection.put("transitType", new TableInfo.Column("transitType", "INTEGER", false, 0));
                _columnsFavselection.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavselection = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavselection = new HashSet<TableInfo.Index>(1);
                _indicesFavselection.add(new TableInfo.Index("index_favselection_placeId", true, Arrays.asList("placeId")));
                final TableInfo _infoFavselection = new TableInfo("favselection", _columnsFavselection, _foreignKeysFavselection, _indicesFavselection);
                final TableInfo _existingFavselection = TableInfo.read(_db, "favselection");
                if (!_infoFavselection.equals(_existingFavselection)) {
                    throw new IllegalStateException("Migration didn't properly handle favselection(com.fenrofen.mts.data.db.model.Favorite).\n"
                            + " Expected:\n" + _infoFavselection + "\n"
                            + " Found:\n" + _existingFavselection);
                }
                // tripData expects four columns, no foreign keys and no indices.
                final HashMap<String, TableInfo.Column> _columnsTripData = new HashMap<String, TableInfo.Column>(4);
                _columnsTripData.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 1));
                _columnsTripData.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
                _columnsTripData.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
                _columnsTripData.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTripData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTripData = new TableInfo("tripData", _columnsTripData, _foreignKeysTripData, _indicesTripData);
                final TableInfo _existingTripData = TableInfo.read(_db, "tripData");
                if (!_infoTripData.equals(_existingTripData)) {
                    throw new IllegalStateException("Migration didn't properly handle tripData(com.fenrofen.mts.data.db.model.TripData).\n"
                            + " Expected:\n" + _infoTripData + "\n"
                            + " Found:\n" + _existingTripData);
                }
            }
        }, "0fc28aa47ccde82231005f4700e1269a", "930980bd0b0e88444aed811dab32f1fe");
        // The Room delegate becomes the callback of a SupportSQLiteOpenHelper built by the
        // configured factory under the configured name, so schema work runs when that helper first
        // opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqLiteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _sqliteOpenHelper = config.sqliteOpenHelperFactory.create(_sqLiteConfig);
        return _sqliteOpenHelper;
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread unless the builder allowed main-thread queries, since the
        // deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together; if one throws, endTransaction rolls all of them
            // back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `prevsearch`");
            _db.execSQL("DELETE FROM `favselection`");
            _db.execSQL("DELETE FROM `tripData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run even if a delete threw. VACUUM is skipped while an
            // enclosing transaction is still open on this connection, because SQLite rejects
            // VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Table names watched for change notifications; they must match the names created in
        // createAllTables.
        return new InvalidationTracker(this, "prevsearch", "favselection", "tripData");
    }

    @Override
    public PrevSearchDao getEntryDao() {
        // The fast path returns without locking once the DAO exists; the second check inside
        // synchronized stops two threads that both saw null from each building one.
        if (prevSearchDao != null) {
            return prevSearchDao;
        } else {
            synchronized(this) {
                if(prevSearchDao == null) {
                    prevSearchDao = new PrevSearchDaoImpl(this);
                }
                return prevSearchDao;
            }
        }
    }

    @Override
    public FavoriteDao getCacheDao() {
        // Same lazy pattern as getEntryDao; the getter names do not follow the DAO types, so
        // favorites come from getCacheDao.
        if (favoriteDao != null) {
            return favoriteDao;
        } else {
            synchronized(this) {
                if(favoriteDao == null) {
                    favoriteDao = new FavoriteDaoImpl(this);
                }
                return favoriteDao;
            }
        }
    }

    @Override
    public TripDataDao getGroupDao() {
        // Same lazy pattern; trip data comes from getGroupDao.
        if (tripDataDao != null) {
            return tripDataDao;
        } else {
            synchronized(this) {
                if(tripDataDao == null) {
                    tripDataDao = new TripDataDaoImpl(this);
                }
                return tripDataDao;
            }
        }
    }
}
