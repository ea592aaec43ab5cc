/*
 * Stores and reads past search entries in the prevsearch table of a Room database. The constructor
 * builds one insertion adapter and several reusable SQL statements, all bound to the same
 * database. Each write method acquires its statement, runs it inside a transaction that is
 * committed only if the statement returns normally, and releases the statement afterwards. The
 * read method maps every row of a pooled query back into a PrevSearch. The entity's title lives in
 * the alias column, so the insert binding and the read mapping both translate between those two
 * names.
 */
package com.fenrofen.mts.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.fenrofen.mts.data.db.model.PrevSearch;

import java.util.ArrayList;
import java.util.List;

public class PrevSearchDaoImpl implements PrevSearchDao {
  private final RoomDatabase __db;
  
  /**
   * Writes a whole PrevSearch with INSERT OR REPLACE, so a row that collides on a unique key such
   * as the primary key replaces the old row instead of raising a conflict error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPrevSearch;
  
  /**
   * Each SharedSQLiteStatement here is handed out through acquire and given back through release,
   * so its SQL is not compiled anew on every call.
   */
  private final SharedSQLiteStatement __deletePlaceId;
  
  private final SharedSQLiteStatement __deleteLatLng;
  
  private final SharedSQLiteStatement __deletePreId;
  
  private final SharedSQLiteStatement __deleteAll;
  
  public PrevSearchDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrevSearch = new EntityInsertionAdapter<PrevSearch>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `prevsearch`(`preId`,`alias`,`description`,`placeId`,`lat`,`lng`,`type`,`transitType`) VALUES (?,?,?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, PrevSearch value) {
        if (value.getPreId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPreId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaceId());
        }
        if (value.getLat() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLat());
        } 
        if (value.getLng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getLng());
        } 
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getType());
        } 
        if (value.getTransitType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getTransitType());
        } 
      }
    };
    this.__deletePlaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM prevsearch WHERE placeId = ?";
      }
    };
    this.__deleteLatLng = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM prevsearch WHERE lat = ? AND lng =?";
      }
    };
    this.__deletePreId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM prevsearch WHERE preId = ?";
      }
    };
    this.__deleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM prevsearch";
      }
    };
  }
  
  @Override
  public void insertPrevSearch(PrevSearch search) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPrevSearch.insert(search);
      this.__db.setTransactionSuccessful();
      return;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  // Deletes the entries with the given place id and returns the number of removed rows.
  @Override
  public int countSearchesByTitle(String placeId) {
    // A null placeId is bound as NULL. Because placeId = NULL is never true in SQL, that call
    // deletes nothing and returns 0.
    SupportSQLiteStatement _stmt = this.__deletePlaceId.acquire();
    this.__db.beginTransaction();
    try {
      if (placeId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, placeId);
      } 
      int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // The statement is released only after endTransaction, so it is not handed to another caller
      // while it is still running.
      this.__deletePlaceId.release(_stmt);
    } 
  }
  
  @Override
  public void clearPrevSearches() {
    SupportSQLiteStatement _stmt = this.__deleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is discarded. On an empty table this simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    } finally {
      this.__db.endTransaction();
      this.__deleteAll.release(_stmt);
    } 
  }
  
  @Override
  public List<PrevSearch> getPrevSearches() {
    PrevSearch _item;
    // The highest preId comes first. The query has no placeholders, which matches the argument
    // count of 0 given to the pooled query.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM prevsearch ORDER BY preId DESC", 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      Double _tmpLat;
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow raises an
      // exception if any of these columns is missing, and the title is read from alias.
      int _cursorIndexOfPreId = _cursor.getColumnIndexOrThrow("preId");
      int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("alias");
      int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("placeId");
      int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      int _cursorIndexOfTransitType = _cursor.getColumnIndexOrThrow("transitType");
      // The list is presized to the row count so it does not grow inside the loop. An empty table
      // yields an empty list, never null.
      List<PrevSearch> _result = new ArrayList<PrevSearch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _item = new PrevSearch();
        // Transit type starts as null and is replaced only when the column holds a value. This
        // gives the same result as the explicit null branches used for the other numeric columns.
        Integer _tmpTransitType = null;
        Integer _tmpPreId;
        if (_cursor.isNull(_cursorIndexOfPreId)) {
          _tmpPreId = null;
        } else {
          _tmpPreId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPreId));
        } 
        _item.setPreId(_tmpPreId);
        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        String _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
        _item.setPlaceId(_tmpPlaceId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _tmpLat = null;
        } else {
          _tmpLat = Double.valueOf(_cursor.getDouble(_cursorIndexOfLat));
        } 
        _item.setLat(_tmpLat);
        Double _tmpLng;
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _tmpLng = null;
        } else {
          _tmpLng = Double.valueOf(_cursor.getDouble(_cursorIndexOfLng));
        } 
        _item.setLng(_tmpLng);
        Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
        } 
        _item.setType(_tmpType);
        if (!_cursor.isNull(_cursorIndexOfTransitType))
          _tmpTransitType = Integer.valueOf(_cursor.getInt(_cursorIndexOfTransitType)); 
        _item.setTransitType(_tmpTransitType);
        _result.add(_item);
      } 
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    } 
  }
}
