/*
 * Room entity for the favselection table that Gson also reads and writes, so most fields carry a
 * JSON name beside their column. The row id lives in the entryid column, and the other columns
 * take the property names.
 */
package com.fenrofen.mts.data.db.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * The unique index on placeId means a second row with the same placeId breaks the constraint, so
 * an insert either fails or replaces the row, depending on its conflict strategy.
 */
@Entity(tableName = Favorite.TABLE_NAME, indices = [Index(value = [Favorite.COL_PLACE_ID], unique = true)])
class Favorite {
    /**
     * Leaving favId null lets SQLite assign the key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID)
    var favId: Int? = null

    @SerializedName("placeId")
    var placeId: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("alias")
    var alias: String? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("favoriteId")
    var favoriteId: String? = null

    @SerializedName("lat")
    var lat: Double? = null

    @SerializedName("lng")
    var lng: Double? = null

    @SerializedName("transitType")
    var transitType: Int? = null

    var status: Int = 0

    companion object {
        const val TABLE_NAME = "favselection"
        const val COL_ID = "entryid"
        const val COL_TYPE = "type"
        const val COL_PLACE_ID = "placeId"
        const val COL_ALIAS = "alias"
        const val DB_TYPE_HOME = 1
        const val DB_TYPE_OFFICE = 3
    }
}
