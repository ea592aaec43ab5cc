/*
 * Declares the view and presenter for a stop's schedule. The presenter receives a map that may be
 * null, runs searches, and loads either a stop or the schedule for a route, schedule and trip. The
 * view shows a nullable schedule response, route info, loading and progress with optional message
 * keys, errors and the empty, hidden or cleared states.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.google.android.gms.maps.GoogleMap
import com.fenrofen.mts.data.network.model.ScheduleForStopResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface ScheduleForStopContract {
    interface View : ValueListener<Presenter> {
        /**
         * The response is nullable, so the view has to handle a missing schedule.
         */
        fun showSchedule(response: ScheduleForStopResponse?)

        fun showRouteInfo(subHeader: String?, scheduleName: String?)

        fun setLoadingWithMessage(loading: Boolean, msgKey: String?)

        fun showError(message: String)

        fun setLoading(loading: Boolean)

        fun setProgressWithMessage(loading: Boolean, msgKey: String?)

        fun showEmpty()

        fun hideContent()

        fun hideEmpty()

        fun clearResults()
    }

    interface Presenter : SimpleCallback {
        fun onMapReady(map: GoogleMap?)

        fun search(search: SearchModel)

        fun searchWithQuery(search: SearchModel, query: String?)

        fun loadStop(stopId: String)

        /**
         * The trip id is a Long here, while the route and schedule ids are strings.
         */
        fun loadScheduleForStop(routeId: String, scheduleId: String, tripId: Long)

        fun refresh()
    }

}
