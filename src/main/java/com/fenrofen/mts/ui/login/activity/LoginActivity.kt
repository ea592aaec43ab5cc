/*
 * Runs the login screen as the view half of a presenter pair: onCreate builds a DataRepositoryImpl
 * from the network service, local database source and shared preferences, and hands it to a
 * LoginPresenter together with this activity. Every edit to either field sends the current
 * username and password to the presenter through onLoginRetry, and the presenter answers through
 * view callbacks such as setSubmitEnabled and showErrorCode. Submitting validates through the
 * presenter before calling login, and a successful response routes to either password change or
 * home. The event bus is registered in onCreate and unregistered in onDestroy, so permission
 * results reach onPermissionResult only while the activity exists.
 */
package com.fenrofen.mts.ui.login.activity

import android.Manifest
import android.annotation.SuppressLint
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
import com.fenrofen.mts.binding.ActivityLoginBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.UserLoginRequest
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.mvp.UserLoginContract
import com.fenrofen.mts.ui.login.presenter.LoginPresenter
import com.fenrofen.mts.ui.more.activity.ChangePasswordActivity
import com.fenrofen.mts.ui.register.activity.RegisterActivity
import com.fenrofen.mts.ui.ridersafety.service.TripLocationUpdateService
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.RequestParams

/**
 * Acts as the click, focus and warning-dialog listener for its own views, so every handler below
 * switches on view ids or callback types.
 */
