/*
 * Base fragment that gives subclasses the shared event bus, a permission helper nested in its
 * child fragment manager, and a cache that is cleared each time the view is destroyed.
 */
package com.fenrofen.mts.ui.base

import android.support.v4.app.Fragment
import com.fenrofen.mts.ui.custom.CheckPermissionFragmentHelper
import com.fenrofen.mts.ui.events.EventBus

open class BaseFragment : Fragment() {

    var permissionHelper: CheckPermissionFragmentHelper? = null

    private var cache: HashMap<Any, Any>? = null

    /**
     * This is set at construction from EventBus.getInstance(). Subclasses can read it but not reassign
     * it.
     */
    lateinit var eventBus: com.squareup.otto.Bus
        private set

    init {
        eventBus = EventBus.getInstance()
    }
    /**
     * Same lookup-then-add scheme as BaseActivity uses, but on childFragmentManager, so the helper
     * is nested inside this fragment and goes with it.
     */
    fun ensurePermissionHelper(): CheckPermissionFragmentHelper? {
        permissionHelper = childFragmentManager?.findFragmentByTag(CheckPermissionFragmentHelper.tag()) as CheckPermissionFragmentHelper?
        val fragmentManager = childFragmentManager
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

    /**
     * Open so subclasses can clear state of their own too; onDestroyView calls it after super each
     * time the view is torn down, while the fragment itself may live on.
     */
    open fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
