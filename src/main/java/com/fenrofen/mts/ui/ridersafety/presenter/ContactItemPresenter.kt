/*
 * Implements the favorites contract by forwarding calls to an optional LocationHelper. showItemAt
 * starts location updates for a given position, showItem stops them, and onDone does nothing. A
 * null helper turns either call into a no-op.
 */
package com.fenrofen.mts.ui.ridersafety.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.ridersafety.contract.FavoritesContract

class ContactItemPresenter(private val view: FavoritesContract.Presenter,
                           private val dataManager: DataRepositoryImpl
) : FavoritesContract.View {

    override fun onDone() {
        // Nothing further to do
    }

    override fun showItemAt(locationHelper: LocationHelper?, position: Int) {
        locationHelper?.requestLocationUpdates(position)
    }

    override fun showItem(locationHelper: LocationHelper?) {
        locationHelper?.stopLocationUpdates()
    }
}
