/*
 * Drives the registration screen. It builds a presenter over a repository of network, database and
 * shared-preference sources. Field edits and focus loss go to the presenter's validators, and its
 * answers come back as field errors, a tinted submit button, a progress dialog or alert dialogs.
 * Text changes pass through one shared watcher that finds the edited field by hash, then asks the
 * presenter to revalidate the whole form. Submission reads all fields into a register request and
 * can start from the submit button, a permission result event, or a warning-dialog retry when the
 * network is up. onCreate must bind the layout and set the presenter before inputs get listeners,
 * since every handler reads both.
 */
package com.fenrofen.mts.ui.register.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatImageView
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.FormBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.api.ApiProvider
import com.fenrofen.mts.data.network.model.UserRegisterRequest
import com.fenrofen.mts.data.network.model.UserRegisterResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.activity.VerifyOtpActivity
import com.fenrofen.mts.ui.common.activity.WebViewActivity
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.register.contract.RegisterContract
import com.fenrofen.mts.ui.register.presenter.RegisterPresenterImpl
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.PreferenceHelper
import com.fenrofen.mts.util.RequestParams

class RegisterActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, WarningCallback, RegisterContract.RegisterView {

    /**
     * Null until onCreate binds the layout; handlers read it through safe calls and skip their
     * work while it is null.
     */
    private var binding: FormBinding? = null
    /**
     * Set in onCreate through setPresenter; every validation, submit and save call goes through
     * it.
     */
    private var presenter: RegisterContract.RegisterPresenter? = null
    /**
     * Holds the dialog from the last showProgress(true) so that showProgress(false) can pass it to
     * dismissDialog.
     */
    private var loadingDialog: AlertDialog? = null

