/*
 * Base activity that gives subclasses the shared event bus, a permission helper fragment found or
 * created on demand, the favourite dialogs and a single tracked message dialog. attachBaseContext
 * runs before onCreate, so the language saved under key_language is applied before any resources
 * are read. ensurePermissionHelper first reuses a helper already registered by tag and only
 * otherwise adds a new one, and showMessageDialog dismisses the dialog it showed last before
 * opening another.
 */
package com.fenrofen.mts.ui.base

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.fenrofen.mts.R
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.common.NetworkErrorDialog
import com.fenrofen.mts.ui.common.dialog.LoadCallback
import com.fenrofen.mts.ui.tripplanner.dialogs.AliasDialog
import com.fenrofen.mts.ui.tripplanner.dialogs.RemoveFavoriteDialogFragment
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.CheckPermissionFragmentHelper
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.util.LocaleHelper
import com.fenrofen.mts.util.PreferenceHelper

open class BaseActivity : AppCompatActivity() {

    /**
     * Filled in by ensurePermissionHelper and null until that has been called.
     */
    var permissionHelper: CheckPermissionFragmentHelper? = null

    /**
     * The dialog from the last showMessageDialog call, kept so the next call can dismiss it.
     */
    private var messageDialog: NetworkErrorDialog? = null

    /**
     * This is set once at construction from EventBus.getInstance(). The private setter stops subclasses
     * from reassigning it.
     */
    lateinit var eventBus: com.squareup.otto.Bus
        private set

    init {
        eventBus = EventBus.getInstance()
    }

    /**
     * Looking the helper up by tag first means a fragment the manager restored after recreation is
     * reused rather than a second copy being added. Only when none is found is one created, bound
     * to this activity's event bus, and added with a commit. That commit runs asynchronously, so a
     * tag lookup straight afterwards may not see the new fragment yet.
     */
    fun ensurePermissionHelper(): CheckPermissionFragmentHelper? {
        permissionHelper = supportFragmentManager?.findFragmentByTag(CheckPermissionFragmentHelper.tag()) as CheckPermissionFragmentHelper?
        val fragmentManager = supportFragmentManager
        if(fragmentManager != null && permissionHelper == null) {
            permissionHelper = CheckPermissionFragmentHelper.newInstance(this.eventBus)
            permissionHelper?.let {
                fragmentManager.beginTransaction()
                        .add(it, CheckPermissionFragmentHelper?.tag())
                        .commit()
            }
        }
        return permissionHelper
    }

    /** The favourite dialogs the favourite-holding screens share: confirm a removal, ask the alias, the list is full. */
    fun confirmFavoriteRemoval(model: SearchModel, listener: LoadCallback) = RemoveFavoriteDialogFragment().also {
        it.setSearchModel(model)
        it.setConfirmListener(listener)
    }.show(supportFragmentManager, RemoveFavoriteDialogFragment::class.java.name)

    fun askFavoriteAlias(model: SearchModel, listener: LoadCallback) = AliasDialog().also {
        it.setSearchModel(model)
        it.setListener(listener)
    }.show(supportFragmentManager, AliasDialog::class.java.name)

    /**
     * Title, message and button label come from string resources, and the confirm callback does
     * nothing further.
     */
    fun showFavoritesFull() = AlertDialogHelper.showAlert(this, getString(R.string.general_alert_title),
            getString(R.string.favorite_maxed_error), getString(R.string.ok), object : AlertCallback { override fun onConfirm() {} })

    /**
     * The earlier dialog is dismissed first, so repeated messages replace each other instead of
     * piling up. configure and setStyle run before show, so the dialog already has its text, type,
     * listener and untitled style when it is shown.
     */
    fun showMessageDialog(msg: String, type: String, listener: WarningCallback) {
        messageDialog?.dismiss()
        messageDialog = NetworkErrorDialog()
        messageDialog?.configure(msg, type, listener)
        messageDialog?.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTheme)
        messageDialog?.show(supportFragmentManager, NetworkErrorDialog::class.java.name)
    }


    /**
     * The context is wrapped with the saved locale before super receives it, so resource lookups
     * through this activity use that language; a null context is passed on unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase != null) {
            // Falls back to en when no language has been saved.
            val newLang = PreferenceHelper.get("key_language", "en", newBase)
            super.attachBaseContext(LocaleHelper.setLocale(newBase, newLang))
        } else super.attachBaseContext(newBase)
    }
}
