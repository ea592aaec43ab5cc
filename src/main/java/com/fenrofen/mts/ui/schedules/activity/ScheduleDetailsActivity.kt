/*
 * Shows the stops of one trip and opens the routes of a tapped stop. onCreate builds the network
 * service, the repository and a RouteSchedulePresenter bound to this view. It then calls
 * parseIntentExtras before setupViews, because setupViews reads the parsed model, schedule and
 * stop id. setupViews hands the shared stops list to the adapter and asks the presenter to load
 * the trip. The presenter answers through setLoading, showScheduleDetails or showEmpty, and row
 * taps come back through onIndexChanged.
 */
package com.fenrofen.mts.ui.schedules.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractStopDetailsBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.Schedule
import com.fenrofen.mts.data.network.model.ScheduleDetailsResponse
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.data.network.model.StopDetail
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.schedules.adapter.StopDetailAdapter
import com.fenrofen.mts.ui.schedules.contract.ScheduleDetailsContract
import com.fenrofen.mts.ui.schedules.presenter.RouteSchedulePresenter

class ScheduleDetailsActivity : BaseActivity(), View.OnClickListener, IndexCallback, ScheduleDetailsContract.View {

    private var binding: AbstractStopDetailsBinding? = null
    private var adapter: StopDetailAdapter? = null

    private var searchModel: SearchModel? = null
    private var schedule: Schedule? = null
    private var routeDetails: String? = null
    private var stopId: String? = null
    /**
     * The adapter gets this same list instance in setupViews, so stops appended here are what it
     * shows, and onIndexChanged looks rows up in it by position.
     */
    private val stops: ArrayList<StopDetail> = arrayListOf()

    private var presenter: ScheduleDetailsContract.Presenter? = null

    override fun setPresenter(presenter: ScheduleDetailsContract.Presenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): ScheduleDetailsContract.Presenter? {
        return presenter
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.progress?.visibility = if (isLoading) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showError(msg: String?) {

    }

    override fun showScheduleDetails(scheduleDetails: ScheduleDetailsResponse) {
        // Appends to the existing list rather than replacing it. The header lines below need at
        // least one stop; with a single stop, first and last are the same element.
        scheduleDetails.data?.stops?.forEach { stops.add(it) }
        binding?.includedSchedules?.subtitleText?.text = stops[0].departureTime
        binding?.includedSchedules?.titleText?.text = stops[stops.size - 1].arrivalTime

        binding?.flProgress?.visibility = View.VISIBLE;
        // A trip with one stop has no path to draw, so the list stays hidden and the description
        // text is shown instead; source and destination flags are then left unset.
        if (stops.size == 1) {
            binding?.flError?.visibility = View.GONE
            binding?.rvStopDetails?.visibility = View.GONE
            binding?.tvDescription?.visibility = View.VISIBLE
        } else {
            // The first and last stops are flagged so the adapter can mark where the trip starts
            // and ends.
            stops[0].isSource = true
            stops[stops.size - 1].isDestination = true
            binding?.flError?.visibility = View.GONE
            binding?.rvStopDetails?.visibility = View.VISIBLE
            adapter?.updateStopDetails(stops)
        }
    }

    override fun showEmpty() {
        binding?.rvStopDetails?.visibility = View.GONE
        binding?.flError?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedules_details)
        val service = NetworkServiceImpl.factory.create(applicationContext)
        val repository = DataRepositoryImpl(service, null, null)
        val presenter = RouteSchedulePresenter(this, repository)
        setPresenter(presenter)

        parseIntentExtras()
        setupViews()
    }

    private fun parseIntentExtras() {
        // The non-null casts throw if the "route_data" or "schedule" extra is missing or of
        // another type, so the starting Intent must always carry both.
        searchModel = intent.getParcelableExtra<Parcelable>("route_data") as SearchModel
        schedule = intent.getSerializableExtra("schedule") as Schedule
        routeDetails = intent.getStringExtra("route_details")
        stopId = intent.getStringExtra("stop_id")
    }

    private fun setupViews() {
        // Keeps the text before the first "|", trimmed; for example "1234 | Main St" shows "1234".
        binding?.tvStopCode?.text = searchModel?.address?.split("|")?.get(0)?.trim()
        binding?.tvStopName?.text = routeDetails

        binding?.rvStopDetails?.layoutManager = LinearLayoutManager(this)
        adapter = StopDetailAdapter(stops, this)
        binding?.rvStopDetails?.adapter = adapter

        val tripId = schedule?.tripId
        // Copies the mutable properties into locals so the null check below smart-casts them.
        val stopId = stopId

        // Without a trip id or stop id nothing is requested, and the progress and list states stay
        // as the layout defines them.
        if (tripId != null && stopId != null) {
            getPresenter()?.loadSchedule(tripId, stopId)
        }

        binding?.setClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llBack -> onBackPressed()
        }
    }

    /** A stop of the trip: the routes that serve it. */
    override fun onIndexChanged(index: Int) {
        // A position outside the list, such as -1 from a row being moved, gives null and starts
        // nothing.
        val stop = stops.getOrNull(index) ?: return
        startActivity(Intent(this, RoutesOfTheStopActivity::class.java)
                .putExtra("stop_id", stop.stopId).putExtra("stop_name", stop.name))
    }
    override fun onDismiss() {}
}
