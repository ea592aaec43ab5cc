package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.LegendBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.Trolley
import com.fenrofen.mts.data.network.model.TrolleyLineResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.more.contracts.TrolleyContract
import com.fenrofen.mts.ui.more.presenter.TrolleyLinePresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils

/**
 * The trolley lines (started by MapsAndRoutesActivity, no extras). The system-map row opens
 * MapImageFullScreenViewActivity with "image_url"; a line row opens TrolleyRouteStopsActivity with
 * the TrolleyLine under TrolleyRouteStopsActivity.INTENT_LANE_KEY. The three rows show the first
 * three lines in the order the server sends them.
 */
class TrolleyRoutesActivity : BaseActivity(), View.OnClickListener, TrolleyContract.TrolleyView {

    private var presenter: TrolleyContract.TrolleyPresenter? = null
    private var binding: LegendBaseBinding? = null
    private var loadingDialog: AlertDialog? = null
    private var trolley: Trolley? = null

    override fun setPresenter(value: TrolleyContract.TrolleyPresenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trolley_routes)
        binding?.setClickListener(this)
        setPresenter(TrolleyLinePresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext),
                null, SharedPrefsStore(this))))
        presenter?.loadTrolleyLines()
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.toolbarLayout -> onBackPressed()
            b.rootContainer -> trolley?.mapUrl?.let {
                startActivity(Intent(this, MapImageFullScreenViewActivity::class.java).putExtra("image_url", it))
            }
            b.orangeContainer -> openLine(0)
            b.greenContainer -> openLine(1)
            b.legendContainer -> openLine(2)
        }
    }

    private fun openLine(index: Int) {
        val line = trolley?.lines?.getOrNull(index) ?: return
        startActivity(Intent(this, TrolleyRouteStopsActivity::class.java)
                .putExtra(TrolleyRouteStopsActivity.INTENT_LANE_KEY, line))
    }

    override fun showTrolleyLines(response: TrolleyLineResponse) {
        trolley = response.data?.trolley
        val lines = trolley?.lines
        binding?.labelOne?.text = lines?.getOrNull(0)?.name
        binding?.labelTwo?.text = lines?.getOrNull(1)?.name
        binding?.labelThree?.text = lines?.getOrNull(2)?.name
    }

    override fun showProgress(show: Boolean) {
        if (show) loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        else AppUtils.dismissDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error), getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    /**
     * Connectivity or network failure: the network dialog, whose retry loads the lines again.
     */
    override fun clearLines() {
        if (isFinishing) return
        showMessageDialog(getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(message: String) {
                presenter?.loadTrolleyLines()
            }
        })
    }

    override fun onDismiss() {}
}
