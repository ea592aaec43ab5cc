/*
 * Collects a mobile number of up to 10 characters and requests an OTP for it, then opens
 * VerifyOtpActivity with the number and the returned code. onCreate sets up the data binding,
 * builds a ResendOtpPresenter over a DataRepositoryImpl and registers on the event bus. Each text
 * change goes to the presenter, which answers through showProgress to restyle the field. A
 * request_otp click, a warning retry or a permission result with caller 107 all lead to
 * requestOtp. The presenter reports back through showLoading, showResendResult, showFailure,
 * showMessage and showPhoneError, and onDestroy undoes the bus registration made in onCreate.
 */
package com.fenrofen.mts.ui.login.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.MobileBaseBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.activity.VerifyOtpActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.login.mvp.ResendOtpContract
import com.fenrofen.mts.ui.login.presenter.ResendOtpPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.RequestParams
import java.io.Serializable

class LoginWithOTPActivity : BaseActivity(), View.OnClickListener,
        WarningCallback , ResendOtpContract.ResendOtpView {

    /**
     * Set only through setPresenter and null until onCreate runs; every use goes through ?.let, so
     * calls made before then do nothing.
     */
    private var presenter: ResendOtpContract.ResendOtpPresenter? = null
        private set
    private var binding: MobileBaseBinding? = null
    /**
     * Holds the dialog from the latest showLoading(true) so that showLoading(false) can dismiss
     * it; each show overwrites the reference.
     */
    private var loadingDialog: AlertDialog? = null

    override fun setPresenter(presenter: ResendOtpContract.ResendOtpPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_otp)
        binding?.setClickListener(this)

        setPresenter(ResendOtpPresenter(this,
                DataRepositoryImpl(NetworkServiceImpl.factory.create(applicationContext),
                        LocalDataSourceImpl.create(RequestParams(), MtsDatabase.getDatabase(this)),
                        SharedPrefsStore.create(this))))
        // Starts the field in its not-ready state, with hasError false and the icon tinted
        // color_747490, which is what onPhoneChanged reports for empty input.
        showProgress(false)

        // The helper is assigned only when ensurePermissionHelper returns non-null; otherwise
        // permissionHelper keeps its previous value.
        ensurePermissionHelper()?.let { permissionHelper = it }

        // Registration lets onPermissionResult receive events, and it must be paired with the
        // unregister in onDestroy.
        eventBus.register(this)

        // The 10-character cap matches the exact length ResendOtpPresenter.onPhoneChanged treats
        // as ready.
        binding?.etInput?.filters = arrayOf(InputFilter.LengthFilter(10),
                EmojiInputFilter())
        // otpTextWatcher is a property initialised at construction, so it already exists here even
        // though it is declared last.
        binding?.etInput?.addTextChangedListener(otpTextWatcher)
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            val loadingMessage = getString(R.string.loading)
            loadingDialog = AppUtils.showProgressDialog(this, loadingMessage)

        } else {
            AppUtils.dismissDialog(loadingDialog)
        }
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }


    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only results tagged with caller 107 trigger the request, and events from other callers
        // are ignored.
        if (event.caller == 107) {
            requestOtp()
        }
    }

    override fun showMessage(message: String?) {
        showMessageDialog(getString(R.string.network_error_msg), "", this)
    }

    override fun showProgress(show: Boolean) {
        // The ready flag from the presenter drives both the error state and the tint. For example,
        // a 10-character entry gives true, so hasError becomes true and the icon turns
        // color_181746.
        binding?.setHasError(show)
        val icAuthenticationTokenColor: Int = if (show) R.color.color_181746 else R.color.color_747490

        // Update trailing icon tint
        binding?.ivTrailing?.let { ivTrailing ->
            ivTrailing.setImageDrawable(
                ivTrailing.drawable?.let {
                    // The tint is applied to the icon's current drawable; if ivTrailing has no
                    // drawable, null is set and the icon stays empty.
                    AppUtils.tintDrawable(it, ContextCompat.getColor(this, icAuthenticationTokenColor))
                }
            )
        }
    }

    override fun onWarning(type: String) {
        // Retries whatever the warning type is, but only with a network. Otherwise the network
        // dialog is shown again with this activity as callback, so its warning returns here.
        if (NetworkUtils.isNetworkAvailable(this@LoginWithOTPActivity)) {
            requestOtp()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this@LoginWithOTPActivity)
        }
    }

    override fun onDismiss() {
    }

    override fun showFailure(message: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error), getString(R.string.ok),
                object : AlertCallback {
                    override fun onConfirm() {
                    }

                })
    }

    override fun showResendResult(response: ResendSignUpOtpResponse) {
        val intent = Intent(this@LoginWithOTPActivity,
                VerifyOtpActivity::class.java)
        // Uses the raw, untrimmed field text, the same string requestOtp sent, and falls back to
        // empty strings when the field or the OTP is missing.
        intent.putExtra("mobile_number", binding?.etInput?.text?.toString()?: "")
        intent.putExtra("otp_number", response.data?.otp ?: "")
        // Carry the home tab launch extra over to the next screen
        val htl: Serializable? = getIntent().getSerializableExtra("home_tab_launch")
        // The extra is forwarded only when present, so the next screen sees no extra rather than a
        // null one.
        if (htl != null) intent.putExtra("home_tab_launch", htl)
        intent.putExtra("launch_type", "Login Signup")
        startActivity(intent)
    }

    override fun showPhoneError(messageRes: Int?) {
        // A null resource id clears the field error; otherwise the string is resolved and shown.
        binding?.tilInput?.error = messageRes?.let { getString(it)}
    }

    private inner class OtpTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Sends the trimmed text on every edit, and nothing happens while presenter is still
            // null.
            presenter?.let {
                val mobileText = binding?.etInput?.text?.trim()?.toString() ?: ""
                it.onPhoneChanged(mobileText)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.request_otp -> requestOtp()
            R.id.ivBack -> onBackPressed()
            else -> {}
        }
    }

    private fun requestOtp() {
        // Unlike the watcher, this sends untrimmed text. isValidPhone only rejects empty input, so
        // any non-empty text is sent.
        val phone = binding?.etInput?.text?.toString() ?: ""
        presenter?.let { if (it.isValidPhone(phone)) it.sendOtp(phone) }
    }

    private val otpTextWatcher = OtpTextWatcher()
}
