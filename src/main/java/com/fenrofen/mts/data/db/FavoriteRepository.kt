/*
 * Declares the data operations for favorites, previous searches and trip data. Every read hands
 * its result to a callback or listener rather than returning it, so callers must act on results
 * inside those callbacks. startSync and stopSync form a pair around whatever syncing an
 * implementation performs.
 */
package com.fenrofen.mts.data.db

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.db.model.TripData
import com.fenrofen.mts.data.network.model.SearchModel

interface FavoriteRepository {

    fun startSync()
    fun stopSync()

    fun loadFavorites(callback: DataRepository.FavoritesCallback)
    fun loadFavoriteIds(callback: DataRepository.FavoritesCallback)
    fun saveFavorite(favorite: Favorite)
    fun saveFavorites(favorite: List<Favorite>, callback: DataRepository.ActionCallback)
    fun updateSyncState(synced: Boolean, callback: DataRepository.FavoritesCallback)
    fun fetchFavorite(placeId: String, callback: FavoriteCallback)
    /**
     * The count arrives through IntCallback.onId.
     */
    fun countFavorites(callback: IntCallback)
    fun saveSearch(search: SearchModel, callback: DataRepository.ActionCallback)
    fun deleteSearch(search: SearchModel, callback: DataRepository.ActionCallback)
    fun loadPrevSearches(listener: PrevSearchListener)
    fun loadTripData(listener: TripDataListener)
    fun findFavorite(placeId: String, callback: FavoriteCallback)
    fun updateSearch(search: SearchModel, callback: DataRepository.ActionCallback)
    fun loadFavoritesByType(type: Int, callback: DataRepository.FavoritesCallback)
    fun clearAll()

    interface IntCallback {
        fun onId(id: Int)
    }

    /**
     * The favorite is nullable, so callers of both fetchFavorite and findFavorite must handle a
     * null result.
     */
    interface FavoriteCallback {
        fun onFavorite(favorite: Favorite?)
    }

    interface PrevSearchListener {
        fun onPrevSearches(prevSearches: List<PrevSearch>)
    }
    /**
     * Unlike PrevSearchListener, this list may be null, so receivers must check it.
     */
    interface TripDataListener {
        fun onTripData(tripData: List<TripData>?)
    }
}
