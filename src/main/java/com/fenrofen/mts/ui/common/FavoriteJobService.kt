/*
 * Uploads the locally stored favorites in the background. onStartJob builds a DataRepositoryImpl
 * from the network service, the local database and the preference store, then loads favorites of
 * type 0 into a FavoriteSyncListener. The listener starts one addFavorite upload per favorite and
 * counts the uploads down. Each successful upload records status 1 and the id from the response,
 * then saves the favorite locally. Because onStopJob returns false, an interrupted run is not
 * retried by the dispatcher.
 */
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

    override fun onStartJob(job: JobParameters): Boolean {
        val database = MtsDatabase.getDatabase(this)
        val dataRepository = DataRepositoryImpl(NetworkServiceImpl.factory.create(applicationContext) as ApiService,
                LocalDataSourceImpl.FACTORY.create(RequestParams(), database) as FavoriteRepository,
                SharedPrefsStore.factory.create(this) as PreferenceStore)
        dataRepository.loadFavoritesByType(0, FavoriteSyncListener(dataRepository, this, job))
        // Returning true tells the dispatcher work is still running; the listener calls jobFinished
        // once every upload has completed, asking for a reschedule if any upload failed.
        return true
    }

    override fun onStopJob(job: JobParameters): Boolean {
        return false
    }

    private class FavoriteSyncListener(private val dataRepository: DataRepositoryImpl,
            private val service: JobService, private val job: JobParameters) : DataRepository.FavoritesCallback {

        /**
         * pending counts the uploads still outstanding. failed stays true once any upload has
         * failed, and it is passed to jobFinished as the reschedule flag.
         */
        private var pending = 0
        private var failed = false

        /**
         * Synchronized so that concurrent upload callbacks cannot lose a decrement. For example,
         * with three favorites where one fails, pending goes 3, 2, 1, 0, and the call is
         * jobFinished(job, true).
         */
        @Synchronized
        fun onUploadDone(success: Boolean) {
            if (!success) failed = true
            pending--
            if (pending == 0) service.jobFinished(job, failed)
        }

        override fun onFavoritesLoaded(favList: List<Favorite>) {
            if (!favList.isEmpty()) {
                // pending is set before any upload starts, so a callback that completes inside
                // addFavorite still counts down from the full size and never goes below zero.
                synchronized(this) { pending = favList.size }
                for (favorite in favList) {
                    dataRepository.addFavorite(dataRepository.userId, favorite, FavoriteUploadCallback(favorite, this))
                }
            } else {
                // With no favorites, no callback would ever finish the job, so it is finished here
                // without a reschedule.
                service.jobFinished(job, false)
            }
        }

        private class FavoriteUploadCallback(private val favorite: Favorite, private val listener: FavoriteSyncListener) : ApiService.FavoriteUpdateCallback {
            override fun onSuccess(response: FavoriteUpdateResponse?) {
                favorite.status = 1
                // The id is null when the response or its data is absent.
                favorite.favoriteId = response?.data?.id
                listener.dataRepository.saveFavorite(favorite)
                listener.onUploadDone(true)
            }

            /**
             * A failed upload leaves the stored favorite untouched and only marks the run as
             * failed.
             */
            override fun onError(error: Throwable) {
                listener.onUploadDone(false)
            }
        }
    }
}
