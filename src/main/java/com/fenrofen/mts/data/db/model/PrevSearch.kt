package com.fenrofen.mts.data.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PrevSearch @JvmOverloads constructor(
    var title: String? = null,
    var description: String? = null,
    var placeId: String? = null,
    var lat: Double? = null,
    var lng: Double? = null,
    var type: Int? = null,
    var transitType: Int? = null
) {

    /**
     * Declared outside the constructor, so equals and hashCode ignore it. Null on insert lets Room
     * generate it.
     */
    @PrimaryKey(autoGenerate = true)
    var preId: Int? = null
}
