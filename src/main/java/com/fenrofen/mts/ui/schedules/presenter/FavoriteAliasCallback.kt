/*
 * Handles the server's reply to removing a favorite for FavoritesPresenter, through that
 * presenter's view and dataManager. On success the local search is updated first, and only after
 * that is progress cleared and OnFavoriteUpdate posted with false. On failure the local record is
 * left as it is.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.FavoriteUpdateResponse
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnFavoriteUpdate

class FavoriteAliasCallback(private val favorite: Favorite, private val presenter: FavoritesPresenter, private val search: SearchModel) : ApiService.FavoriteUpdateCallback {

    override fun onSuccess(response: FavoriteUpdateResponse?) {
        presenter.dataManager.updateSearch(search, object : DataRepository.ActionCallback {
            override fun onComplete() {
                presenter.view.setProgressWithMessage(false, null)
                EventBus.getInstance().post(OnFavoriteUpdate(favorite.placeId, false, favorite.type))
            }
        })
    }

    override fun onError(error: Throwable) {
        presenter.view.setLoading(false)
        // Error kinds other than CONNECTIVITY and ACCOUNT only stop the loading indicator.
        if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
            presenter.view.showRouteInfo(error.message, "remove_aliasing")
        } else if (error.kind === RetrofitException.Kind.ACCOUNT) {
            presenter.dataManager.clearSession()
            presenter.view.onDismiss()
        }
    }

}
