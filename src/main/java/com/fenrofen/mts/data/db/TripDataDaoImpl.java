/*
 * Persists and reads trip points in the tripData table, where each row holds an entry id, a
 * latitude, a longitude and an integer status. Inserts replace rows with a colliding key, one
 * shared statement changes the status of a single entry, and another empties the table. Two
 * readers map rows back into TripData: one reads every row and the other reads only rows with
 * status 0. Each write runs in its own transaction, committed only when the statement finishes
 * without throwing, and shared statements are released in the finally block after the transaction
 * ends.
 */
package com.fenrofen.mts.data.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.fenrofen.mts.data.db.model.TripData;

import java.util.ArrayList;
import java.util.List;

public class TripDataDaoImpl implements TripDataDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter __insertionAdapterOfTripData;
  
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTripData;
  
  private final SharedSQLiteStatement __updateStatus;
  
  private final SharedSQLiteStatement __deleteAll;
  
  public TripDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripData = new EntityInsertionAdapter<TripData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tripData`(`entryId`,`latitude`,`longitude`,`status`) VALUES (?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, TripData value) {
        if (value.getEntryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntryId());
        } 
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        } 
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        } 
        stmt.bindLong(4, value.getStatus());
      }
    };
    // Rewrites every column of the row whose entryId equals the entity's. OR ABORT makes a
    // constraint failure stop this statement with an error instead of replacing or ignoring rows.
    this.__updateAdapterOfTripData = new EntityDeletionOrUpdateAdapter<TripData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `tripData` SET `entryId` = ?,`latitude` = ?,`longitude` = ?,`status` = ? WHERE `entryId` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt, TripData value) {
        if (value.getEntryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntryId());
        } 
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        } 
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        } 
        stmt.bindLong(4, value.getStatus());
        if (value.getEntryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEntryId());
        } 
      }
    };
    this.__updateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE tripData SET status = ? WHERE entryId = ?";
      }
    };
    this.__deleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM tripData";
      }
    };
  }
  
  @Override
  public void insertTripData(TripData tripData) {
    this.__db.beginTransaction();
    try {
      // If the insert throws, the transaction ends without being marked successful and the write
      // is rolled back.
      this.__insertionAdapterOfTripData.insert(tripData);
      this.__db.setTransactionSuccessful();
      return;
    } finally {
      this.__db.endTransaction();
    } 
  }
  
  // Sets the status of the given entry and returns the number of updated rows.
  @Override
  public int countTripsBetween(int entryId, int status) {
    SupportSQLiteStatement _stmt = this.__updateStatus.acquire();
    this.__db.beginTransaction();
    try {
      // Status goes to slot 1 and entryId to slot 2, matching the SET and WHERE placeholders,
      // which is the reverse of the parameter order. For example, countTripsBetween(7, 2) sets
      // status 2 on entry 7 and returns 1 if that row exists, or 0 if it does not.
      _stmt.bindLong(1, status);
      _stmt.bindLong(2, entryId);
      int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // Releasing after endTransaction keeps the shared statement from being reused while it is
      // still in use.
      this.__updateStatus.release(_stmt);
    } 
  }
  
  @Override
  public void clearTripData() {
    SupportSQLiteStatement _stmt = this.__deleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // The number of deleted rows is ignored. Calling this on an empty table is harmless and
      // deletes nothing.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    } finally {
      this.__db.endTransaction();
      this.__deleteAll.release(_stmt);
    } 
  }
  
  @Override
  public List<TripData> getTripData() {
    // Rows are returned in ascending entryId order.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tripData ORDER BY entryId ASC", 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      // _tmpLongitude is declared outside the loop, but it is assigned on every row before use, so
      // no value carries over from the previous row.
      Double _tmpLongitude;
      int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryId");
      int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Presized to the cursor's row count. No rows give an empty list rather than null.
      List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        TripData _item = new TripData();
        Integer _tmpEntryId;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmpEntryId = null;
        } else {
          _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
        } 
        _item.setEntryId(_tmpEntryId);
        Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLatitude));
        } 
        _item.setLatitude(_tmpLatitude);
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLongitude));
        } 
        _item.setLongitude(_tmpLongitude);
        // Status is read with getInt into a primitive, with no isNull check, unlike the other
        // columns.
        int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      } 
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    } 
  }
  
  @Override
  public List<TripData> getUpcomingTrips() {
    // Only rows with status 0 are returned. With no ORDER BY clause, SQLite guarantees no row
    // order, unlike getTripData.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tripData WHERE status = 0", 0);
    Cursor _cursor = this.__db.query(_statement);
    try {
      Double _tmpLongitude;
      int _cursorIndexOfEntryId = _cursor.getColumnIndexOrThrow("entryId");
      int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      List<TripData> _result = new ArrayList<TripData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        TripData _item = new TripData();
        Integer _tmpEntryId;
        if (_cursor.isNull(_cursorIndexOfEntryId)) {
          _tmpEntryId = null;
        } else {
          _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
        } 
        _item.setEntryId(_tmpEntryId);
        Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLatitude));
        } 
        _item.setLatitude(_tmpLatitude);
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = Double.valueOf(_cursor.getDouble(_cursorIndexOfLongitude));
        } 
        _item.setLongitude(_tmpLongitude);
        int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      } 
      return _result;
    } finally {
      // Runs whether or not mapping succeeds, so the cursor is always closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    } 
  }
}
