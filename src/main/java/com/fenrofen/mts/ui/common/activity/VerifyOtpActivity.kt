package com.fenrofen.mts.ui.common.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.AbstractChangePasswordBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.ResendSignUpOtpResponse
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.network.model.VerifyOtpRequest
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.contract.OtpContract
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.common.otp.OtpPresenter
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils

/**
 * Verifies the one-time code sent to "mobile_number" (sign-up and OTP login: launch_type
 * "Login Signup"; phone change: "Profile Update"), and resends it. "otp_number" is the code the
 * server returned, pre-filled into the four digit boxes. Login ends in HomeActivity (task cleared,
 * "home_tab_launch" forwarded); a phone change ends by closing this screen.
 */
class VerifyOtpActivity : BaseActivity(), View.OnClickListener, OtpContract.OtpView {

    private var presenter: OtpContract.OtpPresenter? = null
    private var binding: AbstractChangePasswordBinding? = null
    private var loadingDialog: AlertDialog? = null
    private var mobileNumber = ""
    private val digits: List<EditText> by lazy {
        binding.let { b -> listOfNotNull(b?.oldPasswordField, b?.newPasswordField, b?.confirmPasswordField, b?.emailField) }
    }

    override fun setPresenter(value: OtpContract.OtpPresenter?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_otp)
        binding?.setClickListener(this)
        mobileNumber = intent.getStringExtra("mobile_number") ?: ""
        setPresenter(OtpPresenter(this, intent.getStringExtra("launch_type") ?: "",
                DataRepositoryImpl(NetworkServiceImpl.create(applicationContext), null, SharedPrefsStore(this))))
        binding?.confirmPasswordLabel?.text = mobileNumber
        digits.forEachIndexed { index, field ->
            field.filters = arrayOf(InputFilter.LengthFilter(1))
            field.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == 1) digits.getOrNull(index + 1)?.requestFocus()
                    binding?.setEnabled(otp().length == digits.size)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        binding?.setEnabled(false)
        fillOtp(intent.getStringExtra("otp_number"))
    }

    private fun otp() = digits.joinToString("") { it.text?.toString() ?: "" }

    private fun fillOtp(otp: String?) {
        if (otp == null || otp.length != digits.size) return
        digits.forEachIndexed { index, field -> field.setText(otp.substring(index, index + 1)) }
    }

    private fun verify() {
        presenter?.verifyOtp(VerifyOtpRequest().apply {
            phone = mobileNumber
            otp = otp()
        })
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.oldPasswordLayout -> onBackPressed()
            b.oldPasswordLabel -> presenter?.resendOtp(mobileNumber)
            b.titleText -> if (otp().length == digits.size) verify()
        }
    }

    /** Shows (true) or hides the progress dialog, with the message of the given string id. */
    override fun updateCountdown(shouldTick: Boolean, msgId: Int) {
        AppUtils.dismissDialog(loadingDialog)
        if (shouldTick) loadingDialog = AppUtils.showProgressDialog(this, getString(msgId))
    }

    /** The phone change was verified. */
    override fun hideProgress() {
        finish()
    }

    override fun showLoginSuccess(userLoginResponse: UserLoginResponse?) {
        presenter?.setSubmitEnabled(false)
        val home = Intent(this, HomeActivity::class.java)
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.getSerializableExtra("home_tab_launch")?.let { home.putExtra("home_tab_launch", it) }
        startActivity(home)
        finish()
    }

    /** The account has a trip still being tracked: resume its location updates. */
    override fun showSignUpError(errorCode: String, errorMessage: String) {
        val service = Intent(this, TripLocationUpdateService::class.java)
        service.action = "ACTION_START_FOREGROUND_SERVICE"
        service.putExtra("my_trip_id", errorCode)
        service.putExtra("my_trip_id_sharable_link", errorMessage)
        startService(service)
    }

    override fun showResendOtpSuccess(response: ResendSignUpOtpResponse) {
        digits.forEach { it.setText("") }
        fillOtp(response.data?.otp)
        digits.firstOrNull { it.text.isNullOrEmpty() }?.requestFocus()
        response.displayMessage?.let { AppUtils.showToast(this, it) }
    }

    /** Connectivity failure: the network dialog; retry repeats the request named by the tag. */
    override fun showMessage(title: String?, message: String) {
        if (isFinishing) return
        showMessageDialog(title ?: getString(R.string.network_error_msg), message, object : WarningCallback {
            override fun onWarning(message: String) {
                if (message == "resend_otp") presenter?.resendOtp(mobileNumber) else verify()
            }
        })
    }

    override fun showError(errorMessage: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                errorMessage ?: getString(R.string.unexpected_error), getString(R.string.ok),
                object : AlertCallback { override fun onConfirm() {} })
    }

    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch),
                getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                startActivity(Intent(this@VerifyOtpActivity, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("is_account_mismatch", true))
            }
        })
    }
}
