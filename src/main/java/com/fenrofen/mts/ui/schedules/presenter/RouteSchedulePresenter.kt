/*
 * Loads the schedule details for a route at a stop and shows them on ScheduleDetailsContract.View,
 * turning loading on before the fetch and off in either callback.
 */
package com.fenrofen.mts.ui.schedules.presenter

import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.ScheduleDetailsResponse
import com.fenrofen.mts.ui.schedules.contract.ScheduleDetailsContract

class RouteSchedulePresenter(val view: ScheduleDetailsContract.View, private val dataManager: DataRepositoryImpl) : ScheduleDetailsContract.Presenter {


    override fun loadSchedule(routeId: String, stopId: String) {
        view.setLoading(true)
        dataManager.fetchStopRoutes(routeId, stopId, object : ApiService.ScheduleDetailsCallback {
            override fun onError(error: Throwable) {
                view.setLoading(false)
                // Only connectivity errors show a message; any other RetrofitException just stops
                // loading.
                if ((error as RetrofitException).kind === RetrofitException.Kind.CONNECTIVITY) {
                    view.showError(error.message)
                }
            }

            override fun onSuccess(response: ScheduleDetailsResponse?) {
                view.setLoading(false)
                // An empty stops list shows the empty state; a null response shows nothing, while
                // null data or null stops still show the details.
                if (response?.data?.stops?.isEmpty() == true)
                    view.showEmpty()
                else
                    response?.let {
                        view.showScheduleDetails(it)
                    }
            }
        })
    }

    override fun onDone() {
    }

}
