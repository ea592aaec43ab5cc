/*
 * Room generates the implementation of these queries on the favorite table, and every call runs
 * synchronously on the caller's thread and returns plain values. The home and non-home queries
 * split the table by its type column, and both sort ascending on it.
 */
package com.fenrofen.mts.data.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.fenrofen.mts.data.db.model.Favorite

@Dao
interface FavoriteDao {

    /**
     * A conflicting row is replaced instead of aborting the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavorite(city: Favorite)

    @get:Query("SELECT * FROM ${Favorite.TABLE_NAME} ORDER BY ${Favorite.COL_TYPE} ASC")
    val allFavorites: List<Favorite>

    /**
     * LIMIT 1 means the returned list holds at most one row, and it is empty when no favorite has
     * this type.
     */
    @Query("SELECT * FROM ${Favorite.TABLE_NAME} WHERE ${Favorite.COL_TYPE} = :type LIMIT 1")
    fun getFavoritesByType(type: Int): List<Favorite>

    @Query("SELECT * FROM ${Favorite.TABLE_NAME} WHERE ${Favorite.COL_PLACE_ID} = :placeId LIMIT 1")
    fun findFavoriteByPlaceId(placeId: String): Favorite?

    @Query("SELECT * FROM ${Favorite.TABLE_NAME} WHERE ${Favorite.COL_ALIAS} = :alias LIMIT 1")
    fun findFavoriteByAlias(alias: String): Favorite?

    @get:Query("SELECT COUNT(*) FROM ${Favorite.TABLE_NAME}")
    val favoriteCount: Int

    @get:Query("SELECT * FROM ${Favorite.TABLE_NAME} WHERE " +
            "${Favorite.COL_TYPE} = " + Favorite.DB_TYPE_HOME + " OR " +
            "${Favorite.COL_TYPE} = " + Favorite.DB_TYPE_OFFICE +
            " ORDER BY ${Favorite.COL_TYPE} ASC")
    val homeFavorites: List<Favorite>

    /**
     * This is the complement of homeFavorites, but a row whose type is NULL matches neither
     * filter, because comparing NULL yields NULL.
     */
    @get:Query("SELECT * FROM ${Favorite.TABLE_NAME} WHERE NOT " +
            "${Favorite.COL_TYPE} = " + Favorite.DB_TYPE_HOME + " AND NOT " +
            "${Favorite.COL_TYPE} = " + Favorite.DB_TYPE_OFFICE +
            " ORDER BY ${Favorite.COL_TYPE} ASC")
    val favoritesSorted: List<Favorite>

    /**
     * Returns up to four rows with the largest ids, largest first.
     */
    @get:Query("SELECT * FROM ${Favorite.TABLE_NAME} ORDER BY ${Favorite.COL_ID} DESC LIMIT 4")
    val recentFavorites: List<Favorite>

    @Query("SELECT COUNT(*) FROM ${Favorite.TABLE_NAME} WHERE ${Favorite.COL_PLACE_ID} = :placeId")
    fun countFavoritesByPlaceId(placeId: String): Int

    @Query("DELETE FROM ${Favorite.TABLE_NAME}")
    fun deleteAllFavorites()
}
