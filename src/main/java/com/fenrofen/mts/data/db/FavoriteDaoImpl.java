/*
 * Stores and reads Favorite rows in the favselection SQLite table through Room's support-library
 * classes. The constructor builds one insert adapter, one update adapter and four shared DELETE
 * statements, all bound to the same RoomDatabase. Each write acquires its statement, runs it
 * between beginTransaction and endTransaction, and hands it back. Each read acquires a pooled
 * RoomSQLiteQuery, runs it through database.query and copies the cursor rows into new Favorite
 * objects, closing the cursor and releasing the query on every path. The row-returning reads map
 * the same ten columns with the same null handling, so column names, Favorite setters and the
 * adapter SQL must change together.
 */
package com.fenrofen.mts.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.fenrofen.mts.data.db.model.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the favselection table; every SQL text in this class names that table. The suppression
 * is needed because insertionAdapter is declared with a raw type, which makes
 * insertionAdapter.insert(favorite) an unchecked call.
 */
@SuppressWarnings("unchecked")
public class FavoriteDaoImpl implements FavoriteDao {
    /**
     * The database passed to every adapter and shared statement in the constructor, and also used
     * directly here for transactions and queries, so all work in this class runs against one
     * connection source.
     */
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE text and the bind() that fills its ten placeholders;
     * insertFavorite drives it.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Holds an UPDATE whose bind() fills eleven placeholders: ten SET values, then the same favId
     * again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Compiled DELETE keyed on placeId; countFavoritesByPlaceId runs it and returns how many rows
     * it removed.
     */
    private final SharedSQLiteStatement deleteByPlaceIdStatement;
    /**
     * Compiled DELETE that needs both a lat and a lng value to match before a row is removed.
     */
    private final SharedSQLiteStatement deleteByLatLngStatement;
    /**
     * Compiled DELETE matching rows by their entryid column.
     */
    private final SharedSQLiteStatement deleteByEntryIdStatement;
    /**
     * Compiled DELETE with no WHERE clause; deleteAllFavorites runs it to empty the table.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * The anonymous subclasses below only supply SQL text and binding logic; all of them receive
     * the same database, so they act on one set of tables.
     */
    public FavoriteDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter pairs the SQL from createQuery() with the per-entity bind() below each time
        // insertFavorite passes it a Favorite.
        insertionAdapter = new EntityInsertionAdapter<Favorite>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Favorite entity) {
                // Positions 1 to 10 follow the column list in the SQL text returned by createQuery() below,
                // so favId goes to `entryid` and transitType to `transitType` at position 9.
                // Reordering either the column list or these branches without the other puts
                // values into the wrong columns. Each nullable field takes the one-argument call
                // when it is null and the two-argument call otherwise.
                if (entity.getFavId() == null) {
                    statement.bindNull(1);
                } else {
                    // favId is an Integer widened to long by bindLong; every query below reads the
                    // same entryid column back with getInt.
                    statement.bindLong(1, entity.getFavId());
                }

                if (entity.getPlaceId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPlaceId());
                }

                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }

                if (entity.getAlias() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAlias());
                }

                if (entity.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getType());
                }

                if (entity.getFavoriteId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getFavoriteId());
                }

                if (entity.getLat() == null) {
                    statement.bindNull(7);
                } else {
                    // Lat and lng travel as doubles in both directions: bindDouble here, getDouble
                    // in every read below.
                    statement.bindDouble(7, entity.getLat());
                }

                if (entity.getLng() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindDouble(8, entity.getLng());
                }

                if (entity.getTransitType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getTransitType());
                }

                // status is the one field bound with no null branch; on the read side it is also
                // the one numeric column fetched with getInt without an isNull check.
                statement.bindLong(10, entity.getStatus());
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means that when the new row collides with an existing row on a
                // uniqueness constraint, SQLite deletes the existing row and inserts this one
                // instead of failing the statement.
                return "INSERT OR REPLACE INTO `favselection`(`entryid`,`placeId`,`description`,`alias`,`type`,`favoriteId`,`lat`,`lng`,`transitType`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<Favorite>(database) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement and reverts its changes if a constraint is
                // violated. The WHERE clause finds the row by the favId being written, so an
                // entity whose favId is null matches no row and nothing changes.
                return "UPDATE OR ABORT `favselection` SET `entryid` = ?,`placeId` = ?,`description` = ?,`alias` = ?,`type` = ?,`favoriteId` = ?,`lat` = ?,`lng` = ?,`transitType` = ?,`status` = ? WHERE `entryid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Favorite entity) {
                // The array order must follow the ? order in createQuery(). Example: a Favorite
                // with favId 7 puts 7 at position 1 (SET entryid) and again at position 11 (WHERE
                // entryid), so row 7 is rewritten in place.
                Object[] values = {entity.getFavId(), entity.getPlaceId(), entity.getDescription(), entity.getAlias(), entity.getType(),
                        entity.getFavoriteId(), entity.getLat(), entity.getLng(), entity.getTransitType(), entity.getStatus(), entity.getFavId()};
                // The runtime type of each value picks the bind call: null goes to bindNull, a
                // String to bindString, a Double to bindDouble. The remaining values (favId, type,
                // transitType and the boxed status) are Integers, widened to long. For lat = 1.5
                // at array index 6, the Double branch binds 1.5 at position 7.
                for (int n = 0; n < values.length; n++) {
                    if (values[n] == null) statement.bindNull(n + 1);
                    else if (values[n] instanceof String) statement.bindString(n + 1, (String) values[n]);
                    else if (values[n] instanceof Double) statement.bindDouble(n + 1, (Double) values[n]);
                    else statement.bindLong(n + 1, ((Integer) values[n]).longValue());
                }
            }
        };
        deleteByPlaceIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With a NULL bound, placeId = NULL is never true in SQL, so nothing is deleted.
                return "DELETE FROM favselection WHERE placeId = ?";
            }
        };
        deleteByLatLngStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both comparisons must hold for a row to go; binding NULL in either position
                // makes that comparison not true, so no row matches.
                return "DELETE FROM favselection WHERE lat = ? AND lng =?";
            }
        };
        deleteByEntryIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row whose entryid equals the bound value; no other column is
                // consulted.
                return "DELETE FROM favselection WHERE entryid = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Without a WHERE clause every row goes, but the table itself remains.
                return "DELETE FROM favselection";
            }
        };
    }

    @Override
    public void insertFavorite(Favorite favorite) {
        // Runs the insert inside a database transaction
        database.beginTransaction();
        try {
            // insert() fills the statement through the bind() defined in the constructor and
            // executes the INSERT OR REPLACE.
            insertionAdapter.insert(favorite);
            // setTransactionSuccessful() is reached only when the insert returns without throwing.
            // endTransaction() sits in finally, so an exception from the insert still reaches it.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the DELETE on placeId and returns the number of rows it removed, not a count of rows
     * kept. Example: two rows with placeId "p" give 2 and leave none behind; a null placeId gives
     * 0.
     */
    @Override
    public int countFavoritesByPlaceId(String placeId) {
        // acquire() runs before the try, so the finally block only ever releases a statement that
        // was actually obtained.
        SupportSQLiteStatement _stmt = deleteByPlaceIdStatement.acquire();
        database.beginTransaction();
        try {
            // A null placeId takes bindNull, the same pattern the adapters use, and with the SQL
            // above it matches no row.
            if (placeId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, placeId);
            }
            // executeUpdateDelete returns the number of rows the DELETE changed. It runs before
            // setTransactionSuccessful, so an exception here skips the commit and the transaction
            // ends without it.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs before release, so the shared statement goes back to its holder
            // only once the transaction is closed, whether it committed or not.
            database.endTransaction();
            deleteByPlaceIdStatement.release(_stmt);
        }
    }

    /**
     * Empties the table inside its own transaction; the number of removed rows is not returned.
     */
    @Override
    public void deleteAllFavorites() {
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The row count that executeUpdateDelete returns is ignored here.
            _stmt.executeUpdateDelete();
            // Same order as insertFavorite: setTransactionSuccessful() runs only after the DELETE
            // returned normally, and endTransaction() runs on every path.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The object taken from acquire() is passed back to release() after endTransaction(), on
            // every path, including when the DELETE throws.
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns every row ordered by favoriteId descending; an empty table yields an empty list,
     * never null.
     */
    @Override
    public List<Favorite> getAllFavorites() {
        final String _sql = "SELECT * FROM favselection ORDER BY favoriteId DESC";
        // In every call in this class, the second argument of acquire equals the number of ?
        // placeholders in the SQL text: 0 here, and 1 in the placeId and status lookups.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The returned cursor sits before the first row, which is why the loop below advances with
        // moveToNext before reading anything.
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, rather than assumed
            // from SELECT *, so the table's column order does not matter; a missing column makes
            // getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // The list is presized to the cursor's row count, so adding rows never grows it.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            // moveToNext returns false once the cursor passes the last row, which ends the loop;
            // with zero rows the body never runs.
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                // Nullable numeric columns check isNull first because getInt alone gives no way to
                // express NULL in an Integer. Example: a NULL entryid becomes favId null, while 12
                // becomes Integer 12.
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                // Text columns go straight from getString to the setter, with no isNull branch.
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _item.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                // Same isNull guard for the coordinates, so a missing lat reaches the Favorite as
                // null rather than as a number.
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _item.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _item.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _item.setTransitType(_tmpTransitType);
                // status is read as a primitive int, matching the unconditional bindLong at insert
                // time.
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // close() sits in finally, so the cursor is released even when a column lookup or a
            // setter throws. _statement.release() follows it on every path.
            _cursor.close();
            // release() returns the query object to Room's pool; _statement must not be used after
            // this line.
            _statement.release();
        }
    }

    /**
     * Returns only rows with type 1, ordered by favoriteId descending; rows whose type is NULL
     * never match type = 1.
     */
    @Override
    public List<Favorite> getFavoritesSorted() {
        final String _sql = "SELECT * FROM favselection WHERE type = 1 ORDER BY favoriteId DESC";
        // No placeholders in the SQL, so the query is acquired with 0 arguments and nothing is
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            // The row mapping is the same as in getAllFavorites; a change to one column has to be
            // repeated in every copy of this block.
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _item.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _item.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _item.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _item.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor first, query second, on every path, the same order as in getAllFavorites.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only rows with type 3, ordered by favoriteId descending; an empty match yields an
     * empty list.
     */
    @Override
    public List<Favorite> getRecentFavorites() {
        final String _sql = "SELECT * FROM favselection WHERE type = 3 ORDER BY favoriteId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // Presized from the cursor's row count, as in the other list reads.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _item.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _item.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _item.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _item.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                // No isNull check, as in every read of status.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * type IN (1,3) returns the rows of getFavoritesSorted and getRecentFavorites together,
     * interleaved in one favoriteId-descending order rather than one group after the other. Rows
     * with NULL type are left out, since NULL IN (1,3) is not true.
     */
    @Override
    public List<Favorite> getHomeFavorites() {
        final String _sql = "SELECT * FROM favselection WHERE type IN (1,3) ORDER BY favoriteId DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // Sized from the combined count of type 1 and type 3 rows.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _item.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _item.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _item.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _item.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally, like the other reads, so a throw from a setter still releases the
            // cursor.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row whose placeId matches, or null when none does. There is no ORDER BY,
     * so if several rows share a placeId, SQLite decides which one comes first and the rest are
     * ignored.
     */
    @Override
    public Favorite findFavoriteByPlaceId(String placeId) {
        final String _sql = "SELECT * FROM favselection WHERE placeId = ?";
        // One ? in the SQL, so the query is acquired with 1 argument and position 1 is bound
        // before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (placeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, placeId);
        }
        // Binding happens before query(); the SQL runs with whatever value sits at position 1 at
        // this point.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final Favorite _result;
            // moveToFirst returns false on an empty result, which takes the else branch and yields
            // null.
            if (_cursor.moveToFirst()) {
                _result = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _result.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _result.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _result.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _result.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _result.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _result.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
            } else {
                // A null return is the only signal that no row matched, so callers have to check
                // for it before use.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks among rows with type 3 for one whose placeId equals the argument, and returns the
     * first such row or null. The argument is compared with the placeId column.
     */
    @Override
    public Favorite findFavoriteByAlias(String alias) {
        final String _sql = "SELECT * FROM favselection WHERE type = 3 AND placeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument is bound as NULL; placeId = NULL never holds, so the method returns
        // null.
        if (alias == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, alias);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final Favorite _result;
            // As in findFavoriteByPlaceId, only the first row is mapped; a second row with the
            // same placeId would be ignored.
            if (_cursor.moveToFirst()) {
                _result = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _result.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _result.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _result.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _result.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _result.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _result.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _result.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
            } else {
                // No matching type-3 row gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts every row in the table regardless of type or status.
     */
    @Override
    public int getFavoriteCount() {
        final String _sql = "SELECT COUNT(*) FROM favselection";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _result;
            // COUNT(*) yields one row even for an empty table, where getInt(0) returns 0; the else
            // branch returns 0 if the cursor has no row at all.
            if (_cursor.moveToFirst()) {
                // The result has a single column, so index 0 is the count.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose status column equals the argument, with no ordering. Example: passing
     * 2 returns every row with status 2, or an empty list if none.
     */
    @Override
    public List<Favorite> getFavoritesByType(int status) {
        final String _sql = "SELECT * FROM favselection WHERE status = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The argument is a primitive int, so there is no null case to bind; bindLong widens it to
        // long.
        _statement.bindLong(1, status);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryid");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            // Presized to the number of rows with the requested status.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            // With no ORDER BY, the rows arrive in whatever order SQLite returns them.
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.setPlaceId(_tmpPlaceId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _item.setAlias(_tmpAlias);
                final Integer _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final String _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getString(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final Double _tmpLat;
                if (_cursor.isNull(_cursorIndexOfLat)) {
                    _tmpLat = null;
                } else {
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                }
                _item.setLat(_tmpLat);
                final Double _tmpLng;
                if (_cursor.isNull(_cursorIndexOfLng)) {
                    _tmpLng = null;
                } else {
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                }
                _item.setLng(_tmpLng);
                final Integer _tmpTransitType;
                if (_cursor.isNull(_cursorIndexOfTransitType)) {
                    _tmpTransitType = null;
                } else {
                    _tmpTransitType = _cursor.getInt(_cursorIndexOfTransitType);
                }
                _item.setTransitType(_tmpTransitType);
                final int _tmpStatus;
                // status comes back as the same value the WHERE clause matched, since every row
                // here passed status = ?.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returned to the pool after the cursor is closed, as in every read in this class.
            _statement.release();
        }
    }
}
