/*
 * When the user is logged in, start() fetches the profile from the repository, copies its account
 * fields into a UserAccount, and stores that account with its id and token. It also saves any
 * favorites that came back, after setting their status to 1, and stores any emergency contacts. A
 * fetch error of kind ACCOUNT clears the session and calls the view's onDismiss. Right after the
 * fetch is issued, and without waiting for its callback, start() loads favorites of type 0. If
 * that load finds any, it asks the view to schedule the favorite job.
 */
package com.fenrofen.mts.ui.home.presenter

import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.ProfileDetailsResponse
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.ui.home.contract.HomeContract

class FavoritesPresenter (val dataManager: DataRepositoryImpl, val view: HomeContract.HomeJobScheduler)
    : HomeContract.HomePresenter {

    override fun start() {
        if (dataManager.isUserLoggedIn) {
            // All of the profile handling runs in this callback, so nothing is stored until the
            // repository calls onSuccess.
            val favoriteResponseCallback = object : ApiService.ProfileCallback {
                override fun onSuccess(response: ProfileDetailsResponse) {
                    val favoriteResponse = response.data?.favorites

                    val account = UserAccount()
                    account.firstName = response.data?.firstName
                    account.lastName = response.data?.lastName
                    account.phone = response.data?.phone
                    account.email = response.data?.email
                    account.userId = response.data?.userId
                    account.token = response.data?.token
                    account.phoneVerified = response.data?.phoneVerified
                    account.emailVerified = response.data?.emailVerified

                    dataManager.setUserAccount(account)
                    // A missing id or token is stored as an empty string, not null.
                    dataManager.setUserId(account.userId ?: "")
                    dataManager.setUserToken(account.token ?: "")

                    // A null or empty favorites list leaves the saved favorites untouched.
                    if (favoriteResponse != null && favoriteResponse.isNotEmpty()) {
                        saveFavorites(favoriteResponse)
                    }

                    response.data?.emergencyContacts?.let {
                        dataManager.setEmergencyContacts(it)
                    }

                }

                override fun onError(error: Throwable) {
                    val exception = error as RetrofitException
                    // Only ACCOUNT-kind failures end the session; other errors leave the stored
                    // session as it is.
                    if (exception.kind == RetrofitException.Kind.ACCOUNT) {
                        dataManager.clearSession()
                        view.onDismiss()
                    }
                }
            }

            dataManager.fetchFavorites(favoriteResponseCallback)

            // This result alone decides whether the job is scheduled; the profile fetch above does
            // not trigger it.
            dataManager.loadFavoritesByType(0, object : DataRepository.FavoritesCallback {
                override fun onFavoritesLoaded(favList: List<Favorite>) {
                    if (favList.isNotEmpty()) {
                        view.scheduleFavoriteJob()
                    }
                }
            })

        }
    }

    fun saveFavorites(favoriteResponse: List<Favorite>) {
        for (favorite in favoriteResponse) {
            // Each fetched favorite is changed in place, so the caller's list objects carry status
            // 1 afterwards.
            favorite.status = 1
        }
        dataManager.saveFavorites(favoriteResponse, NoOpCallback())
    }

    /**
     * The save result is deliberately ignored, because onComplete does nothing.
     */
    class NoOpCallback : DataRepository.ActionCallback {
        override fun onComplete() {
        }
    }

    override fun onDone() {
    }
}
