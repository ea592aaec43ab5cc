/*
 * Declares a minimal view and presenter pair for showing location items, either appended or at a
 * given list position; the presenter adds no methods of its own.
 */
package com.fenrofen.mts.ui.ridersafety.contract

import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener
import com.fenrofen.mts.ui.custom.helper.LocationHelper

interface FavoritesContract {

    interface View : SimpleCallback {
        fun showItem(item: LocationHelper?)
        fun showItemAt(item: LocationHelper?, position: Int)
    }

    interface Presenter : ValueListener<View>
}
