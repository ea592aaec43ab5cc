/*
 * A menu screen that opens the bus map or the trolley routes screen, each as a new activity on top
 * of this one; the back icon closes it.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.TransportBaseBinding
import com.fenrofen.mts.ui.base.BaseActivity

class MapsAndRoutesActivity : BaseActivity(), View.OnClickListener {

    private var binding: TransportBaseBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_maps_and_routes)
        binding?.setOnClickListener(this)
    }

    /**
     * Clicks on views other than these three ids are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlBusRoute -> {
                openBusMap()
            }
            R.id.rlTrolleyRoute -> {
                openTrolleyRoutes()
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun openTrolleyRoutes() {
        val trolleyRoutes = Intent(this, TrolleyRoutesActivity::class.java)
        startActivity(trolleyRoutes)
    }

    private fun openBusMap() {
        val busMap = Intent(this, BusMapActivity::class.java)
        startActivity(busMap)
    }
}
