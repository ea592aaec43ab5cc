/*
 * Runs the password-change screen, either for a normal change or for replacing a generated
 * password passed in the launching intent. onCreate builds a presenter over a repository made of
 * network, local database and shared-preference sources. It then routes field edits and focus
 * changes into the presenter's validation calls. The presenter reports back through the view
 * methods: field errors, the loading dialog, success, error and plain messages. Save and
 * warning-dialog callbacks build a ChangePasswordRequest for the presenter. In generated mode the
 * current-password field is hidden, and a successful change restarts the task at HomeActivity.
 */
package com.fenrofen.mts.ui.more.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ChangePasswordBinding2
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.NetworkServiceImpl
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.ChangePasswordRequest
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.home.activity.HomeActivity
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.more.contracts.PasswordChangeContract
import com.fenrofen.mts.ui.more.presenter.ChangePasswordPresenter
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.NetworkUtils
import com.fenrofen.mts.util.RequestParams

/**
 * The activity is the contract's view and also its own click, focus and warning listener, so every
 * callback lands on this instance.
 */
class ChangePasswordActivity : BaseActivity(), View.OnClickListener, View.OnFocusChangeListener, WarningCallback, PasswordChangeContract.PasswordChangeView  {

    override fun setPresenter(presenter: PasswordChangeContract.PasswordChangePresenter?) {
        this.presenter = presenter
    }

    /**
     * Stays null until onCreate creates the presenter; every use is a safe call, so earlier
     * callbacks do nothing.
     */
    private var presenter: PasswordChangeContract.PasswordChangePresenter? = null
        private set
    private var binding: ChangePasswordBinding2? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Read once in initViews from the launching intent, defaulting to false; it picks the submit
     * label, which fields are used, and where success navigates.
     */
    private var isGeneratedPasswordMode: Boolean = false
    /**
     * Empty unless generated mode is on; in that mode it takes the place of the new-password text
     * in submitPasswords calls and in the request.
     */
    private var generatedPassword: String = ""

