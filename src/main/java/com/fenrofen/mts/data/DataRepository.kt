/*
 * Combines preference storage, favorites storage and the network API into one repository type, and
 * adds two callback interfaces and a session reset.
 */
package com.fenrofen.mts.data

import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.prefs.PreferenceStore

interface DataRepository : PreferenceStore, FavoriteRepository, ApiService {

    interface FavoritesCallback {
        fun onFavoritesLoaded(favorites : List<Favorite>)
    }


    interface ActionCallback {
        fun onComplete()
    }

    fun clearSession()
}
