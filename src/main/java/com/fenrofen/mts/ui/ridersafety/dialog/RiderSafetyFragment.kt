/*
 * Drives a rider safety screen with emergency calling, a security contact sheet, emergency
 * contacts, trip tracking and a list of trips that others share. Taps and Otto bus events go to
 * the held TripContract.View, which reports back through this class's TripContract.Presenter
 * overrides; those fill the bound layout, show dialogs or start activities. Two fields are shared
 * across calls: hasOngoingTrip, which decides whether the emergency-contacts and track-me taps go
 * on or ask the user to sign in, and callIndex, which is read later to pick the number to dial.
 * The layout must be inflated in onCreateView before the callbacks can update any view.
 */
package com.fenrofen.mts.ui.ridersafety.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.SafetyToolsBinding
import com.fenrofen.mts.binding.TrackDesigneeLayoutBase
import com.fenrofen.mts.data.network.model.SharedTrip
import com.fenrofen.mts.data.network.model.TrackMeRiderSafetyResponse
import com.fenrofen.mts.ui.base.BaseFragment
import com.fenrofen.mts.ui.common.ActionBottomSheet
import com.fenrofen.mts.ui.common.dialog.WarningCallback
import com.fenrofen.mts.ui.custom.helper.BottomNavigationPosition
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.events.OnTripCompleted
import com.fenrofen.mts.ui.events.OnTripEnded
import com.fenrofen.mts.ui.events.OnTripStarted
import com.fenrofen.mts.ui.home.listener.OnErrorListener
import com.fenrofen.mts.ui.login.activity.LoginActivity
import com.fenrofen.mts.ui.ridersafety.activity.ContactMTSSecurityActivity
import com.fenrofen.mts.ui.ridersafety.activity.EmergencyContactActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackDesigneeActivity
import com.fenrofen.mts.ui.ridersafety.activity.TrackMeActivity
import com.fenrofen.mts.ui.ridersafety.contract.TripContract
import com.fenrofen.mts.ui.ridersafety.listener.TripActionListener
import com.fenrofen.mts.util.AlertCallback
import com.fenrofen.mts.util.AlertDialogHelper
import com.fenrofen.mts.util.AppUtils
import com.fenrofen.mts.util.ConfirmCallback

/**
 * Is the TripContract.Presenter, while the collaborator it calls is typed TripContract.View and
 * stored as presenter; it is also the listener for clicks and for the contact sheet.
 */
