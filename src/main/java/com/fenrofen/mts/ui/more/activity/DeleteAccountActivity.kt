/*
 * Shows a list of reasons for account deletion and passes the user's actions to a presenter, which
 * reports back through the view callbacks below. onCreate builds a repository from the network,
 * local database and shared-preferences sources, gives it to a DeleteAccountPresenter and attaches
 * an adapter to the `reasons` list. The adapter and the presenter calls both use that same list.
 * Network failures open a dialog tagged with a type string, and onWarning uses that tag to retry
 * the matching call. A successful deletion stops the trip location service and returns to the home
 * screen, while an account mismatch sends the user to login.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewTreeObserver
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ReasonsBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.DeleteReason
import com.fenrofen.mts.data.network.model.DeleteReasonsResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.adapter.DeleteReasonsAdapter
import com.fenrofen.mts.ui.more.contracts.DeleteReasonContract
import com.fenrofen.mts.ui.more.presenter.DeleteAccountPresenter
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.RequestParams

class DeleteAccountActivity : BaseActivity(), View.OnClickListener,

    WarningCallback, DeleteReasonContract.DeleteReasonView {

    /**
     * Null until setContentView in onCreate, so every access goes through `?.`.
     */
    private var binding: ReasonsBaseBinding? = null
    private var progressDialog: android.support.v7.app.AlertDialog? = null
    private var presenter: DeleteReasonContract.DeleteReasonPresenter? = null

    private var reasonsAdapter: DeleteReasonsAdapter? = null
    /**
     * The same list instance is passed to the adapter and to presenter.setReasons, so items
     * appended in showReasons are the ones the presenter later receives.
     */
    private val reasons: ArrayList<DeleteReason> = arrayListOf()

    private var isReasonsFetch: Boolean = false


    override fun setPresenter(presenter: DeleteReasonContract.DeleteReasonPresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): DeleteReasonContract.DeleteReasonPresenter? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any `binding?.` use below, or those calls silently do nothing.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_account)

        val dataRepository = DataRepositoryImpl(
            NetworkServiceImpl.factory.create(applicationContext),
            LocalDataSourceImpl.FACTORY.create(
                RequestParams(),
                MtsDatabase.getDatabase(this@DeleteAccountActivity)
            ),
            SharedPrefsStore.factory.create(this@DeleteAccountActivity)
        )

        // The presenter is created with this view and must be set before onDone runs at the end of
        // onCreate.
        setPresenter(
            DeleteAccountPresenter(
                this,
                dataRepository
            )
        )
        binding?.clickHandler = this
        val contentLayout = binding?.contentLayout
        if (contentLayout != null) {
            // Hide the bottom buttons while the soft keyboard takes up the screen
            contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Runs on every layout pass. With a 2000 px root and a visible frame bottom of
                // 1400, the keypad height is 600, which exceeds 300 (15%), so the buttons are
                // hidden. At a bottom of 1900 the height is 100, so they are shown again.
                override fun onGlobalLayout() {
                    val r = Rect()
                    contentLayout.getWindowVisibleDisplayFrame(r)
                    val screenHeight: Int = contentLayout.rootView.height
                    val keypadHeight: Int = screenHeight - r.bottom
                    if (keypadHeight.toDouble() > screenHeight * 0.15) {
                        binding?.bottomButtonsLayout?.visibility = View.GONE
                    } else {
                        binding?.bottomButtonsLayout?.visibility = View.VISIBLE
                    }
                }
            })
        }
        binding?.reasonsList?.layoutManager = LinearLayoutManager(
            this@DeleteAccountActivity,
            LinearLayoutManager.VERTICAL,
            false
        )
        // The adapter is attached before onDone so that showReasons finds a non-null adapter if
        // the presenter replies during that call.
        reasonsAdapter = DeleteReasonsAdapter(reasons)
        binding?.reasonsList?.adapter = reasonsAdapter
        // Called last, after the presenter, adapter and list are all in place.
        presenter?.onDone()
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, and that id, like any unlisted id, matches no branch.
        when (v?.id) {
            R.id.btnDeleteAccountYes -> {
                // Hands over the whole current list, including whatever selection state the
                // adapter has set on its items.
                presenter?.setReasons(reasons)
            }
            R.id.btnDeleteAccountNo -> {
                presenter?.submitDeletion()
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    /**
     * Each true call creates a new dialog and overwrites the stored reference. A false call
     * dismisses only the most recently stored dialog.
     */
    override fun setButtonsEnabled(showProgress: Boolean, isReasonsFetch: Boolean) {
        if (showProgress) {
            progressDialog = AppUtils.showProgressDialog(this,
                getString(if (isReasonsFetch) R.string.loading else R.string.loading_delete_account))
        } else {
            AppUtils.dismissDialog(progressDialog)
        }
    }

    override fun showProgress(showProgress: Boolean) {
        // INVISIBLE keeps the layout's space, so the screen doesn't shift while content is hidden.
        binding?.contentLayout?.visibility = (if (showProgress) View.VISIBLE else View.INVISIBLE)
    }

    override fun showReasons(response: DeleteReasonsResponse) {
        // Nothing happens if the response data or its reasons are null.
        response.data?.reasons?.let {
            // Items are appended, not replaced, so repeated calls accumulate entries.
            reasons.addAll(it)
            // Only the first item gets the header, and only when there are at least two items. A
            // single reason shows no header.
            if (reasons.size > 1) {
                reasons[0].showHeader = true
            }
            reasonsAdapter?.setReasons(reasons)
        }
    }

    override fun setSubmitEnabled(isReasonsFetch: Boolean) {
        this.isReasonsFetch = isReasonsFetch
        // The tag is "fetch_delete" when loading reasons failed and "on_delete" otherwise.
        // onWarning receives this tag back and uses it to choose the retry.
        showMessageDialog(
            getString(R.string.network_error_msg),
            if (isReasonsFetch) "fetch_delete" else "on_delete",
            this
        )
    }

    override fun onWarning(type: String) {
        // Without a connection, the same dialog is shown again with the same tag, so the retry
        // prompt repeats until the network is back.
        if (NetworkUtils.isNetworkAvailable(this@DeleteAccountActivity)) {
            // Any type other than the two shown is ignored.
            when (type) {
                "on_delete" -> {
                    presenter?.setReasons(reasons)
                }
                "fetch_delete" -> {
                    presenter?.loadReasons()
                }

            }
        } else {
            showMessageDialog(getString(R.string.network_error_msg), type, this)
        }
    }

    override fun showError(errorMsg: String?) {
        // A null message falls back to the generic unexpected-error text.
        AlertDialogHelper.showAlert(
            this,
            getString(R.string.general_alert_title),
            errorMsg ?: getString(R.string.unexpected_error),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {
                    //no need to notify
                }

            })
    }

    override fun showMessage(message: String?) {
        AlertDialogHelper.showAlert(this,
            getString(R.string.general_alert_title),
            message ?: getString(R.string.unexpected_error),
            getString(R.string.ok),
            object :
                AlertCallback {
                override fun onConfirm() {
                }

            })
    }

    override fun onDismiss() {
        // Confirming is the only way this alert leads anywhere. It opens login with a flag marking
        // the mismatch.
        AlertDialogHelper.showAlert(this,
            getString(R.string.general_alert_title),
            getString(R.string.account_mismatch),
            getString(R.string.ok),
            object :
                AlertCallback {
                override fun onConfirm() {
                    navigateToLogin()
                }

            })
    }

    private fun navigateToLogin() {
        val intent = Intent(this@DeleteAccountActivity, LoginActivity::class.java)
        // These flags clear the existing task, so the user can't navigate back into this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("is_account_mismatch", true)
        startActivity(intent)
    }

    override fun showDeleteResult(response: BaseResponse) {
        // The service is stopped before the alert appears, so it stops even if the user never
        // confirms.
        stopTripService()
        AlertDialogHelper.showAlert(this,
            getString(R.string.good_bye),
            response.displayMessage ?: getString(R.string.account_delete_message),
            getString(R.string.done),
            object :
                AlertCallback {
                override fun onConfirm() {
                    navigateHome()
                }
            })
    }

    private fun stopTripService() {
        val intent = Intent(this@DeleteAccountActivity, TripLocationUpdateService::class.java)
        // The service is sent a start command carrying this action string rather than being
        // stopped with stopService.
        intent.action = "ACTION_STOP_FOREGROUND_SERVICE"
        startService(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun navigateHome() {
        val intent = Intent(this@DeleteAccountActivity, HomeActivity::class.java)
        // Clears the task and opens home on the trip planner tab, then finishes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("home_tab_launch", BottomNavigationPosition.TRIP_PLANNER)
        startActivity(intent)
        finish()
    }

    override fun hideReasons() {
        // Only informs the user. Confirming leaves the screen unchanged.
        AlertDialogHelper.showAlert(this@DeleteAccountActivity,
            getString(R.string.general_alert_title),
            getString(R.string.delete_reason_mandatory),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {
                }
            })
    }

    override fun showNoReasons() {
        // Same as above, with the feedback-required message.
        AlertDialogHelper.showAlert(this@DeleteAccountActivity,
            getString(R.string.general_alert_title),
            getString(R.string.feedback_mandatory_msg),
            getString(R.string.ok),
            object :
                AlertCallback {
                override fun onConfirm() {
                }
            })
    }

    override fun finishScreen() {
        // Reuses the back path, so closing the screen and pressing back both go through
        // super.onBackPressed and finish.
        onBackPressed()
    }

    companion object

}
