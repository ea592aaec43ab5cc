package com.fenrofen.mts.data.db;

import android.arch.b.b.b_2;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import com.fenrofen.mts.data.db.model.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the favselection table; every SQL text in this class names that table. The suppression
 * is needed because insertionAdapter is declared with a raw type, which makes
 * insertionAdapter.a(favorite) an unchecked call.
 */
@SuppressWarnings("unchecked")
public class FavoriteDaoImpl implements FavoriteDao {
    private final android.arch.b.b.f database;
    private final android.arch.b.b.c insertionAdapter;
    private final b_2 updateAdapter;
    private final j deleteByPlaceIdStatement;
    private final j deleteByLatLngStatement;
    private final j deleteByEntryIdStatement;
    private final j deleteAllStatement;

    public FavoriteDaoImpl(android.arch.b.b.f database) {
        this.database = database;
        insertionAdapter = new android.arch.b.b.c<Favorite>(database) {
            @Override
            public void a(android.arch.b.a.f statement, Favorite entity) {
                // Positions 1 to 10 follow the column list in the SQL text returned by a() below,
                // so favId goes to `entryid` and transitType to `transitType` at position 9.
                // Reordering either the column list or these branches without the other puts
                // values into the wrong columns. Each nullable field takes the one-argument call
                // when it is null and the two-argument call otherwise.
                if (entity.getFavId() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, entity.getFavId());
                }

                if (entity.getPlaceId() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, entity.getPlaceId());
                }

                if (entity.getDescription() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, entity.getDescription());
                }