class RiderSafetyFragment : BaseFragment(), View.OnClickListener, TripContract.Presenter,
    TripActionListener {
    
    private var progressDialog: AlertDialog? = null
    private var listener: OnErrorListener? = null
    private var binding: SafetyToolsBinding? = null
    /**
     * Set on the first onStart and never reset, so the location check runs once per fragment
     * instance.
     */
    private var permissionRequested = false
    /**
     * Made false by loadTrips and true by stopSharing; while false, the emergency-contacts and
     * track-me taps show the sign-in prompt.
     */
    private var hasOngoingTrip = false

    private var presenter: TripContract.View? = null
    private var contactOptionsDialog: ActionBottomSheet? = null

    /**
     * Zero selects 911 and any other value selects the security number; both the dial confirmation
     * and the call permission result read it when they run, not when it is set.
     */
    private var callIndex = 0

    override fun setPresenter(presenter: TripContract.View?) {
        this.presenter = presenter
    }

    fun getPresenter(): TripContract.View? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so bus events keep arriving across view
        // recreation and while the fragment is stopped.
        eventBus.register(this)
        ensurePermissionHelper()?.let { permissionHelper = it }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement OnErrorListener, or this cast throws ClassCastException during
        // attach.
        listener = context as OnErrorListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_rider_safety,
            container,
            false
        )
        setupClickListeners()
        return binding?.root
    }


    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * Warns of an account mismatch, then on OK opens LoginActivity with the task cleared, so the
     * screens behind it are dropped and login gets the mismatch flag.
     */
    override fun onDismiss() {
        AlertDialogHelper.showAlert(
            context,
            getString(R.string.general_alert_title),
            getString(R.string.account_mismatch),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {
                    val intent = Intent(context, LoginActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    intent.putExtra("is_account_mismatch", true)
                    startActivity(intent)
                }
            })
    }

    private fun setupClickListeners() {
        binding?.setClickListener(this)
        // Runs when the view is created, before setRefreshInterval or the other callbacks can fill
        // it in.
        presenter?.onDone()
    }

    override fun onStart() {
        super.onStart()
        if (!permissionRequested) {
            permissionRequested = true
            // 7 is the request code of the location permission check
            permissionHelper?.permissionCheck(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), 7
            )
        }
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // 114 is the request code of the call permission check
        if (event.caller == 114) {
            // Uses ACTION_CALL, which places the call at once rather than opening the dialer, so
            // it only runs once the call permission result reports success.
            if (event.permissionStatus)
                startActivity(
                    Intent(
                        Intent.ACTION_CALL,
                        Uri.parse(if (callIndex == 0) "tel:911" else "tel:(555) 555-0100")
                    )
                )
        }
    }

    override fun onClick(view: View?) {
        // Every branch hands the tap to the collaborator, or asks the user to sign in; no branch
        // starts an activity itself.
        when (view?.id) {
            R.id.rlCall911 -> presenter?.showProgress()

            R.id.rlContactMtsSecurity -> {
                presenter?.hideProgress()
            }

            R.id.rlEmergencyContacts -> {
                if (hasOngoingTrip) presenter?.showSharing()
                else showNotLoggedInDialog()
            }

            R.id.rlTrackMe -> {
                if (hasOngoingTrip) presenter?.hideSharing()
                else showNotLoggedInDialog()
            }
        }
    }

    private fun showNotLoggedInDialog() {
        AlertDialogHelper.showConfirm(
            context,
            getString(R.string.general_alert_title),
            getString(R.string.not_logged_msg),
            getString(R.string.sign_in),
            getString(R.string.cancel),
            object : ConfirmCallback {
                override fun onConfirm() {
                    openLoginForRiderSafety()
                }

                override fun onCancel() {
                }
            })
    }

    private fun openLoginForRiderSafety() {
        val intent = Intent(context, LoginActivity::class.java)
        // Passes the rider safety tab position so the login screen is told which home tab launched
        // it.
        intent.putExtra("home_tab_launch", BottomNavigationPosition.RIDER_SAFETY)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        presenter?.showLoading()
    }

    /**
     * Picks the wording by count: 0 gives no_contacts_added, 1 gives one_contact, and for example
     * 3 gives number_of_contacts_added filled with 3.
     */
    override fun setRefreshInterval(size: Int) {
        binding?.emergencyContactsTitle?.text =
            when (size) {
                0 -> getString(R.string.no_contacts_added)
                1 -> getString(R.string.one_contact, size)
                else -> getString(R.string.number_of_contacts_added, size)
            }
    }

    override fun onRetry() {
        showContactSecurityDialog()
    }

    /**
     * callIndex must be set before dialNumber, since the confirmation reads it only when the user
     * taps call.
     */
    override fun showCall911Dialog() {
        callIndex = 0
        dialNumber(getString(R.string.call_911))
    }

    override fun onStartClicked() {
        startActivity(Intent(context, EmergencyContactActivity::class.java))
    }

    /**
     * Starts TrackMeActivity with the trip id, whether the trip is ongoing and its sharable link;
     * null id or link are passed as they are.
     */
    override fun updateShareStatus(ongoing: Boolean, tripId: String?, sharableLink: String?) {
        val intent = Intent(context, TrackMeActivity::class.java)
        intent.putExtra("my_trip_id", tripId)
        intent.putExtra("is_ongoing", ongoing)
        intent.putExtra("my_trip_id_sharable_link", sharableLink)
        startActivity(intent)
    }

    /**
     * Shows the number as the dialog title with an empty message; confirming uses ACTION_DIAL,
     * which opens the dialer with the number filled in but does not place the call.
     */
    private fun dialNumber(number: String) {
        AlertDialogHelper.showConfirm(
            context,
            number,
            "",
            getString(R.string.call),
            getString(R.string.cancel).uppercase(),
            object : ConfirmCallback {
                override fun onConfirm() {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(if (callIndex == 0) "tel:911" else "tel:(555) 555-0100")
                    )
                    startActivity(intent)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * true shows a loading dialog and keeps it for the later dismissal; with no attached context
     * the stored dialog becomes null.
     */
    override fun setSharing(isSharing: Boolean) {
        if (isSharing) progressDialog =
            context?.let { AppUtils.showProgressDialog(it, getString(R.string.loading)) }
        else AppUtils.dismissDialog(progressDialog)
    }

    /**
     * A new sheet replaces any earlier reference each time. This fragment is its listener, so
     * onShowTrip and onHideTrip handle its two actions and each dismisses it.
     */
    private fun showContactSecurityDialog() {
        contactOptionsDialog = ActionBottomSheet()
        contactOptionsDialog?.setContent(
            getString(R.string.contact_mts_security),
            String.format(getString(R.string.call_mts), "(555) 555-0100"),
            String.format(getString(R.string.msg_mts), "(555) 555-0101")
        )
        contactOptionsDialog?.setIcons(R.drawable.ic_call, R.drawable.ic_message)
        contactOptionsDialog?.setListener(this)
        contactOptionsDialog?.show(fragmentManager, ActionBottomSheet::class.java.name)
    }

    override fun onShowTrip() {
        // Selects the security number before dialNumber so its confirmation dials that number
        // instead of 911.
        callIndex = 1
        dialNumber("(555) 555-0100")
        contactOptionsDialog?.dismiss()
    }

    override fun onHideTrip() {
        startActivity(Intent(context, ContactMTSSecurityActivity::class.java))
        contactOptionsDialog?.dismiss()
    }

    /**
     * Falls back to the network error text when message is null; acknowledging the warning calls
     * onDone on the collaborator again.
     */
    override fun onTripError(message: String?) {
        listener?.showMessage(
            message ?: getString(R.string.network_error_msg),
            "",
            object : WarningCallback {
                override fun onWarning(type: String) {
                    presenter?.onDone()
                }
            })
    }

    /**
     * Shows s, or the unexpected error text when it is null, in an alert whose OK only closes it.
     */
    override fun shareTrip(s: String?) {
        AlertDialogHelper.showAlert(
            context,
            getString(R.string.general_alert_title),
            s ?: getString(R.string.unexpected_error),
            getString(R.string.ok),
            object : AlertCallback {
                override fun onConfirm() {
                }
            })
    }

    /**
     * A missing data object degrades on each path: the contact count becomes 0, a null trip id
     * takes the no-ongoing-trip branch, and a null shared list hides the designee layout.
     */
    override fun onSafetyLoaded(response: TrackMeRiderSafetyResponse) {
        val size = response.data?.emergencyContacts?.size ?: 0
        setRefreshInterval(size)
        stopSharing(response.data?.myTripId)
        onTripsShared(response.data?.sharedTrip)
    }

    override fun onTripsShared(sharedTrip: List<SharedTrip>?) {
        if (sharedTrip == null || sharedTrip.isEmpty()) binding?.trackDesigneesLayout?.visibility = View.GONE
        else {
            // Clears rows from any earlier load so repeated responses do not duplicate designees.
            binding?.trackDesigneesLayout?.removeAllViews()
            binding?.trackDesigneesLayout?.visibility = View.VISIBLE
            sharedTrip.forEach {
                val trackDesigneeBinding: TrackDesigneeLayoutBase = DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.layout_track_designee,
                    binding?.trackDesigneesLayout,
                    false/*attachToRoot*/
                )
                trackDesigneeBinding.tvTrackDesignee.text =
                    context?.getString(R.string.track_designee_name, it.rideOwner)
                // The click listener reads the trip back from the tag, so each row opens its own
                // trip without capturing loop variables.
                trackDesigneeBinding.llDesineeMain.tag = it
                trackDesigneeBinding.designeeIndicator.startRipple()
                trackDesigneeBinding.llDesineeMain.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val trip = view!!.tag as SharedTrip
                        val intent = Intent(context, TrackDesigneeActivity::class.java)
                        intent.putExtra("my_trip_id", trip.tripId)
                        intent.putExtra("designee_name", trip.rideOwner)
                        startActivity(intent)
                    }
                })
                binding?.trackDesigneesLayout?.addView(trackDesigneeBinding.root)
            }
        }
    }

    override fun stopSharing(myTripId: String?) {
        binding?.trackMeTitle?.visibility = View.VISIBLE
        // Set whether or not a trip id is present, so after any load both gated taps go to the
        // collaborator.
        hasOngoingTrip = true
        // A non-empty id shows the ongoing title with a rippling icon; null or empty stops the
        // ripple and hides the icon.
        if (!myTripId.isNullOrEmpty()) {
            binding?.trackMeTitle?.text = getString(R.string.ongoing_trip_tracking)
            binding?.trackMeOnGoingTripIcon?.visibility = View.VISIBLE
            binding?.trackMeOnGoingTripIcon?.startRipple()
        } else {
            binding?.trackMeTitle?.text = getString(R.string.no_ongoing_trip_tracking)
            binding?.trackMeOnGoingTripIcon?.stopRipple()
            binding?.trackMeOnGoingTripIcon?.visibility = View.GONE
        }
    }

    /**
     * Puts the screen back in its loading state: the gated taps prompt sign-in, and both titles
     * are hidden until results arrive.
     */
    override fun loadTrips() {

        hasOngoingTrip = false
        binding?.trackMeTitle?.visibility = View.GONE
        binding?.emergencyContactsTitle?.visibility = View.GONE
    }

    /**
     * Each bus subscriber only forwards to the collaborator; tripEnded maps to showRetry and
     * tripCompleted passes its tripId to showError.
     */
    @Subscribe
    fun onTripStarted(event: OnTripStarted) {
        presenter?.onTripStarted(event)
    }

    @Subscribe
    fun onTripEnded(event: OnTripEnded) {
        presenter?.showRetry()
    }

    @Subscribe
    fun onTripCompleted(event: OnTripCompleted) {
        presenter?.showError(event.tripId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = RiderSafetyFragment::class.java.simpleName
        /**
         * Takes no arguments, so the fragment carries no bundle and starts from default field
         * values.
         */
        fun newInstance(): RiderSafetyFragment {
            return RiderSafetyFragment()
        }
    }
}
