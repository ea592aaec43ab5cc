/*
 * Shows the details of one transit alert passed in through the launching intent. onCreate reads
 * the alert, binds it and calls updateAlertViews to style the effect badge and set stop
 * visibility. It then picks a layout from the first affected route: three specific route ids get a
 * horizontal route list, and any other value gets coloured text. showAlertText builds the route
 * and stop lines as spans that colour each id differently from its name, and showRoutesList reuses
 * it before swapping which view is shown.
 */
package com.fenrofen.mts.ui.more.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AlertItemBinding
import com.fenrofen.mts.data.network.model.AlertData
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.more.adapter.RoutesAdapter
import com.fenrofen.mts.util.AppUtils

class AlertDetailsActivity : BaseActivity(), View.OnClickListener, IndexCallback {

    private var binding: AlertItemBinding? = null
    private var alert: AlertData? = null

    /**
     * Set only when the route-list layout is chosen; otherwise it stays null.
     */
    private var adapter: RoutesAdapter? = null

    /**
     * Called when the activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alert_details)
        binding?.setClickListener(this)

        // The activity must be started with a serializable AlertData under alert_data; if that
        // extra is missing or of another type, the cast throws and creation fails.
        alert = intent.getSerializableExtra("alert_data") as AlertData
        binding?.alertData = alert

        // Runs before either layout branch, so the effect badge and stop visibility are set
        // whichever branch follows.
        updateAlertViews()

        // Only the first affected route decides the layout. A non-null but empty list gives a
        // null id.
        val routeId = alert?.affectedRoutes?.firstOrNull()?.id
        if (routeId == "MTS_510" || routeId == "MTS_530"
                || routeId == "MTS_520") {
            showRoutesList()
        } else {
            showAlertText()
        }
    }

    /**
     * shows routes list.
     */
    private fun showRoutesList() {
        // showAlertText runs first to fill the stop text. The two lines after it then override its
        // visibility settings, showing the list and hiding the route text.
        showAlertText()
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.amountView?.visibility = View.GONE
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = RoutesAdapter(alert?.affectedRoutes, this, this)
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * shows only text
     */
    private fun showAlertText() {
        binding?.recyclerView?.visibility = View.GONE
        binding?.amountView?.visibility = View.VISIBLE
        val routes = alert?.affectedRoutes

        // Route text is built only when routes exist (an alert may affect stops only).
        if (!routes.isNullOrEmpty()) {
        val routeBuilder = SpannableStringBuilder()
        routeBuilder.append(routes?.get(0)?.id)
        // Each span covers only the text just appended, measured back from the current end. With
        // route id A1 the builder holds A1 (length 2), so the span runs from 0 to 2; after ":
        // Main" (length 6) is appended, the second span runs from 2 to 8.
        routeBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_181746)),
                routeBuilder.length - (routes?.get(0)?.id?.length ?: 0),
                routeBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        routeBuilder.append(": " + routes?.get(0)?.name)
        routeBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)),
                routeBuilder.length - (": " + routes?.get(0)?.name).length,
                routeBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // subList(1, size) skips the first route, which is already written, so a single-route list
        // runs no iterations. The comma is appended together with the id, so the span, measured
        // only by the id's length, leaves ", " uncoloured.
        routes?.subList(1, routes.size)?.forEach {
            routeBuilder.append(", ${it.id}")
            routeBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_181746)),
                    routeBuilder.length - (it.id?.length ?: 0),
                    routeBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            routeBuilder.append(": ${it.name}")
            routeBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)),
                    routeBuilder.length - (": ${it.name}").length,
                    routeBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding?.amountView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.amountView?.text = routeBuilder
        }

        // Stops are formatted the same way as routes but go into labelView, which updateAlertViews
        // has already hidden when there are none.
        val stops = alert?.affectedStops
        if (!stops.isNullOrEmpty()) {
            val stopBuilder = SpannableStringBuilder()
            stopBuilder.append(stops?.get(0)?.id)
            stopBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_181746)),
                    stopBuilder.length - (stops?.get(0)?.id?.length ?: 0),
                    stopBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stopBuilder.append(": " + stops?.get(0)?.name)
            stopBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)),
                    stopBuilder.length - (": " + stops?.get(0)?.name).length,
                    stopBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stops?.subList(1, stops.size)?.forEach {
                stopBuilder.append(", ${it.id}")
                stopBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_181746)),
                        stopBuilder.length - (it.id?.length ?: 0),
                        stopBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                stopBuilder.append(": ${it.name}")
                stopBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)),
                        stopBuilder.length - (": ${it.name}").length,
                        stopBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding?.labelView?.movementMethod = LinkMovementMethod.getInstance()
            binding?.labelView?.text = stopBuilder
        }
    }

    private fun updateAlertViews() {
        binding?.alertData = alert
        binding?.valueView?.text = alert?.effect?.name
        // The current background is tinted and put back; a view with no background keeps null.
        binding?.valueView?.background = binding?.valueView?.background?.let {
            // A missing effect colour falls back to dark grey, as in the alerts list.
            val color = alert?.effect?.color ?: "#333333"
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            AppUtils.tintDrawable(it, Color.parseColor(color))
        }

        val stops = alert?.affectedStops
        // Both views depend only on whether stops exist; a null or empty list hides them.
        binding?.timeView?.visibility = if (!stops.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding?.labelView?.visibility = if (!stops.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Called when a view has been clicked.
     */
    override fun onClick(view: View?) {
        // Only the back icon is handled; other clicks are ignored.
        if (view?.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    override fun onIndexChanged(index: Int) {
    }
}
