/*
 * Gives the app local storage for favorites, earlier searches and trip data, with every read or
 * write run through the Room-style DAOs on the database. Each method wraps a single DAO call in an
 * RxJava Single that runs on the io scheduler and delivers its result on the Android main thread.
 * Callers get results through callbacks rather than return values, so every method returns at
 * once, before its work is done. Instances come only from the companion factory, which passes in
 * the database that all methods share.
 */
package com.fenrofen.mts.data.db

import android.annotation.SuppressLint
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.util.RequestParams
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is private, so code outside the class gets instances through FACTORY.create.
 */
class LocalDataSourceImpl private constructor(private val appExecutors: RequestParams, val database: MtsDatabase) : FavoriteRepository {

    /**
     * Deletes all favorites, then clears earlier searches, then clears trip data, by calling three
     * methods that each only start their own work. The io scheduler may run the three jobs in
     * parallel, so they can finish in any order and nothing reports when all are done.
     */
    fun stopAndClearAll() {
        startSync()
        stopSync()
        clearAll()
    }

    /**
     * The two-argument subscribe gets the value or the error. If the query throws, result is null
     * and the callback still runs with that null.
     */
    override fun loadFavoritesByType(type: Int, callback: DataRepository.FavoritesCallback) {
        // Running on the io scheduler keeps the database work off the main thread. observeOn then
        // sends the callback back to the main thread, where it can touch UI.
        Single.fromCallable {
            database.cacheDao.getFavoritesByType(type)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ -> callback.onFavoritesLoaded(result) }
    }