    /**
     * Re-validates the password field whose text was changed.
     */
    private val stateWatcher = object : TextWatcher {
        // One watcher serves all three fields, so it finds the edited field by comparing the hash
        // code of the edited text with each field's current text; `when` takes the first match, so
        // two fields whose hash codes are equal both run the new-password branch.
        override fun afterTextChanged(editable: Editable?) {
            when (editable?.hashCode()) {
                binding?.newPassInput?.text?.hashCode() -> presenter?.validatePasswords(binding?.newPassInput?.text?.toString() ?: "", binding?.confirmPassInput?.text?.toString() ?: "")
                binding?.confirmPassInput?.text?.hashCode() -> presenter?.submitPasswords(binding?.confirmPassInput?.text?.toString() ?: "", binding?.currentPassInput?.text?.toString() ?: "", if (isGeneratedPasswordMode) generatedPassword else binding?.newPassInput?.text?.toString() ?: "")
                binding?.currentPassInput?.text?.hashCode() -> presenter?.verifyPassword(binding?.confirmPassInput?.text?.toString() ?: "", binding?.currentPassInput?.text?.toString() ?: "")
            }
            // Runs after every edit, whichever branch matched or if none did.
            presenter?.cancelChange()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, p2: Int, p3: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and creates the binding; all view access below depends on this
        // running first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password)
        binding?.clickListener = this

        val apiService = NetworkServiceImpl.factory.create(applicationContext)
        val dbRepoObservable = LocalDataSourceImpl.FACTORY.create(RequestParams(), MtsDatabase.getDatabase(this))


        val dataRepository = DataRepositoryImpl(apiService, dbRepoObservable, SharedPrefsStore(this))
        // The presenter must exist before the watchers are attached and before initViews, because
        // both lead to presenter calls.
        setPresenter(ChangePasswordPresenter(this, dataRepository))

        binding?.newPassInput?.addTextChangedListener(stateWatcher)
        binding?.confirmPassInput?.addTextChangedListener(stateWatcher)
        binding?.currentPassInput?.addTextChangedListener(stateWatcher)

        // Sets the binding's enabled variable to false when the screen starts.
        showProgress(false)
        initViews()

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        isGeneratedPasswordMode = intent.getBooleanExtra("is_generated_password", false)
        if (isGeneratedPasswordMode) {
            binding?.submitText?.text = getString(R.string.reset_password)
            binding?.currentPassContainer?.visibility = View.GONE
            generatedPassword = intent.getStringExtra("generated_password")
            // Validates the generated password against the confirm field as soon as the screen
            // opens, while that field still holds its initial text.
            presenter?.validatePasswords(generatedPassword, binding?.confirmPassInput?.text?.toString() ?: "")
        }

        binding?.newPassInput?.onFocusChangeListener = this
        binding?.confirmPassInput?.onFocusChangeListener = this
        binding?.currentPassInput?.onFocusChangeListener = this
        // setFilters replaces any filters already on the field, so EmojiInputFilter becomes the
        // only filter on each of the three inputs.
        binding?.newPassInput?.filters = arrayOf(EmojiInputFilter())
        binding?.confirmPassInput?.filters = arrayOf(EmojiInputFilter())
        binding?.currentPassInput?.filters = arrayOf(EmojiInputFilter())
    }

    override fun showProgress(show: Boolean) {
        binding?.enabled = show
    }

    /**
     * Each field tints its icon with one colour resource on focus and another on blur; presenter
     * checks run only when focus leaves a field, not when it arrives.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (view?.id) {
            R.id.currPassword -> {
                val resource = if (hasFocus) R.color.color_181746 else R.color.color_747490
                binding?.currentPassIcon?.setImageDrawable(binding?.currentPassIcon?.drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this, resource)) })
                if (!hasFocus)
                    presenter?.validatePasswords(binding?.newPassInput?.text?.toString() ?: "", binding?.confirmPassInput?.text?.toString() ?: "")
            }

            R.id.newPassword -> {
                val resource = if (hasFocus) R.color.color_181746 else R.color.color_747490
                binding?.newPassIcon?.setImageDrawable(binding?.newPassIcon?.drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this, resource)) })
                if (!hasFocus)
                    presenter?.submitPasswords(binding?.confirmPassInput?.text?.toString() ?: "", binding?.currentPassInput?.text?.toString() ?: "", if (isGeneratedPasswordMode) generatedPassword else binding?.newPassInput?.text?.toString() ?: "")
            }

            R.id.confirmPassword -> {
                val resource = if (hasFocus) R.color.color_181746 else R.color.color_747490
                binding?.confirmPassIcon?.setImageDrawable(binding?.confirmPassIcon?.drawable?.let { AppUtils.tintDrawable(it, ContextCompat.getColor(this, resource)) })
                if (!hasFocus)
                    presenter?.verifyPassword(binding?.confirmPassInput?.text?.toString() ?: "", binding?.currentPassInput?.text?.toString() ?: "")
            }
        }

    }

    /**
     * Despite its name, true opens a loading dialog and keeps it in progressDialog, and false
     * dismisses whatever dialog is stored there; a second true overwrites the reference to the
     * first dialog.
     */
    override fun setButtonEnabled(show: Boolean) {
        if (show) {
            progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loading))
        } else AppUtils.dismissDialog(progressDialog)
    }

    /**
     * In generated mode it opens home with a cleared task and finishes; otherwise it shows the
     * server's displayMessage, or the fallback text, and finishes only when OK is pressed.
     */
    override fun showSuccess(response: BaseResponse) {
        if (isGeneratedPasswordMode) {
            openHomeScreen()
            finish()
        } else {
            AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                    response.displayMessage ?: "Password changed successfully",
                    getString(R.string.ok),
                    object : AlertCallback {
                        override fun onConfirm() {
                            finish()
                        }
                    })

        }
    }

    /**
     * Shows the generic network-error dialog whatever message arrives, with this activity as the
     * WarningCallback.
     */
    override fun showError(message: String?) {
        showMessageDialog(getString(R.string.network_error_msg), "", this)
    }

    /**
     * Shows the account-mismatch alert; confirming it moves to the login screen.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title), getString(R.string.account_mismatch), getString(R.string.ok), object : AlertCallback {
            override fun onConfirm() {
                openLoginScreen()
            }
        })
    }

    /**
     * The three flags clear the current task, so LoginActivity starts as the only activity; the
     * extra is_account_mismatch is set to true.
     */
    private fun openLoginScreen() {
        val loginIntent = Intent(this, LoginActivity::class.java)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        loginIntent.putExtra("is_account_mismatch", true)
        startActivity(loginIntent)
    }

    /**
     * A null messageId passes null as the error text of the chosen layout.
     */
    override fun showChangeError(fieldId: Int, messageId: Int?) {
        val message = if (messageId != null) getString(messageId) else null
        when (fieldId) {
            R.id.currPassword -> {
                binding?.newPassLayout?.error = message
            }
            R.id.newPassword -> {
                binding?.confirmPassLayout?.error = message
            }
            R.id.confirmPassword -> {
                binding?.currentPassLayout?.error = message
            }
        }
    }

    /**
     * Callback for alerts whose OK button should only close the dialog.
     */
    class EmptyActionCallback : AlertCallback {
        override fun onConfirm() {
            //Empty implementation
        }
    }

    /**
     * Falls back to the unexpected-error string when message is null.
     */
    override fun showMessage(message: String?) {
        AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
                message ?: getString(R.string.unexpected_error),
                getString(R.string.ok),
                EmptyActionCallback())
    }

    /**
     * Reads the field texts at call time; newPassword becomes an empty string rather than null
     * when the binding or text is missing.
     */
    private fun submitPasswordChange() {
        val request = ChangePasswordRequest()
        request.currentPassword = if (isGeneratedPasswordMode) generatedPassword else binding?.newPassInput?.text?.toString()
        request.newPassword = binding?.confirmPassInput?.text?.toString() ?: ""
        presenter?.changePassword(request)
    }

    /**
     * The type argument is not used; if the network is down, the same dialog is shown again with
     * this callback, so the user can retry as many times as they like.
     */
    override fun onWarning(type: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            submitPasswordChange()
        } else {
            showMessageDialog(getString(R.string.network_error_msg), "", this)
        }
    }

    /**
     * Clears the task so HomeActivity becomes the root.
     */
    private fun openHomeScreen() {
        val loginIntent = Intent(this, HomeActivity::class.java)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(loginIntent)
    }

    /**
     * In generated mode, back starts HomeActivity and then also runs onBackPressed; Save submits
     * at once without the network check that onWarning makes.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.ivBack -> {
                if (isGeneratedPasswordMode)
                    openHomeScreen()
                onBackPressed()
            }
            R.id.btnSave -> submitPasswordChange()
        }

    }
}