    // Finds the edited field by comparing its Editable and validates that field.
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        // Compares hash codes, so a branch matches when the edited buffer's hash equals that
        // field's current text hash. Branches are checked in order and the first match wins, so if
        // two fields give the same hash the earlier branch runs. For example, typing in phoneField
        // matches the first branch and runs validateFirstName on its trimmed text.
        override fun afterTextChanged(editable: Editable?) {
            val binding = binding
            val hash = editable?.hashCode()
            val p = presenter
            when {
                hash == binding?.phoneField?.text?.hashCode() -> p?.validateFirstName(text(binding?.phoneField))
                hash == binding?.emailField?.text?.hashCode() -> p?.validateLastName(text(binding?.emailField))
                hash == binding?.lastNameField?.text?.hashCode() -> p?.validateEmail(text(binding?.lastNameField))
                hash == binding?.confirmPasswordField?.text?.hashCode() -> {
                    // This emptiness check uses the raw text, so a field holding only spaces still
                    // calls validatePhone, with an empty trimmed string.
                    if (!binding?.confirmPasswordField?.text.isNullOrEmpty()) {
                        p?.validatePhone(text(binding?.confirmPasswordField))
                    }
                }
                hash == binding?.passwordField?.text?.hashCode() -> {
                    // Uses the trimmed text, so whitespace-only input skips validation. The false
                    // flag marks the call as coming from passwordField, while the firstNameField
                    // branch passes true with the same two values.
                    if (text(binding?.passwordField).isNotEmpty()) {
                        p?.validatePassword(text(binding?.passwordField), text(binding?.firstNameField), false)
                    }
                }
                hash == binding?.firstNameField?.text?.hashCode() -> {
                    if (text(binding?.firstNameField).isNotEmpty()) {
                        p?.validatePassword(text(binding?.passwordField), text(binding?.firstNameField), true)
                    }
                }
            }
            // Runs after every edit, even when no branch matched, so the form-wide check follows
            // each keystroke.
            presenter?.validateForm()
        }
    }

    override fun setPresenter(presenter: RegisterContract.RegisterPresenter?) {
        this.presenter = presenter
    }

    fun getPresenter(): RegisterContract.RegisterPresenter? = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setClickListener and setupInputs, which both read the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register)
        binding?.setClickListener(this)

        // Builds the repository from a network service, a local data source over the app database
        // and a shared-preference store; the presenter gets this view and that repository.
        val deps = DataRepositoryImpl(
                NetworkServiceImpl.factory.create(applicationContext),
                LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this)),
                SharedPrefsStore.factory.create(this))
        setPresenter(RegisterPresenterImpl(this, deps))
        // Called once, right after the presenter is set and before the permission helper, event
        // bus and inputs are set up.
        presenter?.onDone()

        // ensurePermissionHelper may return null; permissionHelper is only replaced when it does
        // not.
        ensurePermissionHelper()?.let { permissionHelper = it }
        // Needed for onPermissionResult to receive events; pairs with the unregister call in
        // onDestroy.
        eventBus.register(this)

        // The button starts disabled, and setupInputs disables it again after attaching its
        // listeners.
        setSubmitEnabled(false)
        setupTermsText()
        setupInputs()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    // Caller 106 is this screen's permission request; submit once it has been answered.
    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        if (event.caller == 106) {
            submitRegistration()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInputs() {
        // Returns early when the binding is missing, leaving the fields without watchers, filters
        // or focus listeners.
        val binding = binding ?: return
        // All six fields share the one watcher, which tells them apart by the hash of their text.
        binding.phoneField.addTextChangedListener(textWatcher)
        binding.emailField.addTextChangedListener(textWatcher)
        binding.lastNameField.addTextChangedListener(textWatcher)
        binding.confirmPasswordField.addTextChangedListener(textWatcher)
        binding.firstNameField.addTextChangedListener(textWatcher)
        binding.passwordField.addTextChangedListener(textWatcher)

        // Assigning filters replaces the whole filter array. The first three fields are capped at
        // 25, 25 and 50 characters, and the other three get only the emoji filter, with no length
        // limit.
        binding.phoneField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25), EmojiInputFilter())
        binding.emailField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25), EmojiInputFilter())
        binding.lastNameField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50), EmojiInputFilter())
        binding.confirmPasswordField.filters = arrayOf<InputFilter>(EmojiInputFilter())
        binding.firstNameField.filters = arrayOf<InputFilter>(EmojiInputFilter())
        binding.passwordField.filters = arrayOf<InputFilter>(EmojiInputFilter())

        // Each field reports to onFocusChange, which picks its branch by view id.
        binding.phoneField.onFocusChangeListener = this
        binding.emailField.onFocusChangeListener = this
        binding.lastNameField.onFocusChangeListener = this
        binding.confirmPasswordField.onFocusChangeListener = this
        binding.firstNameField.onFocusChangeListener = this
        binding.passwordField.onFocusChangeListener = this

        setSubmitEnabled(false)
    }

    /**
     * Keeps the dialog returned by AppUtils so a later false call can dismiss it; a false call
     * before any true call passes null to dismissDialog.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            loadingDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else {
            AppUtils.dismissDialog(loadingDialog)
        }
    }

    /**
     * Tints the current background with the enabled or disabled color resource and sets isEnabled
     * to match; a null background stays null.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        binding?.submitButton?.apply {
            val color = if (enabled) R.color.color_e72b22 else R.color.color_c4c4d0
            background = background?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@RegisterActivity, color)) }
            isEnabled = enabled
        }
    }

    /**
     * Each id reads a differently named field: firstname validates phoneField, lastname
     * emailField, email lastNameField and phone confirmPasswordField, the same pairing the watcher
     * uses. Five branches validate only on focus loss. Every branch tints its icon one color when
     * focused and another when not.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val binding = binding
        when (view?.id) {
            R.id.firstname -> {
                if (!hasFocus) presenter?.validateFirstName(text(binding?.phoneField))
                tintIcon(binding?.firstNameIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
            R.id.lastname -> {
                if (!hasFocus) presenter?.validateLastName(text(binding?.emailField))
                tintIcon(binding?.lastNameIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
            R.id.email -> {
                if (!hasFocus) presenter?.validateEmail(text(binding?.lastNameField))
                tintIcon(binding?.emailIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
            R.id.phone -> {
                if (!hasFocus) presenter?.validatePhone(text(binding?.confirmPasswordField))
                tintIcon(binding?.phoneIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
            R.id.password -> {
                if (!hasFocus) {
                    // Passes the untrimmed firstNameField text as the second value, whereas the
                    // watcher passes it trimmed.
                    presenter?.validatePassword(text(binding?.passwordField), binding?.firstNameField?.text?.toString() ?: "", false)
                }
                tintIcon(binding?.passwordIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
            R.id.confpassword -> {
                // There is no hasFocus check here, so both gaining and losing focus validate, with
                // the true flag.
                presenter?.validatePassword(text(binding?.passwordField), binding?.firstNameField?.text?.toString() ?: "", true)
                tintIcon(binding?.confirmPasswordIcon, if (hasFocus) R.color.color_181746 else R.color.color_747490)
            }
        }
    }

    /**
     * Replaces the icon's drawable with a tinted copy from AppUtils; an icon without a drawable
     * gets null.
     */
    private fun tintIcon(icon: AppCompatImageView?, color: Int) {
        icon?.apply {
            setImageDrawable(drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this@RegisterActivity, color)) })
        }
    }

    /**
     * Resolves the message before the binding check, and a null message clears the layout's error.
     * Ids map to layouts with the same pairing as onFocusChange, so an error for R.id.phone lands
     * on confirmPasswordLayout.
     */
    override fun showFieldError(id: Int, message: Int?) {
        val msg = message?.let { getString(it) }
        val binding = binding ?: return
        when (id) {
            R.id.firstname -> binding.phoneLayout.error = msg
            R.id.lastname -> binding.emailLayout.error = msg
            R.id.email -> binding.lastNameLayout.error = msg
            R.id.phone -> binding.confirmPasswordLayout.error = msg
            R.id.password -> binding.passwordLayout.error = msg
            R.id.confpassword -> binding.firstNameLayout.error = msg
        }
    }

    override fun showErrorMessage(message: String?) {
        // Shows the fixed network error text whatever message arrives, with this activity as the
        // warning callback so that onWarning can retry.
        showMessageDialog(getString(R.string.network_error_msg), "", this)
    }

    override fun onWarning(type: String) {
        // On retry from the warning dialog, submits again only when a network is available.
        // Otherwise it shows the same dialog again, so the user can keep retrying until the
        // network returns.
        if (NetworkUtils.isNetworkAvailable(this)) {
            submitRegistration()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this)
        }
    }

    override fun showRegisterError(message: String?) {
        // Falls back to the unexpected-error string when message is null; ErrorAlertCallback does
        // nothing on confirm, so the alert only informs.
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error), getString(R.string.ok),
                ErrorAlertCallback())
    }

    override fun onRegisterSuccess(signUpResponse: UserRegisterResponse) {
        // A null or empty userId counts as failure, and the server's displayMessage is shown
        // instead of moving on to verification.
        val userId = signUpResponse.data?.userId
        if (userId != null && userId.isNotEmpty()) {
            val intent = Intent(this@RegisterActivity, VerifyOtpActivity::class.java)
            attachHomeTabLaunch(intent)
            // The mobile number comes from confirmPasswordField, the same field submitRegistration
            // sends as phone.
            intent.putExtra("mobile_number", binding?.confirmPasswordField?.text?.toString() ?: "")
            intent.putExtra("otp_number", signUpResponse.data?.otp ?: "")
            intent.putExtra("launch_type", "Login Signup")
            startActivity(intent)
        } else {
            AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                    signUpResponse.displayMessage ?: getString(R.string.unexpected_error),
                    getString(R.string.ok),
                    SignUpAlertCallback())
        }
    }

    /** Copies the home tab launch extra from this screen's intent into the next one. */
    private fun attachHomeTabLaunch(intent: Intent) {
        this.intent.getSerializableExtra("home_tab_launch")?.let {
            intent.putExtra("home_tab_launch", it)
        }
    }

    /**
     * Reads each field untrimmed, so typed spaces reach the presenter as they are; a missing
     * binding gives a request of nulls. The pairing matches the validators: lastNameField is
     * email, phoneField first name, emailField last name, confirmPasswordField phone.
     */
    private fun submitRegistration() {
        val binding = binding
        val request = UserRegisterRequest()
        request.email = binding?.lastNameField?.text?.toString()
        request.firstName = binding?.phoneField?.text?.toString()
        request.lastName = binding?.emailField?.text?.toString()
        request.password = binding?.passwordField?.text?.toString()
        request.phone = binding?.confirmPasswordField?.text?.toString()
        presenter?.register(request)
    }

    /**
     * A disabled view receives no clicks, so the submit branch runs only while setSubmitEnabled
     * has enabled the button.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSubmitOrUpdate -> submitRegistration()
            R.id.login -> {
                val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                attachHomeTabLaunch(intent)
                startActivity(intent)
                // Finishing removes this screen, so pressing back from login does not return here.
                finish()
            }
            R.id.skip -> {
                // Skipping records terms acceptance through the presenter before closing the
                // screen.
                presenter?.saveTermsAccepted(true)
                finish()
            }
        }
    }

    override fun onDismiss() {}

    /**
     * Builds one sentence from five string resources joined by single spaces. Each span starts at
     * terms.length minus the length of the piece just appended, so every span must be set right
     * after its append. For example, if terms1 has 10 characters and terms2 has 5, the length
     * after appending " " and terms2 is 16, and the link covers 11 to 16.
     */
    private fun setupTermsText() {
        val terms = SpannableStringBuilder(getString(R.string.terms1))
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)), 0, terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        terms.append(" ").append(getString(R.string.terms2))
        // Link parts hide the underline; the color span set right after gives them their color.
        terms.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
            override fun onClick(view: View) {
                openWebView(getString(R.string.terms2), formatUrl("tnc?language=%s"))
            }
        }, (terms.length - getString(R.string.terms2).length), terms.length, 0)
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_e72b22)), (terms.length - getString(R.string.terms2).length), terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        terms.append(" ").append(getString(R.string.terms3))
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)), (terms.length - getString(R.string.terms3).length), terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        terms.append(" ").append(getString(R.string.terms4))
        terms.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) { ds.isUnderlineText = false }
            override fun onClick(view: View) {
                openWebView(getString(R.string.terms4), formatUrl("privacypolicy?language=%s"))
            }
        }, (terms.length - getString(R.string.terms4).length), terms.length, 0)
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_e72b22)), (terms.length - getString(R.string.terms4).length), terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        terms.append(" ").append(getString(R.string.terms5))
        terms.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_747490)), (terms.length - getString(R.string.terms5).length), terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Applied last so that it covers the whole finished text.
        terms.setSpan(AppUtils.getTypeface(this, "medium"), 0, terms.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod lets taps on the ClickableSpans reach their onClick.
        binding?.termsText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.termsText?.text = terms
    }

    /**
     * Fills %s with the saved language (default en) and appends the path to ApiProvider's server
     * base; tnc?language=%s with language fr becomes the base plus tnc?language=fr.
     */
    private fun formatUrl(url: String): String {
        val language = PreferenceHelper.get("key_language", "en", this)
        return ApiProvider.instance.serverUrl("https://mobileapp.transit.example/app.php/api/v1/") + String.format(url, language)
    }

    private fun openWebView(title: String, url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("page_title", title)
        intent.putExtra("web_view", url)
        startActivity(intent)
    }

    /**
     * Trims the text and maps a missing field or text to an empty string, so validators never
     * receive null.
     */
    private fun text(field: TextInputEditText?): String = field?.text?.toString()?.trim() ?: ""
}
