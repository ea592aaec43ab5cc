/*
 * Declares the view and presenter for one schedule's details: the presenter loads by schedule and
 * trip id, and the view shows the response, a nullable error message, loading or the empty state.
 */
package com.fenrofen.mts.ui.schedules.contract

import com.fenrofen.mts.data.network.model.ScheduleDetailsResponse
import com.fenrofen.mts.ui.base.SimpleCallback
import com.fenrofen.mts.ui.base.ValueListener

interface ScheduleDetailsContract {
    interface View : ValueListener<Presenter> {
        fun showScheduleDetails(response: ScheduleDetailsResponse)

        fun showError(message: String?)

        fun setLoading(loading: Boolean)

        fun showEmpty()
    }

    interface Presenter : SimpleCallback {
        fun loadSchedule(scheduleId: String, tripId: String)
    }

}
