/*
 * Room entity for one earlier search. Its title is stored in the alias column, and placeId must be
 * unique across rows.
 */
package com.fenrofen.mts.data.db.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "prevsearch", indices = [Index(value = ["placeId"], unique = true)])
data class PrevSearch @JvmOverloads constructor(
    @ColumnInfo(name = "alias") var title: String? = null,
    var description: String? = null,
    var placeId: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var type: Int? = null,
    var transitType: Int? = null
) {

    @PrimaryKey(autoGenerate = true)
    var preId: Int? = null
}