                if (entity.getAlias() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, entity.getAlias());
                }

                if (entity.getType() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, entity.getType());
                }

                if (entity.getFavoriteId() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, entity.getFavoriteId());
                }

                if (entity.getLat() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, entity.getLat());
                }

                if (entity.getLng() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, entity.getLng());
                }

                if (entity.getTransitType() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, entity.getTransitType());
                }

                // status is the only field bound with no null branch, so a value is always written
                // for it.
                statement.a(10, entity.getStatus());
            }

            @Override
            public String a() {
                // OR REPLACE means a row that clashes with an existing one on a primary key or
                // unique constraint makes SQLite delete the old row and insert this one. The
                // insert therefore does not fail on a duplicate key.
                return "INSERT OR REPLACE INTO `favselection`(`entryid`,`placeId`,`description`,`alias`,`type`,`favoriteId`,`lat`,`lng`,`transitType`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        updateAdapter = new b_2<Favorite>(database) {
            @Override
            public String a() {
                // OR ABORT makes a constraint violation stop this statement and undo its changes.
                // The text has eleven placeholders. The first ten are the SET values, in the same
                // column order as the insert. The eleventh is the `entryid` that selects the row
                // to change.
                return "UPDATE OR ABORT `favselection` SET `entryid` = ?,`placeId` = ?,`description` = ?,`alias` = ?,`type` = ?,`favoriteId` = ?,`lat` = ?,`lng` = ?,`transitType` = ?,`status` = ? WHERE `entryid` = ?";
            }
        };
        deleteByPlaceIdStatement = new j(database) {
            @Override
            public String a() {
                return "DELETE FROM favselection WHERE placeId = ?";
            }
        };
        deleteByLatLngStatement = new j(database) {
            @Override
            public String a() {
                return "DELETE FROM favselection WHERE lat = ? AND lng =?";
            }
        };
        deleteByEntryIdStatement = new j(database) {
            @Override
            public String a() {
                return "DELETE FROM favselection WHERE entryid = ?";
            }
        };
        deleteAllStatement = new j(database) {
            @Override
            public String a() {
                return "DELETE FROM favselection";
            }
        };
    }

    @Override
    public void insertFavorite(Favorite favorite) {
        // Runs the insert inside a database transaction
        database.f();
        try {
            insertionAdapter.a(favorite);
            // h() is reached only when the insert returns without throwing. g() sits in finally,
            // so an exception from the insert skips h() but still reaches g().
            database.h();
        } finally {
            database.g();
        }
    }

    @Override
    public int countFavoritesByPlaceId(String placeId) {
        android.arch.b.a.f _stmt = deleteByPlaceIdStatement.c();
        database.f();
        try {
            if (placeId == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, placeId);
            }
            final int _result = _stmt.a();
            database.h();
            return _result;
        } finally {
            database.g();
            deleteByPlaceIdStatement.a(_stmt);
        }
    }

    @Override
    public void deleteAllFavorites() {
        // With no WHERE clause, the DELETE removes every row of favselection.
        android.arch.b.a.f _stmt = deleteAllStatement.c();
        database.f();
        try {
            _stmt.a();
            // Same order as insertFavorite: h() runs only after the DELETE returned normally, and
            // g() runs on every path.
            database.h();
        } finally {
            database.g();
            // The object taken from c() is passed back to deleteAllStatement.a() after g(), on
            // every path, including when the DELETE throws.
            deleteAllStatement.a(_stmt);
        }
    }

    @Override
    public List<Favorite> getAllFavorites() {
        // Rows with the largest favoriteId come first. getFavoritesSorted, getRecentFavorites and
        // getHomeFavorites use the same ordering.
        final String _sql = "SELECT * FROM favselection ORDER BY favoriteId DESC";
        // In every call in this class, the second argument of i.a equals the number of ?
        // placeholders in the SQL text: 0 here, and 1 in the placeId and status lookups.
        final i _statement = i.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
        try {
            // Indices are looked up by column name once, before the loop, so the column order
            // produced by SELECT * does not matter. getColumnIndexOrThrow throws
            // IllegalArgumentException if a named column is absent.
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
            // getCount() only presizes the list. An empty result gives an empty list, never null.
            final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Favorite _item;
                _item = new Favorite();
                final Integer _tmpFavId;
                // Cursor.getInt and getDouble give 0 for a NULL column, so this isNull check keeps
                // a missing value as null instead of turning it into 0 or 0.0. The same holds for
                // type, lat, lng and transitType below.
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpFavId = null;
                } else {
                    _tmpFavId = _cursor.getInt(_cursorIndexOfEntryId);
                }
                _item.setFavId(_tmpFavId);
                final String _tmpPlaceId;
                // getString returns null for a NULL column, so the string fields need no isNull
                // check.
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
                // status is read without an isNull check, so a NULL stored in that column comes
                // back as 0.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // close() sits in finally, so the cursor is released even when a column lookup or a
            // setter throws. _statement.b() follows it on every path.
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<Favorite> getFavoritesSorted() {
        // Only rows whose type is 1 are returned, ordered as in getAllFavorites.
        final String _sql = "SELECT * FROM favselection WHERE type = 1 ORDER BY favoriteId DESC";
        final i _statement = i.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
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
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<Favorite> getRecentFavorites() {
        // Only rows whose type is 3 are returned, ordered as in getAllFavorites.
        final String _sql = "SELECT * FROM favselection WHERE type = 3 ORDER BY favoriteId DESC";
        final i _statement = i.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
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
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<Favorite> getHomeFavorites() {
        // IN (1,3) returns, in one list, the rows that getFavoritesSorted (type 1) and
        // getRecentFavorites (type 3) return separately, with the same favoriteId ordering. A row
        // whose type is NULL matches neither this query nor those two.
        final String _sql = "SELECT * FROM favselection WHERE type IN (1,3) ORDER BY favoriteId DESC";
        final i _statement = i.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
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
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public Favorite findFavoriteByPlaceId(String placeId) {
        final String _sql = "SELECT * FROM favselection WHERE placeId = ?";
        final i _statement = i.a(_sql, 1);
        if (placeId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, placeId);
        }
        final Cursor _cursor = database.a(_statement);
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
            // Only the first row is read. The query has no ORDER BY, so when several rows share a
            // placeId, which one comes back is not fixed. With no match the method returns null.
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public Favorite findFavoriteByAlias(String alias) {
        final String _sql = "SELECT * FROM favselection WHERE type = 3 AND placeId = ?";
        final i _statement = i.a(_sql, 1);
        if (alias == null) {
            _statement.a(1);
        } else {
            _statement.a(1, alias);
        }
        final Cursor _cursor = database.a(_statement);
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public int getFavoriteCount() {
        // COUNT(*) without GROUP BY yields exactly one row, holding 0 for an empty table. Its
        // single column is read by position 0.
        final String _sql = "SELECT COUNT(*) FROM favselection";
        final i _statement = i.a(_sql, 0);
        final Cursor _cursor = database.a(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }

    @Override
    public List<Favorite> getFavoritesByType(int status) {
        final String _sql = "SELECT * FROM favselection WHERE status = ?";
        final i _statement = i.a(_sql, 1);
        _statement.a(1, status);
        final Cursor _cursor = database.a(_statement);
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
            _cursor.close();
            _statement.b();
        }
    }
}
