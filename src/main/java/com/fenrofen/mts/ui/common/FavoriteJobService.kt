package com.fenrofen.mts.ui.common

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.prefs.PreferenceStore
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.util.RequestParams

/**
 * Firebase job dispatcher class.
 */
class FavoriteJobService : JobService() {

    /**
     * Builds its own repository stack, because a job service receives no injected dependencies.
     */
    override fun onStartJob(job: JobParameters): Boolean {
        val database = MtsDatabase.getDatabase(this)
        val dataRepository = DataRepositoryImpl(NetworkServiceImpl.factory.create(applicationContext) as ApiService,
                LocalDataSourceImpl.FACTORY.create(RequestParams(), database) as FavoriteRepository,
                SharedPrefsStore.factory.create(this) as PreferenceStore)
        // The upload work runs through callbacks after this method returns.
        dataRepository.removeFavorite(0, FavoriteSyncListener(dataRepository))
        // Returning false tells the dispatcher no work is still running, so jobFinished is never
        // expected and the job is not rescheduled from here.
        return false
    }

    override fun onStopJob(job: JobParameters): Boolean {
        return false
    }

    private class FavoriteSyncListener(private val dataRepository: DataRepositoryImpl) : DataRepository.FavoritesCallback {

        override fun onFavoritesLoaded(favList: List<Favorite>) {
            // An empty list starts no requests.
            if (!favList.isEmpty()) {
                for (favorite in favList) {
                    dataRepository.removeFavorite(dataRepository.userId, favorite, FavoriteUploadCallback(favorite, this))
                }
            }
        }

        /**
         * One callback per favorite, so each success updates only the favorite it was sent for.
         */
        private class FavoriteUploadCallback(private val favorite: Favorite, private val listener: FavoriteSyncListener) : ApiService.FavoriteUpdateCallback {
            override fun onSuccess(response: FavoriteUpdateResponse?) {
                favorite.status = 1
                // Becomes null when the response or its data is missing.
                favorite.favoriteId = response?.data?.id
                listener.dataRepository.saveFavorite(favorite)
            }

            override fun onError(error: Throwable) {
            }
        }
    }
}
