/*
 * Room DAO for earlier searches that inserts them, lists them newest-first, counts them by title
 * and clears them.
 */
package com.fenrofen.mts.data.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.fenrofen.mts.data.db.model.PrevSearch

@Dao
interface PrevSearchDao {

    /**
     * Because placeId is unique, re-inserting a search whose placeId already exists, with preId
     * left null, deletes the old row and adds one with a larger preId, which moves it to the top
     * of prevSearches.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrevSearch(prevSearch: PrevSearch)

    @get:Query("SELECT * FROM PrevSearch ORDER BY preId DESC")
    val prevSearches: List<PrevSearch>

    @Query("SELECT COUNT(*) FROM PrevSearch WHERE title = :title")
    fun countSearchesByTitle(title: String): Int

    @Query("DELETE FROM PrevSearch")
    fun clearPrevSearches()
}
