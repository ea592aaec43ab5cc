/*
 * This screen collects a mobile number and submits it through a ForgotPasswordPresenter, which
 * onCreate builds over a repository made from the network and local data sources. Every text edit
 * sends the whole field to the presenter's onEmailChanged, and the presenter answers through
 * setSubmitEnabled. A submit reaches the presenter only when isValidEmail accepts the number. The
 * presenter reports back through showProgress, showResponse, whose OK button closes the screen,
 * and showFailure. showMessage and onWarning both retry the submit when the network is up. When it
 * is down, they show the network error dialog with this activity as its callback, so each
 * dismissal checks again.
 */
package com.fenrofen.mts.ui.login.activity

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.MobileInputBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.login.mvp.LoginContract
import com.fenrofen.mts.ui.login.presenter.ForgotPasswordPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.RequestParams
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener, WarningCallback, LoginContract.LoginView {

    /**
     * The presenter is nullable, and every use goes through ?.let, so events that arrive before
     * onCreate does its wiring do nothing.
     */
    private var presenter: LoginContract.LoginPresenter? = null
        private set
    private var binding: MobileInputBinding? = null
    private var progressDialog: android.support.v7.app.AlertDialog? = null
    private val inputWatcher = object : TextWatcher {
        // The watcher reads the field again instead of using s, so the presenter always gets the
        // full current text.
        override fun afterTextChanged(s: Editable?) {
            presenter?.let {
                val mobile = binding?.mobileInput?.text?.toString() ?: ""
                it.onEmailChanged(mobile)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    override fun setPresenter(presenter: LoginContract.LoginPresenter?) {
        this.presenter = presenter
    }

    /**
     * Initialization of variables and resources
     *
     * @param savedInstanceState previous state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password)
        // The binding routes clicks to this activity, and onClick dispatches them by view id.
        binding?.setOnClickListener(this)

        val apiService = NetworkServiceImpl.factory.create(applicationContext)
        val localDataSource = LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this))
        val dataManager = DataRepositoryImpl(apiService, localDataSource, null)
        setPresenter(ForgotPasswordPresenter(this as LoginContract.LoginView, dataManager))

        binding?.mobileInput?.addTextChangedListener(inputWatcher)
        // Input is capped at 50 characters, and EmojiInputFilter is applied as well.
        binding?.mobileInput?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50), EmojiInputFilter())
    }

    override fun setSubmitEnabled(enabled: Boolean) {
        // The flag goes into the binding's error variable. The icon is then tinted color_181746
        // when the flag is true and color_747490 when it is false.
        binding?.error = enabled
        if (enabled) {
            binding?.mobileIcon?.setImageDrawable(
                    binding?.mobileIcon?.drawable?.let {
                        AppUtils.tintDrawable(it, ContextCompat.getColor(this, R.color.color_181746))
                    }
            )
        } else {
            binding?.mobileIcon?.setImageDrawable(
                    binding?.mobileIcon?.drawable?.let {
                        AppUtils.tintDrawable(it, ContextCompat.getColor(this, R.color.color_747490))
                    }
            )
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // Each show replaces the stored dialog reference, so only the latest dialog is
            // dismissed on hide.
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            AppUtils.dismissDialog(progressDialog)
        }
    }

    override fun showResponse(response: BaseResponse) {
        // The alert shows the response's displayMessage, and confirming it finishes the activity.
        AlertDialogHelper.showAlert(
                context = this, title = getString(R.string.general_alert_title), message = response.displayMessage.toString(),
                positiveText = getString(R.string.ok),
                callback = object : AlertCallback {
                    override fun onConfirm() {
                        this@ForgotPasswordActivity.finish()
                    }
                }
        )
    }

    override fun showMessage(message: String?) {
        // Despite its name, this method retries the submit when the network is available instead
        // of displaying the message.
        if (NetworkUtils.isNetworkAvailable(this)) {
            submit()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this)
        }
    }

    override fun showFailure(message: String?) {
        AlertDialogHelper.showAlert(
                context = this, title = getString(R.string.general_alert_title), message = message ?: getString(R.string.unexpected_error),
                positiveText = getString(R.string.ok),
                callback = object : AlertCallback {
                    override fun onConfirm() {}
                }
        )
    }

    private fun submit() {
        val mobile = binding?.mobileInput?.text?.toString() ?: ""
        presenter?.let {
            // Invalid input is dropped silently here; any feedback must come from the presenter.
            if (it.isValidEmail(mobile)) {
                it.submitEmail(mobile)
            }
        }
    }

    override fun onWarning(type: String) {
        // This runs when the warning dialog calls back, and it repeats the network check, so the
        // dialog keeps returning until the device is online.
        if (NetworkUtils.isNetworkAvailable(this)) {
            submit()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.submit -> submit()
            R.id.ivBack -> onBackPressed()
        }
    }

    override fun onDismiss() {}
}
