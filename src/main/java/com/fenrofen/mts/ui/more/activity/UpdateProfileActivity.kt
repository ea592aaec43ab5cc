/*
 * Shows and edits the signed-in user's profile, then submits the changes through a presenter and
 * reacts to what the presenter reports back. onCreate inflates the bound layout, attaches the
 * shared text watcher, input filters and focus listeners, builds the presenter over network,
 * database and preference stores, registers on the event bus and calls presenter onDone. Edits and
 * focus loss feed per-field validation into the presenter, which answers through the RegisterView
 * callbacks that fill the form, show errors, toggle verification icons or leave the screen.
 * Submission starts from the update button, a permission result or a network-retry warning, and
 * all three build the request the same way.
 */
package com.fenrofen.mts.ui.more.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.LoginFormBaseBinding
import com.fenrofen.mts.data.db.FavoriteRepository
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.DataRepository
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.network.ApiService
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.UserAccount
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.prefs.PreferenceStore
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.activity.VerifyOtpActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.events.OnProfileUpdate
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.contracts.RegisterContract.RegisterPresenter
import com.fenrofen.mts.ui.more.contracts.RegisterContract.RegisterView
import com.fenrofen.mts.ui.more.presenter.ProfilePresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.RequestParams

@Suppress("DEPRECATION")
class UpdateProfileActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener,
    WarningCallback, RegisterView {

    /**
     * Stays null until onCreate inflates the layout, so every access goes through safe calls.
     */
    private var binding: LoginFormBaseBinding? = null
    /**
     * Assigned only through setPresenter; while it is null, every validation and submit call is
     * skipped.
     */
    private var presenter: RegisterPresenter? = null
    /**
     * Holds only the most recently shown dialog, so hiding dismisses that one alone.
     */
    private var progressDialog: AlertDialog? = null

    override fun setPresenter(presenter: RegisterPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupInputFields, which reads the fields from this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_update_profile)
        binding?.clickListener = this

        setupInputFields()

        val dataRepository: DataRepository = DataRepositoryImpl(
            NetworkServiceImpl.factory.create(applicationContext) as ApiService,
            LocalDataSourceImpl.FACTORY.create(
                RequestParams(),
                MtsDatabase.getDatabase(this)
            ) as FavoriteRepository,
            SharedPrefsStore.factory.create(this) as PreferenceStore?
        )
        // Listeners are already attached here, but they reach the presenter through safe calls, so
        // a text change before this line is ignored.
        setPresenter(ProfilePresenter(this, dataRepository))
        // The returned helper replaces the inherited one only when non-null; otherwise the
        // existing value is kept.
        val permissionHelper = ensurePermissionHelper()
        if (permissionHelper != null) {
            this.permissionHelper = permissionHelper
        }
        eventBus.register(this)
        // Runs after event-bus registration, so events posted in response can already reach this
        // activity's subscribers.
        presenter?.onDone()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate.
        eventBus.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Only events whose caller equals 108 trigger a submit; all others are ignored.
        if (event.caller == 108) {
            submitProfile()
        }
    }

    /**
     * One watcher is shared by all four inputs, so afterTextChanged must first work out which
     * field changed.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // If two Editables report the same hash code, only the earliest matching branch runs; a
        // null Editable matches no branch.
        override fun afterTextChanged(s: Editable?) {
            // The changed field is found by comparing the hash code of its Editable
            when (s?.hashCode()) {
                binding?.passwordInput?.text?.hashCode() ->
                    presenter?.validatePassword(
                        binding?.passwordInput?.text?.trim()?.toString() ?: ""
                    )

                binding?.phoneInput?.text?.hashCode() ->
                    presenter?.validatePhone(
                        binding?.phoneInput?.text?.trim()?.toString() ?: ""
                    )

                // Editing the email also hides both email verification indicators until the
                // presenter reports a state again.
                binding?.emailInput?.text?.hashCode() -> {
                    presenter?.validateEmail(
                        binding?.emailInput?.text?.trim()?.toString() ?: ""
                    )
                    binding?.showPasswordIcon?.visibility = View.GONE
                    binding?.footerLabel?.visibility = View.GONE
                }

                // The phone-verified icon is hidden on every edit, but validation is skipped while
                // the trimmed text is empty.
                binding?.codeInput?.text?.hashCode() -> {
                    binding?.eyeIcon?.visibility = View.GONE
                    if (!binding?.codeInput?.text?.trim().isNullOrEmpty()) {
                        presenter?.validateZip(
                            binding?.codeInput?.text?.toString() ?: ""
                        )
                    }
                }
            }
            // Runs after every change, including when no branch matched.
            presenter?.cancelRegistration()
        }
    }

    private fun setupInputFields() {
        binding?.passwordInput?.addTextChangedListener(textWatcher)
        binding?.phoneInput?.addTextChangedListener(textWatcher)
        binding?.emailInput?.addTextChangedListener(textWatcher)
        binding?.codeInput?.addTextChangedListener(textWatcher)

        // Assigning filters replaces any set in the layout; codeInput gets no length limit, only
        // the emoji filter.
        binding?.passwordInput?.filters = arrayOf(InputFilter.LengthFilter(25), EmojiInputFilter())
        binding?.phoneInput?.filters = arrayOf(InputFilter.LengthFilter(25), EmojiInputFilter())
        binding?.emailInput?.filters = arrayOf(InputFilter.LengthFilter(50), EmojiInputFilter())
        binding?.codeInput?.filters = arrayOf(EmojiInputFilter())

        binding?.passwordInput?.onFocusChangeListener = this
        binding?.phoneInput?.onFocusChangeListener = this
        binding?.emailInput?.onFocusChangeListener = this
        binding?.codeInput?.onFocusChangeListener = this
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            // A second show before a hide overwrites this reference.
            progressDialog =
                AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            AppUtils.dismissDialog(progressDialog)
        }
    }

    /**
     * passwordInput receives firstName, phoneInput lastName, emailInput email and codeInput phone;
     * submitProfile reads them back in the same pairing.
     */
    override fun showAccount(userAccount: UserAccount) {
        binding?.passwordInput?.setText(userAccount.firstName)
        binding?.phoneInput?.setText(userAccount.lastName)
        binding?.emailInput?.setText(userAccount.email)
        binding?.codeInput?.setText(userAccount.phone)
        // With an empty or null email, or a null emailVerified, both email indicators keep their
        // current visibility; 1 shows the icon and any other value shows the footer.
        if (!userAccount.email.isNullOrEmpty()) {
            userAccount.emailVerified?.let {
                if (it == 1) {
                    binding?.showPasswordIcon?.visibility = View.VISIBLE
                    binding?.footerLabel?.visibility = View.GONE
                } else {
                    binding?.showPasswordIcon?.visibility = View.GONE
                    binding?.footerLabel?.visibility = View.VISIBLE
                }
            }
        }
        // A null phoneVerified leaves eyeIcon unchanged.
        userAccount.phoneVerified?.let {
            binding?.eyeIcon?.visibility = if (it == 1) View.VISIBLE else View.GONE
        }
    }

    override fun showRegisterError(errorType: Int, messageId: Int?) {
        // errorType is matched against view ids; a null messageId sets error to null, and an
        // unmatched id changes nothing.
        when (errorType) {
            R.id.firstname -> binding?.passwordLayout?.error = messageId?.let { getString(it) }
            R.id.lastname -> binding?.phoneLayout?.error = messageId?.let { getString(it) }
            R.id.email -> binding?.emailLayout?.error = messageId?.let { getString(it) }
            R.id.phone -> binding?.codeLayout?.error = messageId?.let { getString(it) }
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        binding?.setEnabled(enabled)
    }

    /**
     * Blur validates the untrimmed text, unlike the watcher, which trims, and sets the dimmer
     * tint; gaining focus only sets the focus tint.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.firstname -> {
                if (!hasFocus) {
                    presenter?.validatePassword(
                        binding?.passwordInput?.text?.toString() ?: ""
                    )
                    binding?.passwordIcon?.tintIcon(R.color.color_747490)
                } else {
                    binding?.passwordIcon?.tintIcon(R.color.color_181746)
                }
            }

            R.id.lastname -> {
                if (!hasFocus) {
                    presenter?.validatePhone(
                        binding?.phoneInput?.text?.toString() ?: ""
                    )
                    binding?.phoneClearIcon?.tintIcon(R.color.color_747490)
                } else {
                    binding?.phoneClearIcon?.tintIcon(R.color.color_181746)
                }
            }

            R.id.email -> {
                if (!hasFocus) {
                    presenter?.validateEmail(
                        binding?.emailInput?.text?.toString() ?: ""
                    )
                    binding?.emailClearIcon?.tintIcon(R.color.color_747490)
                } else {
                    binding?.emailClearIcon?.tintIcon(R.color.color_181746)
                }
            }

            R.id.phone -> {
                if (!hasFocus) {
                    presenter?.validateZip(
                        binding?.codeInput?.text?.toString() ?: ""
                    )
                    binding?.codeClearIcon?.tintIcon(R.color.color_747490)
                } else {
                    binding?.codeClearIcon?.tintIcon(R.color.color_181746)
                }
            }
        }
    }

    /**
     * A null drawable makes setImageDrawable receive null, clearing the icon.
     */
    private fun AppCompatImageView.tintIcon(@ColorRes id: Int) {
        val icon = drawable
        val coloredDrawable = icon?.let {
            AppUtils.tintDrawable(it, ContextCompat.getColor(this@UpdateProfileActivity, id))
        }
        setImageDrawable(coloredDrawable)
    }

    /**
     * A null message falls back to the unexpected-error string; confirming does nothing beyond
     * closing.
     */
    override fun showError(msg: String?) {
        AlertDialogHelper.showAlert(
            this@UpdateProfileActivity,
            getString(R.string.general_alert_title),
            msg ?: getString(R.string.unexpected_error),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {}
            })
    }

    /**
     * msg is ignored; the network-error text is always shown, with this activity passed as the
     * dialog's third argument.
     */
    override fun showToast(msg: String?) {
        val strMessage = getString(R.string.network_error_msg)
        showMessageDialog(strMessage, "", this@UpdateProfileActivity)
    }

    /**
     * Retries the submit when a network is available; otherwise it shows the same network dialog
     * again, so the retry can repeat.
     */
    override fun onWarning(type: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            submitProfile()
        } else {
            val strMessage = getString(R.string.network_error_msg)
            showMessageDialog(strMessage, "", this@UpdateProfileActivity)
        }
    }

    /**
     * Confirming opens LoginActivity in a new task with the existing task cleared, flagged with
     * is_account_mismatch set to true.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(
            this@UpdateProfileActivity,
            getString(R.string.general_alert_title),
            getString(R.string.account_mismatch),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {
                    val intent = Intent(this@UpdateProfileActivity, LoginActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                or Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    intent.putExtra("is_account_mismatch", true)
                    startActivity(intent)
                }
            })
    }

    /**
     * The account, possibly null, is posted before finish; the toast appears only when isEmail is
     * true and displayMessage is non-null.
     */
    override fun showRegisterResult(response: BaseResponse, account: UserAccount?, isEmail: Boolean) {
        EventBus.getInstance().post(OnProfileUpdate(account))
        if (isEmail) {
            response.displayMessage?.let {
                AppUtils.showToast(this@UpdateProfileActivity, it)
            }
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login -> {
                // Unlike onDismiss, this launch sets no flags, so earlier activities in the task
                // stay.
                val loginIntent = Intent(this@UpdateProfileActivity, LoginActivity::class.java)
                startActivity(loginIntent)
                finish()
            }

            R.id.btnUpdate -> {
                submitProfile()
            }

            R.id.tvVerifyEmail -> {
                presenter?.resetForm()
            }

            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * Sends the raw, untrimmed text; when binding is null, every request field is null.
     */
    private fun submitProfile() {
        val userRegisterRequest = UserRegisterRequest().apply {
            email = binding?.emailInput?.text?.toString()
            firstName = binding?.passwordInput?.text?.toString()
            lastName = binding?.phoneInput?.text?.toString()
            phone = binding?.codeInput?.text?.toString()
        }
        presenter?.registerUser(userRegisterRequest)
    }

    /**
     * Toggles the same two email indicators as showAccount, then toasts the state or the fallback
     * text.
     */
    override fun showMessageState(state: String?, isVerified: Boolean) {
        if (isVerified) {
            binding?.footerLabel?.visibility = View.GONE
            binding?.showPasswordIcon?.visibility = View.VISIBLE
        } else {
            binding?.footerLabel?.visibility = View.VISIBLE
            binding?.showPasswordIcon?.visibility = View.GONE
        }
        AppUtils.showToast(
            this@UpdateProfileActivity,
            state ?: getString(R.string.unexpected_error)
        )
    }

    /**
     * Passes the phone and otp to the verification screen, then finishes, so going back from there
     * does not return to this form.
     */
    override fun showAccountWithMessage(userAccount: UserAccount, otp: String) {
        val verifyPhoneIntent = Intent(this@UpdateProfileActivity, VerifyOtpActivity::class.java)
        verifyPhoneIntent.putExtra("mobile_number", userAccount.phone)
        verifyPhoneIntent.putExtra("otp_number", otp)
        verifyPhoneIntent.putExtra(
            "launch_type",
            "Profile Update"
        )
        startActivity(verifyPhoneIntent)
        finish()
    }
}
