package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractProfileBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.events.OnProfileUpdate
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.contracts.AccountContract
import com.fenrofen.mts.ui.more.presenter.EmailVerifyPresenter
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.ConfirmCallback
import com.fenrofen.mts.util.RequestParams
import com.squareup.otto.Subscribe

/**
 * The signed-in account (started by MoreFragment, no extras): name, phone and e-mail with their
 * verified marks; resend the e-mail verification link (actionLabel), edit the profile (titleLabel),
 * change the password (secondaryButton), sign out (primaryButton; with a trip being tracked, ending
 * it is confirmed first) and delete the account (tertiaryButton).
 */
class UserManagementActivity : BaseActivity(), View.OnClickListener, AccountContract.AccountView {

    private var presenter: AccountContract.AccountPresenter? = null
    private var binding: AbstractProfileBinding? = null
    private var loadingDialog: AlertDialog? = null

    override fun setPresenter(value: AccountContract.AccountPresenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_management)
        binding?.setClickListener(this)
        setPresenter(EmailVerifyPresenter(DataRepositoryImpl(NetworkServiceImpl.create(applicationContext),
                LocalDataSourceImpl.create(RequestParams(), MtsDatabase.getDatabase(this)), SharedPrefsStore(this)), this))
        eventBus.register(this)
        presenter?.onDone()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    @Subscribe
    fun onProfileUpdate(event: OnProfileUpdate) {
        presenter?.onDone()
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.closeIcon -> onBackPressed()
            b.actionLabel -> presenter?.onLanguageClicked()
            b.titleLabel -> presenter?.onProfileClicked()
            b.secondaryButton -> presenter?.loadAccount()
            b.primaryButton -> presenter?.onSignInClicked()
            b.tertiaryButton -> presenter?.logout()
        }
    }

    override fun showAccount(account: UserAccount) {
        binding?.nameLabel?.text = listOfNotNull(account.firstName, account.lastName).joinToString(" ")
        binding?.phoneLabel?.text = account.phone?.let { AppUtils.formatPhoneNumber(it) }
        binding?.emailLabel?.text = account.email
        binding?.editIcon?.visibility = if (account.phoneVerified == 1) View.VISIBLE else View.GONE
        showEmailVerified(account.emailVerified == 1, account.email.isNullOrEmpty())
    }

    private fun showEmailVerified(verified: Boolean, noEmail: Boolean) {
        binding?.emailDetailsLayout?.visibility = if (noEmail) View.GONE else View.VISIBLE
        binding?.infoIcon?.visibility = if (verified) View.VISIBLE else View.GONE
        binding?.actionLabel?.visibility = if (verified || noEmail) View.GONE else View.VISIBLE
    }

    /** Sign out pressed: with a trip being tracked, ending it is confirmed first. */
    override fun showProgress(show: Boolean) {
        if (!show) {
            presenter?.onSignOutClicked()
            return
        }
        AlertDialogHelper.showConfirm(this, getString(R.string.confirmation), getString(R.string.endtrip_confirmation_msg),
                getString(R.string.ok), getString(R.string.cancel), object : ConfirmCallback {
            override fun onConfirm() {
                presenter?.onSignOutClicked()
            }

            override fun onCancel() {}
        })
    }

    override fun setButtonsState(enabled: Boolean, visible: Boolean) {
        AppUtils.dismissDialog(loadingDialog)
        if (enabled) loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
    }

    /** Signed out: the stored data is cleared, so stop any trip tracking and go Home. */
    override fun showGuestOptions() {
        startService(Intent(this, TripLocationUpdateService::class.java).setAction("ACTION_STOP_FOREGROUND_SERVICE"))
        startActivity(Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    override fun showLoginPrompt() {
        startActivity(Intent(this, ChangePasswordActivity::class.java))
    }

    override fun showSignedOut() {
        startActivity(Intent(this, DeleteAccountActivity::class.java))
    }

    override fun showSignedIn() {
        startActivity(Intent(this, UpdateProfileActivity::class.java))
    }

    override fun showMessage(message: String?, visible: Boolean) {
        if (visible) showEmailVerified(true, false)
        message?.let { AppUtils.showToast(this, it) }
    }

    override fun showToast(message: String?) {
        AppUtils.showToast(this, message ?: getString(R.string.network_error_msg))
    }

    override fun showError(message: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error), getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
                getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                startActivity(Intent(this@UserManagementActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("is_account_mismatch", true))
            }
        })
    }
}
