/*
 * Shows the trip-completed screen that TrackDesigneeActivity opens when a trip ends; a click on
 * any view given this listener closes it.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import com.fenrofen.mts.ui.base.BaseActivity
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.CoordinatorBinding

class TrackDesigneeCompletedActivity : BaseActivity(), View.OnClickListener {

    private var binding: CoordinatorBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<CoordinatorBinding>(
            this,
            R.layout.activity_track_designee_completed
        )

        binding?.setOnClickListener(this)
    }

    /**
     * Every registered view closes the screen, whatever its id.
     */
    override fun onClick(v: View?) {
        onBackPressed()
    }
}
