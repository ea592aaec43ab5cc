/*
 * Vertical container that inflates one row per Alert and lets the caller flip all rows between a
 * short and a full description. setAlerts first reshapes the container's own layout params, then
 * inflates and binds each row and keeps it in alertViews, which toggleExpanded later walks. An
 * empty or null list hides the whole view instead.
 */
package com.fenrofen.mts.ui.tripplanner

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenrofen.mts.R
import com.fenrofen.mts.data.network.model.Alert

class CustomAlertView : LinearLayout {

    /**
     * False means short descriptions are showing; only toggleExpanded flips it.
     */
    private var expanded: Boolean = false

    private var childLayoutParams : ViewGroup.LayoutParams? = null

    private var alertViews = ArrayList<View>()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun setAlerts(listAlerts: ArrayList<Alert>?) {
        configureLayout()
        if (listAlerts != null && listAlerts.size > 0) {
            setAlertView(listAlerts)
        } else {
            visibility = View.GONE
        }
    }

    private fun configureLayout() {
        // Requires layoutParams to be assigned already, such as after inflation inside a parent,
        // or the !! below throws; this same object is later given to every row.
        childLayoutParams = layoutParams
        childLayoutParams!!.width = LayoutParams.MATCH_PARENT
        childLayoutParams!!.height = LayoutParams.WRAP_CONTENT
        layoutParams = childLayoutParams
        orientation = LinearLayout.VERTICAL
    }

    private fun setAlertView(listAlerts: ArrayList<Alert>) {
        for (alert in listAlerts) {
            val inflater = LayoutInflater.from(context)
            // With a null root the row's XML layout params are dropped, which is why
            // childLayoutParams is assigned next.
            val view = inflater.inflate(R.layout.layout_alert, null)
            view.layoutParams = childLayoutParams
            addView(view)
            bindAlert(view, alert)
            alertViews.add(view)
        }
    }

    private fun bindAlert(view: View, alert: Alert) {
        view.findViewById<AppCompatTextView>(R.id.tvAlertTitle).text = alert.title
        view.findViewById<AppCompatTextView>(R.id.tvAlertDescSingle).text = alert.description
        view.findViewById<AppCompatTextView>(R.id.tvAlertDescMore).text = alert.description
    }

    // Switches every alert between its short and full description and returns the new state
    fun toggleExpanded(): Boolean {
        // Example: starting collapsed, the first call hides tvAlertDescSingle, shows
        // tvAlertDescMore and returns true; the second call reverses both.
        for (view in alertViews) {
            if (!expanded) {
                view.findViewById<AppCompatTextView>(R.id.tvAlertDescSingle).visibility = View.GONE
                view.findViewById<AppCompatTextView>(R.id.tvAlertDescMore).visibility = View.VISIBLE
            } else {
                view.findViewById<AppCompatTextView>(R.id.tvAlertDescSingle).visibility = View.VISIBLE
                view.findViewById<AppCompatTextView>(R.id.tvAlertDescMore).visibility = View.GONE
            }
        }
        expanded = !expanded
        return expanded
    }
}
