/*
 * Room DAO for trip rows. upcomingTrips compares two columns of the same row, the end time against
 * the flag column, so no caller value is bound. countTripsBetween uses BETWEEN, which includes
 * both bounds: for 100 and 200, a trip starting at 200 counts, and a start bound above the end
 * bound gives 0.
 */
package com.fenrofen.mts.data.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.fenrofen.mts.data.db.model.TripData

@Dao
interface TripDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTripData(tripData: TripData)

    @get:Query("SELECT * FROM ${TripData.TABLE_NAME} ORDER BY ${TripData.COL_ID} ASC")
    val tripData: List<TripData>

    @Query("DELETE FROM ${TripData.TABLE_NAME}")
    fun clearTripData()

    // Filter based "Fl"
    @get:Query("SELECT * FROM ${TripData.TABLE_NAME} WHERE ${TripData.COL_END_TIME} >= ${TripData.COL_FLAG} ORDER BY ${TripData.COL_START_TIME} ASC")
    val upcomingTrips: List<TripData>

    // Filter based "St and Et"
    @Query("SELECT COUNT(*) FROM (SELECT * FROM ${TripData.TABLE_NAME} WHERE ${TripData.COL_START_TIME} BETWEEN :stTime AND :edTime)")
    fun countTripsBetween(stTime: Int, edTime: Int): Int
}