class LoginActivity : BaseActivity(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    WarningCallback,
    UserLoginContract.UserLoginView {

    /**
     * Stays null until onCreate inflates the layout, which is why every view access goes through a
     * safe call.
     */
    private var binding: ActivityLoginBinding? = null
    /**
     * Assigned in onCreate through setPresenter; every presenter call is a safe call.
     */
    private var presenter: UserLoginContract.UserLoginPresenter? = null
    /**
     * Holds the last dialog shown by showProgress so that a later showProgress(false) can dismiss
     * it.
     */
    private var loadingDialog: AlertDialog? = null

    override fun setPresenter(presenter: UserLoginContract.UserLoginPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding?.clickListener = this

        val apiService = NetworkServiceImpl.factory.create(applicationContext)
        val localDataSource =
            LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this))
        val preferenceStore = SharedPrefsStore.factory.create(this)
        val dataRepository = DataRepositoryImpl(apiService, localDataSource, preferenceStore)

        setPresenter(LoginPresenter(this, dataRepository))

        initInputs()

        // The helper is replaced only when ensurePermissionHelper returns non-null, so an existing
        // helper is kept otherwise.
        ensurePermissionHelper()?.let { permissionHelper = it }
        // Registration is required for the @Subscribe method below to receive
        // OnPermissionCheckResult events.
        eventBus.register(this)
        // Submit starts disabled and is enabled only when the presenter calls
        // setSubmitEnabled(true) after fields change.
        setSubmitEnabled(false)

        // Keep the form scrolled into view when the layout changes (e.g. keyboard shown)
        binding?.scrollView?.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding?.scrollView?.top?.let {
                binding?.scrollView?.scrollTo(0, it)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initInputs() {
        // Both fields share one watcher, so an edit in either rebuilds the request from both
        // fields.
        binding?.usernameInput?.addTextChangedListener(loginTextWatcher)
        binding?.passwordInput?.addTextChangedListener(loginTextWatcher)

        // Assigning filters replaces any set in the layout; usernames are capped at 50 characters,
        // while passwords get only the emoji filter and no length cap.
        binding?.usernameInput?.filters =
            arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        binding?.passwordInput?.filters = arrayOf(EmojiInputFilter())

        binding?.usernameInput?.onFocusChangeListener = this
        binding?.passwordInput?.onFocusChangeListener = this
    }

    /**
     * hasFocus is ignored, so the tint follows whichever field last gained or lost focus: the
     * username case gives the password icon one colour and the username icon the other, and the
     * password case swaps them.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.username -> {
                binding?.passwordIcon?.apply {
                    setImageDrawable(drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@LoginActivity, R.color.color_181746)) })
                }
                binding?.usernameIcon?.apply {
                    setImageDrawable(drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@LoginActivity, R.color.color_747490)) })
                }
            }
            R.id.password -> {
                binding?.passwordIcon?.apply {
                    setImageDrawable(drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@LoginActivity, R.color.color_747490)) })
                }
                binding?.usernameIcon?.apply {
                    setImageDrawable(drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@LoginActivity, R.color.color_181746)) })
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * The button background is re-tinted with one of two colour resources, so the enabled state is
     * shown visually as well as through isEnabled.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        binding?.submitButton?.apply {
            isEnabled = enabled
            background = background?.let {
                AppUtils.tintDrawable(it,
                    ContextCompat.getColor(
                        this@LoginActivity,
                        if (enabled) R.color.color_e72b22 else R.color.color_c4c4d0
                    )
                )
            }
        }
    }

    /**
     * Runs on every start, so the location permissions are checked again each time the screen
     * becomes visible, using request code 105.
     */
    override fun onStart() {
        super.onStart()
        permissionHelper?.permissionCheck(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 105
        )
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only events with caller 105 match, the request code passed in onStart.
        if (event.caller == 105)
            event.permissionStatus
    }

    override fun showProgress(show: Boolean) {
        if (show)
            loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        else
            AppUtils.dismissDialog(loadingDialog)
    }

    /**
     * errorCode is matched against the field view ids; a null stringId yields a null message,
     * which is written to the layout's error as is.
     */
    override fun showErrorCode(errorCode: Int, stringId: Int?) {
        val errorMsg = if (stringId != null) getString(stringId) else null
        when (errorCode) {
            R.id.username -> binding?.usernameLayout?.error = errorMsg
            R.id.password -> binding?.passwordLayout?.error = errorMsg
        }
    }

    /**
     * The network dialogs pass this activity as their callback, so the warning action retries
     * submitLogin when a connection exists and shows the same dialog again otherwise.
     */
    override fun onWarning(type: String) {
        if (NetworkUtils.isNetworkAvailable(this@LoginActivity)) {
            submitLogin()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this)
        }
    }

    /**
     * A null message falls back to the unexpected error text; the OK listener takes no action.
     */
    override fun showMessage(msg: String?) {
        AlertDialogHelper.showAlert(
            this,
            getString(R.string.general_alert_title),
            msg ?: getString(R.string.unexpected_error),
            getString(R.string.ok), LoginDialogListener()
        )
    }

    /**
     * msg is ignored; every failure shows the generic network error dialog with this activity as
     * the retry callback.
     */
    override fun showFailure(msg: String?) {
        showMessageDialog(getString(R.string.network_error_msg), "", this)
    }

    override fun showLoginSuccess(response: UserLoginResponse) {
        // The comparison with 1 is false when data or userData is null, so such responses go to
        // home.
        presenter?.onEnabledChanged(false)
        if (response.data?.userData?.systemGeneratedPassword == 1) {
            openChangePassword()
        } else {
            openHome()
        }
    }

    /**
     * Starts TripLocationUpdateService with the foreground action and both trip values as extras,
     * using the keys "my_trip_id" and "my_trip_id_sharable_link".
     */
    override fun showFieldError(myTripId: String, myTripSharableLink: String) {
        val foregroundService = Intent(this, TripLocationUpdateService::class.java)
        foregroundService.action = "ACTION_START_FOREGROUND_SERVICE"
        foregroundService.putExtra("my_trip_id", myTripId)
        foregroundService.putExtra("my_trip_id_sharable_link", myTripSharableLink)
        startService(foregroundService)
    }

    private fun openChangePassword() {
        val intent = Intent(this, ChangePasswordActivity::class.java)
        // Passes the password as typed, read from the field at success time, to the change
        // password screen.
        intent.putExtra("is_generated_password", true)
        intent.putExtra(
            "generated_password",
            binding?.passwordInput?.text?.toString()
        )
        startActivity(intent)
        finish()
    }

    private fun openHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // Clearing the task makes home the only activity in a new task, so Back cannot return to
        // login.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        copyHomeTabExtra(intent)
        startActivity(intent)
        finish()
    }

    override fun onDismiss() {
        //Do nothing
    }

    /**
     * Forwards the incoming "home_tab_launch" extra only when the launching intent carried one.
     */
    private fun copyHomeTabExtra(intent: Intent) {
        val tab = this@LoginActivity.intent.getSerializableExtra("home_tab_launch")
        if (tab != null)
            intent.putExtra("home_tab_launch", tab)
    }

    private fun openRegister() {
        val intent = Intent(this, RegisterActivity::class.java)
        copyHomeTabExtra(intent)
        startActivity(intent)
        finish()
    }

    /**
     * Unlike register, this does not call finish, so Back from the OTP screen returns here.
     */
    private fun openLoginWithOtp() {
        val intent = Intent(this, LoginWithOTPActivity::class.java)
        copyHomeTabExtra(intent)
        startActivity(intent)
    }

    private fun openForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    /**
     * Reads both fields at click time; login is called only when the presenter's isValid returns
     * exactly true, so a null presenter sends nothing.
     */
    private fun submitLogin() {
        val loginRequest = UserLoginRequest()
        loginRequest.password = binding?.passwordInput?.text?.toString()
        loginRequest.username = binding?.usernameInput?.text?.toString()
        if (presenter?.isValid(loginRequest) == true) {
            presenter?.login(loginRequest)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.submit -> submitLogin()
            R.id.forgot_pass -> openForgotPassword()
            R.id.new_user -> openRegister()
            R.id.skip -> skipLogin()
            R.id.sign_in_otp -> openLoginWithOtp()
        }
    }

    /**
     * On an account mismatch the user is sent to home; otherwise the presenter is told remember
     * false and enabled true, and the activity closes back to its caller.
     */
    private fun skipLogin() {
        if (intent.getBooleanExtra("is_account_mismatch", false)) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else {
            presenter?.onRememberChanged(false)
            presenter?.onEnabledChanged(true)
            finish()
        }
    }

    class LoginDialogListener : AlertCallback {
        override fun onConfirm() {
            //Handle nothing
        }
    }

    /**
     * Initialised during construction, before onCreate, so initInputs can attach it; only
     * afterTextChanged does any work.
     */
    private val loginTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val loginRequest = UserLoginRequest()
            loginRequest.password = binding?.passwordInput?.text?.toString()
            loginRequest.username = binding?.usernameInput?.text?.toString()
            presenter?.onLoginRetry(loginRequest)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

}
