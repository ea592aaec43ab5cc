/*
 * Shows a list of help entries and opens a detail screen for the entry the user taps. onCreate
 * builds the network service, preferences store and repository, hands them to a HelpPresenter, and
 * then setupRecyclerView attaches an empty HelpAdapter before asking the presenter for data. The
 * presenter answers through the HelpView methods: showHelpList stores the list in helps and fills
 * the adapter, while showProgress, showError and showDetail drive dialogs. onIndexChanged reads
 * that same helps list, so taps open details only after a list has arrived.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.RecyclerBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.Help
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.IndexCallback
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.more.adapter.HelpAdapter
import com.fenrofen.mts.ui.more.contracts.HelpContract
import com.fenrofen.mts.ui.more.presenter.HelpPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import java.io.Serializable

/**
 * Display the list of helps and Launch HelpActivity with help description
 */

class HelpListActivity : BaseActivity(), View.OnClickListener, IndexCallback, HelpContract.HelpView {

    /**
     * Set through setPresenter in onCreate and null until then, so every call on it is null-safe.
     */
    private var presenter: HelpContract.HelpPresenter? = null
    private var binding: RecyclerBinding? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Holds the last list passed to showHelpList; onIndexChanged indexes into it, so it must match
     * what the adapter shows.
     */
    private var helps: List<Help>? = null
    private var adapter: HelpAdapter? = null

    override fun setPresenter(presenter: HelpContract.HelpPresenter?) {
        this@HelpListActivity.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_list)
        binding?.setOnClickListener(this)

        val networkService = NetworkServiceImpl.factory.create(applicationContext)
        val prefsStore = SharedPrefsStore(this)
        val repository = DataRepositoryImpl(networkService, null, prefsStore)
        // The presenter must exist before setupRecyclerView runs, because that method calls
        // presenter?.onDone(), which does nothing while presenter is null.
        setPresenter(HelpPresenter(this, repository))

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.helpList?.layoutManager = LinearLayoutManager(this)

        // The adapter starts empty and is filled when showHelpList delivers the cache or a response.
        adapter = HelpAdapter(ArrayList(), this)
        binding?.helpList?.adapter = adapter
        // After the adapter exists, so a cached list is shown right away.
        presenter?.onDone()
    }

    override fun onIndexChanged(index: Int) {
        // Ignores taps before any list arrives: with helps null the bound is 0, so no index
        // passes; with 3 entries, index 3 is ignored.
        if (index < (helps?.size ?: 0)) {
            val intent = Intent(this, HelpActivity::class.java)
            // The Help is cast to Serializable so it can travel to HelpActivity as the help_data
            // extra.
            intent.putExtra("help_data", helps?.get(index) as Serializable?)
            startActivity(intent)
        }
    }

    override fun onDismiss() {
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // Each call stores the new dialog and replaces any reference to an earlier one.
            loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            // A hide request before any show finds loadingDialog null and does nothing.
            if (loadingDialog != null) {
                AppUtils.dismissDialog(loadingDialog!!)
            }
        }
    }

    override fun showError(errorMessage: String?) {
        // A null message falls back to the generic unexpected-error text, and the OK button takes
        // no further action.
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                errorMessage ?: getString(R.string.unexpected_error), getString(R.string.ok),
                NoOpCallback())
    }

    override fun showDetail(id: String?) {
        // No dialog is shown while the activity is already closing.
        if (isFinishing) {
            return
        }

        // The given text becomes the dialog message, and confirming the warning asks the presenter
        // to load help again with false.
        showMessageDialog(id ?: getString(R.string.unexpected_error), "",
                object : WarningCallback {
                    override fun onWarning(type: String) {
                        presenter?.loadHelp(false)
                    }
                })
    }

    override fun showHelpList(response: List<Help>) {
        helps = response
        // The footer becomes visible once any list has been delivered, even an empty one.
        binding?.footerText?.visibility = View.VISIBLE
        helps?.let {
            adapter?.setHelpList(it)
        }
    }

    override fun showFilteredHelp(lang: List<Help>?) {
        // A null filter result asks the presenter to load with true; a non-null result loads with
        // false and shows the filtered list at once.
        if(lang == null) {
            presenter?.loadHelp(true)
        } else {
            presenter?.loadHelp(false)
            showHelpList(lang)
        }
    }

    /**
     * Used by showError so the alert closes without further action.
     */
    internal class NoOpCallback : AlertCallback {

        override fun onConfirm() {
            // Empty
        }
    }
}
