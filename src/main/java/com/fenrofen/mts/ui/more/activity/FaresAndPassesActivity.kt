package com.fenrofen.mts.ui.more.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ContentBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.FaresAndPassesResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.more.contracts.FaresContract
import com.fenrofen.mts.ui.more.presenter.FaresPresenter
import com.fenrofen.mts.ui.ridersafety.adapter.FaresAdapter
import com.fenrofen.mts.ui.ridersafety.dialog.AddCardDialogFragment
import com.fenrofen.mts.ui.ridersafety.listener.TripIdListener
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.DateFormatter
import java.util.Date
import java.util.Locale

/**
 * Fares and passes of the rider's card (started by MoreFragment, no extras). Shows the card cached
 * in the preferences, or the "add card" row when there is none; a card number entered in
 * AddCardDialogFragment is looked up, shown and cached. Tapping the date refreshes the card.
 */
class FaresAndPassesActivity : BaseActivity(), View.OnClickListener, TripIdListener, FaresContract.FaresView {

    private var presenter: FaresContract.FaresPresenter? = null
    private var binding: ContentBaseBinding? = null
    private var loadingDialog: AlertDialog? = null
    private var adapter: FaresAdapter? = null
    private var cardNumber: String? = null

    override fun setPresenter(value: FaresContract.FaresPresenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fares_and_passes)
        binding?.setClickHandler(this)
        binding?.itemList?.layoutManager = LinearLayoutManager(this)
        adapter = FaresAdapter(ArrayList())
        binding?.itemList?.adapter = adapter
        setPresenter(FaresPresenter(this, DataRepositoryImpl(NetworkServiceImpl.create(applicationContext), null,
                SharedPrefsStore(this))))
        presenter?.loadFares()
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.topLayout -> onBackPressed()
            b.sectionLayoutA, b.sectionLayoutB -> AddCardDialogFragment().also { it.setListener(this) }
                    .show(supportFragmentManager, AddCardDialogFragment::class.java.name)
            b.dateText -> cardNumber?.let { presenter?.handleError(it) }
        }
    }

    override fun onTripIdSet(tripId: String) {
        cardNumber = tripId
        presenter?.handleError(tripId)
    }

    /** The cached card, or null when none was added yet. */
    override fun showFares(response: FaresAndPassesResponse?) {
        val data = response?.data
        binding?.setVisible(data != null)
        if (data == null) return
        cardNumber = data.cardNumber
        binding?.statusText?.text = data.cardNumber?.let { AppUtils.maskCardNumber(it) }
        binding?.dateText?.text = data.time?.let { DateFormatter.format(Date(it), Locale.getDefault()) }
        adapter?.setItems(data.products ?: emptyList())
    }

    override fun showPasses(response: FaresAndPassesResponse) {
        presenter?.handleFares(response)
        showFares(response)
    }

    override fun showProgress(show: Boolean) {
        if (show) loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        else AppUtils.dismissDialog(loadingDialog)
    }

    /** Connectivity failure: the network dialog, whose retry looks the card up again. */
    override fun showError(message: String?) {
        if (isFinishing) return
        showMessageDialog(message ?: getString(R.string.network_error_msg), "", object : WarningCallback {
            override fun onWarning(message: String) {
                cardNumber?.let { presenter?.handleError(it) }
            }
        })
    }

    override fun showMessage(message: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error), getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    override fun onDismiss() {}
}
