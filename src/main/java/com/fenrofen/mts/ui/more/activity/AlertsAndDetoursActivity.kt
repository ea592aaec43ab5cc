/*
 * Shows a searchable list of alerts, filled in one of two ways chosen by the launch_type intent
 * extra. A general launch asks the presenter to load alerts and receives them in showAlerts. A
 * critical launch takes a serialized list straight from the intent. In both cases alerts keeps the
 * full source list and allAlerts the subset shown, which the search watcher rebuilds on each text
 * change. Row positions reported through onIndexChanged open a details screen, and presenter error
 * dialogs retry loading when confirmed.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ScreenBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.data.network.model.AlertResponse
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.more.adapter.AlertsAdapter
import com.fenrofen.mts.ui.more.contracts.AlertsContract
import com.fenrofen.mts.ui.more.presenter.AlertPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.RequestParams
import android.content.Context

/**
 * This Activity displays alerts and detours to a user.
 */

class AlertsAndDetoursActivity : BaseActivity(), View.OnClickListener,
        IndexCallback, AlertsContract.AlertsView {
    private var presenter: AlertsContract.AlertsPresenter? = null
    private var adapter: AlertsAdapter? = null
    private var binding: ScreenBinding? = null

    private var alertResponse: AlertResponse? = null
    /**
     * Full source list; searches always filter from this, never from allAlerts, so deleting
     * characters can bring back earlier matches.
     */
    private var alerts: List<AlertData>? = null
    /**
     * Stops a burst of index callbacks from starting more than one details screen; it is cleared
     * only in onResume.
     */
    private var detailOpening: Boolean = false

    override fun setPresenter(presenter: AlertsContract.AlertsPresenter?) {
        this.presenter = presenter
    }

    /**
     * List handed to the adapter; it is cleared and refilled in place rather than replaced, so the
     * adapter keeps receiving the same instance.
     */
    private var allAlerts: ArrayList<AlertData> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alerts_and_detours)

        // The repository gets a network service and a local data source over the app database; its
        // third argument is null.
        setPresenter(AlertPresenter(this, DataRepositoryImpl(NetworkServiceImpl.factory.create((applicationContext)),
                LocalDataSourceImpl.FACTORY.create(RequestParams(),
                        MtsDatabase.getDatabase(this)), null)))
        binding?.clickListener = this
        // The back icon stays hidden until alerts are available, either through showAlerts or a
        // critical launch.
        binding?.backIcon?.visibility = View.GONE
        setupRecyclerView()
        // Must follow setupRecyclerView, because both launch branches may call adapter.setAlerts
        // and a null adapter would make those calls silently do nothing.
        handleLaunchType()
    }

    private fun handleLaunchType(){
        // A missing or unknown launch type matches neither branch, leaving no title, no search
        // watcher and an empty list.
        val launchType = intent.getStringExtra("launch_type")
        when(launchType){
            "general_alert" -> {
                binding?.title?.text = getString(R.string.alerts_screen_title)
                presenter?.loadAlerts()
                binding?.searchInput?.addTextChangedListener(searchWatcher)
                binding?.searchInput?.filters = arrayOf(EmojiInputFilter())
            }
            "critical_alert" -> {
                binding?.title?.text = getString(R.string.critical_alert)
                //below operation can be unsafe as we won't get any compile time error in case we don't
                //pass with alertData so need to be cautious
                @Suppress("UNCHECKED_CAST")
                alerts = intent.getSerializableExtra("alert_data") as ArrayList<AlertData>
                // Items are copied into allAlerts, so later clearing and filtering leave alerts
                // untouched.
                allAlerts.addAll(alerts as ArrayList<AlertData>)
                adapter?.setAlerts(allAlerts)
                binding?.backIcon?.visibility = View.VISIBLE
                binding?.searchInput?.addTextChangedListener(searchWatcher)
                binding?.searchInput?.filters = arrayOf(EmojiInputFilter())
            }
        }
    }

    private fun setupRecyclerView() {
        binding?.list?.layoutManager = LinearLayoutManager(this)
        adapter = AlertsAdapter(arrayListOf(), this, this)
        binding?.list?.adapter = adapter
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.search -> {
                binding?.container?.visibility = View.VISIBLE
                binding?.closeIcon?.visibility = View.VISIBLE
                binding?.backIcon?.visibility = View.GONE
                binding?.searchInput?.requestFocus()
                binding?.setFavorite(true)
                val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
            R.id.llSearchExpanded -> {
                binding?.searchInput?.requestFocus()
                val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                keyboard.showSoftInput(binding?.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
            R.id.tvCancel -> {
                // Clearing the text fires searchWatcher, which restores the full list before the
                // search bar is hidden.
                binding?.searchInput?.setText("")
                binding?.container?.visibility = View.GONE
                binding?.closeIcon?.visibility = View.GONE
                binding?.backIcon?.visibility = View.VISIBLE
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding?.searchInput?.windowToken, 0)
            }
        }
    }

    /**
     * Filters the alerts by title or by affected route and stop ids as the search text changes.
     */
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Rebuilt from scratch on every change; for example, typing " snow " trims to "snow"
            // and keeps an alert titled "Snow delay", or one whose affected route or stop id
            // contains "snow", ignoring case.
            allAlerts.clear()
            val toSearch = binding?.searchInput?.editableText?.toString()?.trim()
            // A null binding or blank input falls to the else branch, which shows every alert.
            if (toSearch?.isNotEmpty() == true) {
                alerts?.filter{
                    it.title?.contains(toSearch, true) == true
                            || it.affectedRoutes?.any { routeId->routeId.id?.contains(toSearch, true) == true }  == true
                            || it.affectedStops?.any { stopId->stopId.id?.contains(toSearch, true) == true }  == true
                }?.let {allAlerts.addAll(it)}
                adapter?.setAlerts(allAlerts)
            } else {
                alerts?.let { allAlerts.addAll(it) }
                adapter?.setAlerts(allAlerts)
            }
        }
    }

    override fun showAlerts(response: AlertResponse) {
        alertResponse = response
        this.alerts = response.data?.alertData
        // Appends without clearing first; when the response carries no alert data the cast of null
        // to a non-null list type throws.
        allAlerts.addAll(this.alerts as ArrayList<AlertData>)
        adapter?.setAlerts(allAlerts)
        binding?.backIcon?.visibility = View.VISIBLE
    }

     override fun onIndexChanged(position: Int) {
         // The position indexes allAlerts, so it refers to the filtered list on screen; positions
         // past its end are ignored.
         if(position<allAlerts.size && !detailOpening){
             detailOpening = true
             val intent = Intent(this, AlertDetailsActivity::class.java)
             intent.putExtra("alert_data", allAlerts[position])
             startActivity(intent)
         }

    }

    override fun onResume() {
        super.onResume()
        // Returning from the details screen lets the next row selection open one again.
        detailOpening = false
    }

    override fun showProgress(show: Boolean) {
        binding?.progress?.visibility = if (show) View.VISIBLE else View.GONE
        // The spinner and the list are never visible at the same time.
        binding?.list?.visibility = if (!show) View.VISIBLE else View.GONE
    }

    override fun showError(message: String?) {
        // Skips showing a dialog on an activity that is already closing.
        if (isFinishing) return
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
            message?:getString(R.string.unexpected_error), getString(R.string.ok), object : AlertCallback {
                override fun onConfirm() {
                    // Confirming the error retries the same load through the presenter.
                    presenter?.loadAlerts()
                }
            })
    }

    override fun clearAlerts() {
        // Only shows the network error dialog and leaves the displayed list as it is; the warning
        // callback reloads alerts whatever type it receives.
        showMessageDialog(getString(R.string.network_error_msg), type = "", listener =  object : WarningCallback {
            override fun onWarning(type: String) {
                presenter?.loadAlerts()
            }
        })
    }

    override fun onDismiss() {}
}
