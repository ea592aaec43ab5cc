package com.fenrofen.mts.ui.custom

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrofen.mts.ui.events.OnPermissionCheckResult

/**
 * Headless fragment that runs runtime-permission requests for its host and reports every outcome
 * through bus together with the caller's callerId.
 */
class CheckPermissionFragmentHelper : Fragment() {
    private var callerId: Int = 0

    private lateinit var bus: com.squareup.otto.Bus

    fun setBus(bus: com.squareup.otto.Bus) {
        this.bus = bus
    }


    companion object {
        val TAG = CheckPermissionFragmentHelper::class.java.simpleName!!

        fun tag() = TAG

        fun newInstance(bus: com.squareup.otto.Bus): CheckPermissionFragmentHelper {
            val fragment = CheckPermissionFragmentHelper()
            fragment.bus = bus
            return fragment
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A result can arrive before bus is set, if the fragment was made without newInstance or
        // setBus; returning early avoids an UninitializedPropertyAccessException.
        if (!::bus.isInitialized)
            return

        // An empty grantResults produces no event at all.
        if (grantResults.size != 0) {
            if (grantResults.size == permissions.size) {
                // Success is reported only when every requested permission was granted.
                bus.post(OnPermissionCheckResult(grantResults.all { it == PackageManager.PERMISSION_GRANTED }, permissions.get(0), callerId))
            } else {
                bus.post(OnPermissionCheckResult(false, permissions.get(0), callerId))
                return
            }
        }
    }


    /**
     * To check for permission exist or not
     *
     * @param callerId, if there are more than one request come from the same activity/fragment
     */
    fun permissionCheck(permission: String, callerId: Int) {
        // The result comes back asynchronously with whichever callerId was stored last, so a newer
        // check replaces an earlier one's id.
        this.callerId = callerId
        try {
            // True means denied or no attached activity, so both cases lead to a request.
            if (checkSelfPermission(permission)) {
                requestPermissions(arrayOf(permission), 1000)
            } else {
                Log.e(TAG, "Bus: $permission")
                bus.post(OnPermissionCheckResult(true, permission, this.callerId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * To check for permission exist or not
     *
     * @param callerId, if there are more than one request come from the same activity/fragment
     */
    fun permissionCheck(permission: Array<String>, callerId: Int) {
        this.callerId = callerId
        try {
            (activity)?.let { activity ->
                val permissionsToBeGranted = permission.filter { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_DENIED }.toTypedArray()

                if (!permissionsToBeGranted.isEmpty()) {
                    requestPermissions(permissionsToBeGranted, 1000)
                } else {
                    // Every permission is already held, so success is reported at once with no
                    // permission name.
                    bus.post(OnPermissionCheckResult(true, "", this.callerId))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * To check for permission denied or not
     *
     * @param permission, permission to check
     * @return true if the permission is denied or cannot be checked, else false
     */
    private fun checkSelfPermission(permission: String): Boolean {
        try {
            return activity?.let { ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_DENIED } ?: true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No view: this fragment only hosts permission callbacks.
        return null
    }
}
