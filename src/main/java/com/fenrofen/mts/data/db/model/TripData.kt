/*
 * Room entity for the tripData table, holding one coordinate pair and an integer status per row.
 */
package com.fenrofen.mts.data.db.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = TripData.TABLE_NAME)
class TripData {
    /**
     * A null entryId lets SQLite generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var entryId: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    /**
     * A newly built object starts with status 0.
     */
    var status: Int = 0

    companion object {
        const val TABLE_NAME = "tripData"
        const val COL_ID = "entryId"
        const val COL_START_TIME = "startTime"
        const val COL_END_TIME = "endTime"
        const val COL_FLAG = "flag"
    }
}
