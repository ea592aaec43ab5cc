/*
 * Collects a free-text message for security staff, attaches the rider's resolved location and
 * hands both to the device's SMS app. Location arrives through the event bus. onStart asks the
 * permission helper for location permissions. A granted OnPermissionCheckResult passes the
 * LocationHelper to the presenter with REQ_LOCATION. The OnLocationResult handler turns the fix
 * into an address plus coordinates, kept in locationText. sendMessage reads that shared field, so
 * a message sent before any fix carries no location line.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.Manifest
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ProfileFormBinding
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.ui.base.BaseActivity
import com.fenrofen.mts.ui.common.EmojiInputFilter
import com.fenrofen.mts.ui.custom.helper.AddressLookup
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnPermissionCheckResult
import com.fenrofen.mts.ui.ridersafety.contract.FavoritesContract
import com.fenrofen.mts.ui.ridersafety.presenter.ContactItemPresenter
import com.fenrofen.mts.util.AppUtils
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import java.util.Locale

/**
 * "Text MTS Security" (RiderSafetyFragment's contact sheet, no extras): the rider types a message,
 * the current location is looked up and shown, and submit opens the SMS app addressed to MTS
 * Security with the message and the location.
 */
class ContactMTSSecurityActivity : BaseActivity(), View.OnClickListener, FavoritesContract.Presenter {

    /**
     * Typed as FavoritesContract.View but built as a ContactItemPresenter in onCreate. Every use
     * of locationHelper in this class goes through it.
     */
    private var presenter: FavoritesContract.View? = null
    private var binding: ProfileFormBinding? = null
    private var locationHelper: LocationHelper? = null
    /**
     * Address and coordinates of the latest fix. It stays null until onLocationResult gets a
     * location, and is then appended as the last line of the SMS body.
     */
    private var locationText: String? = null

    override fun setPresenter(value: FavoritesContract.View?) {
        presenter = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_mtssecurity)
        binding?.setClickListener(this)
        // Submit starts disabled, and the watcher below enables it only while the message has a
        // non-blank character. For example, "  " keeps it off and " hi" turns it on.
        binding?.setEnabled(false)
        binding?.actionText?.text = getString(R.string.contact_mts_security)
        binding?.firstLabel?.text = getString(R.string.current_location)
        binding?.emailInput?.filters = arrayOf(EmojiInputFilter())
        binding?.emailInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding?.setEnabled(s?.toString()?.isNotBlank() == true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        setPresenter(ContactItemPresenter(this, DataRepositoryImpl(null, null, null)))
        // Registered here, before onStart runs the permission check, so this subscriber is already
        // on the bus when the result comes back. onDestroy unregisters it.
        eventBus.register(this)
        ensurePermissionHelper()
        locationHelper = LocationHelper.create(this, eventBus)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to the screen re-checks permission and, if granted,
        // hands the helper to the presenter again.
        permissionHelper?.permissionCheck(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), REQ_LOCATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the helper to the presenter once more on teardown, as onLocationResult does after
        // each fix.
        locationHelper?.let { presenter?.showItem(it) }
        eventBus.unregister(this)
    }

    @Subscribe
    fun onPermissionResult(event: OnPermissionCheckResult) {
        // Both subscribers ignore events for other callers, since the bus is shared.
        if (event.caller != REQ_LOCATION) return
        // Denied permission leaves locationText null, so the SMS goes without a location, and the
        // label shows an error text.
        if (event.permissionStatus) locationHelper?.let { presenter?.showItemAt(it, REQ_LOCATION) }
        else binding?.firstLabel?.text = getString(R.string.location_fetch_error)
    }

    @Subscribe
    fun onLocationResult(event: OnLocationResult) {
        if (event.caller != REQ_LOCATION) return
        // A result without a location is ignored, leaving any earlier label and locationText in
        // place.
        val location = event.location ?: return
        locationHelper?.let { presenter?.showItem(it) }
        val latLng = LatLng(location.latitude, location.longitude)
        // Geocoding failures of any kind, and an empty result list, give a null address, so only
        // coordinates are used.
        val address = try {
            AddressLookup.getAddresses(this, latLng, Locale.getDefault(), 1).firstOrNull()?.getAddressLine(0)
        } catch (e: Exception) {
            null
        }
        // Example: address "5th Ave" at (32.7, -117.1) gives "5th Ave (32.7, -117.1)" for the SMS,
        // while the label shows just "5th Ave". With no address, both show the bracketed
        // coordinates.
        locationText = (address?.let { "$it " } ?: "") + "(${latLng.latitude}, ${latLng.longitude})"
        binding?.firstLabel?.text = address ?: locationText
    }

    override fun onClick(view: View?) {
        val b = binding ?: return
        when (view) {
            b.clearIcon -> onBackPressed()
            b.headerText -> sendMessage()
        }
    }

    private fun sendMessage() {
        val message = binding?.emailInput?.text?.toString()?.trim()
        // Guards against a blank message even though the button is disabled for it.
        if (message.isNullOrEmpty()) return
        // Body lines in order: the trimmed message, the trimmed second input if non-empty, then
        // locationText if known. Nulls drop out before the newline join.
        val body = listOfNotNull(message, binding?.phoneInput?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                locationText).joinToString("\n")
        // An smsto: URI with an sms_body extra opens a composer prefilled for SECURITY_NUMBER.
        // Nothing is sent until the rider sends it there.
        val sms = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$SECURITY_NUMBER")).putExtra("sms_body", body)
        // startActivity throws when no app handles the intent, and that case becomes a toast.
        try {
            startActivity(sms)
        } catch (e: Exception) {
            AppUtils.showToast(this, getString(R.string.unexpected_error))
        }
    }

    override fun onDismiss() {}

    companion object {
        private const val REQ_LOCATION = 120
        /** The number RiderSafetyFragment offers as "Text MTS Security". */
        private const val SECURITY_NUMBER = "5555550101"
    }
}