    override fun stopSync() {
        Single.fromCallable {
            database.entryDao.clearPrevSearches()
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe()
    }

    override fun saveFavorite(favorite: Favorite) {
        Single.fromCallable {
            database.cacheDao.insertFavorite(favorite)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe()
    }

    override fun clearAll() {

        Single.fromCallable {
            database.groupDao.clearTripData()
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe()
    }

    override fun startSync() {
        Single.fromCallable {
            database.cacheDao.deleteAllFavorites()
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe()
    }

    /**
     * Runs two steps in sequence. It first counts earlier searches for the place id, then ignores
     * that count and saves a Favorite built from searchModel. The second step starts when the
     * first one ends, whether it ended with a value or an error.
     */
    override fun saveSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        Single.fromCallable {
            // If placeid is null, let returns null and RxJava turns that into an error. The insert
            // below still runs, because the subscriber ignores both arguments.
            searchModel.placeid?.let { database.entryDao.countSearchesByTitle(it) }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { _, _ ->
                    Single.fromCallable {
                        val favorite = Favorite()
                        favorite.favoriteId = searchModel.favoriteId.toString()
                        favorite.alias = searchModel.name
                        favorite.description = searchModel.address
                        favorite.placeId = searchModel.placeid
                        // With no latLng, lat and lng are stored as null.
                        favorite.lat = searchModel.latLng?.latitude
                        favorite.lng = searchModel.latLng?.longitude
                        favorite.type = searchModel.favoriteType
                        favorite.transitType = searchModel.transitType
                        favorite.status = searchModel.status
                        database.cacheDao.insertFavorite(favorite)
                    }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            ?.subscribe { _, _ ->
                                callback.onComplete()
                            }
                }
    }

    /**
     * Picks a favorite type from the flag. For example, true loads type-1 favorites and false
     * loads type-0 favorites. Both go to the same callback.
     */
    override fun updateSyncState(enabled: Boolean, callback: DataRepository.FavoritesCallback) {
        if (enabled) {
            Single.fromCallable {
                database.cacheDao.getFavoritesByType(1)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    ?.subscribe { result, _ -> callback.onFavoritesLoaded(result) }
        } else {
            Single.fromCallable {
                database.cacheDao.getFavoritesByType(0)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    ?.subscribe { result, _ -> callback.onFavoritesLoaded(result) }
        }

    }

    override fun loadFavorites(callback: DataRepository.FavoritesCallback) {
        Single.fromCallable {
            database.cacheDao.homeFavorites
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ -> callback.onFavoritesLoaded(result) }

    }

    /**
     * If placeid is null, nothing is queried or inserted and callback is never called.
     */
    override fun updateSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        searchModel.placeid?.let { placeId ->
            Single.fromCallable {
                // This count is fetched but its value is not used. It only orders the insert after
                // this query.
                database.cacheDao.countFavoritesByPlaceId(placeId)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    ?.subscribe { _, _ ->
                        Single.fromCallable {
                            // The first argument is null, so the database can assign the key.
                            val prevSearch = PrevSearch(
                                    null,
                                    searchModel.address,
                                    searchModel.placeid,
                                    searchModel.latLng?.latitude,
                                    searchModel.latLng?.longitude,
                                    searchModel.favoriteType,
                                    searchModel.transitType)
                            database.entryDao.insertPrevSearch(prevSearch);
                        }.observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                ?.subscribe { _, _ -> callback.onComplete() }
                    }
        }
    }

    /**
     * The lint suppression covers the Disposable that subscribe returns and this code drops. No
     * caller can cancel the query.
     */
    @SuppressLint("CheckResult")
    override fun loadTripData(callback: FavoriteRepository.TripDataListener) {
        Single.fromCallable {
            database.groupDao.tripData
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ ->
                    callback.onTripData(result)
                }

    }

    /**
     * Reports the favorite count through IntCallback.onId. If the query fails, the value passed is
     * null.
     */
    override fun countFavorites(callback: FavoriteRepository.IntCallback) {
        Single.fromCallable {
            database.cacheDao.favoriteCount
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ ->
                    callback.onId(result)
                }
    }

    /**
     * Although the method is named for ids, it sends recentFavorites through the same callback
     * type as the full favorite lists.
     */
    override fun loadFavoriteIds(callback: DataRepository.FavoritesCallback) {
        Single.fromCallable {
            database.cacheDao.recentFavorites
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ -> callback.onFavoritesLoaded(result) }
    }

    override fun loadPrevSearches(callback: FavoriteRepository.PrevSearchListener) {
        Single.fromCallable {
            database.entryDao.prevSearches
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ ->
                    callback.onPrevSearches(result)
                }
    }

    /**
     * The callback gets the match for placeId. If the query throws, it gets null.
     */
    override fun findFavorite(placeId: String, callback: FavoriteRepository.FavoriteCallback) {
        Single.fromCallable {
            database.cacheDao.findFavoriteByPlaceId(placeId)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ ->
                    callback.onFavorite(result)
                }

    }

    /**
     * Starts one insert per favorite, and the io scheduler may run them in parallel. onComplete
     * runs once for each insert as it ends. For example, three favorites give three calls in no
     * fixed order, and an empty list gives none.
     */
    override fun saveFavorites(favoriteList: List<Favorite>, callback: DataRepository.ActionCallback) {
        for (favorite in favoriteList) {
            Single.fromCallable {
                database.cacheDao.insertFavorite(favorite)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    ?.subscribe { _, _ ->
                        callback.onComplete()
                    }

        }
    }

    /**
     * Builds a PrevSearch from searchModel the same way updateSearch does and passes it to
     * insertPrevSearch. After that finishes, it calls onComplete.
     */
    override fun deleteSearch(searchModel: SearchModel, callback: DataRepository.ActionCallback) {
        Single.fromCallable {
            val prevSearch = PrevSearch(
                    null,
                    searchModel.address,
                    searchModel.placeid,
                    searchModel.latLng?.latitude,
                    searchModel.latLng?.longitude,
                    searchModel.favoriteType,
                    searchModel.transitType)
            database.entryDao.insertPrevSearch(prevSearch)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { _, _ ->
                    callback.onComplete()
                }

    }

    /**
     * Matches stopId against the favorite alias, not the place id, and sends the result or null to
     * the callback.
     */
    override fun fetchFavorite(stopId: String, callback: FavoriteRepository.FavoriteCallback) {
        Single.fromCallable {
            database.cacheDao.findFavoriteByAlias(stopId)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                ?.subscribe { result, _ ->
                    callback.onFavorite(result)
                }
    }

    companion object FACTORY {

        /**
         * This is the only way to get an instance. Each call builds a new object around the given
         * database.
         */
        fun create(appExecutors: RequestParams, mtsDatabase: MtsDatabase): LocalDataSourceImpl {
            return LocalDataSourceImpl(appExecutors, mtsDatabase)
        }

    }
}
