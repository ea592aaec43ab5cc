package com.fenrofen.mts.ridersafety

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.data.network.model.EmergencyContact
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Set-up shared by this package's tests (the server is reached directly only to prepare state). */
internal object Safety {
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = SharedPrefsStore(app)

    /** Signs a new user in the app's way; returns (phone, token). */
    fun signIn(): Pair<String, String> = Backend.signIn(app) to prefs.userAccount!!.token!!

    /** Another registered user, prepared on the server: (phone, token). */
    fun otherUser(first: String): Pair<String, String> = Backend.newUser(first).let { (phone, answer) ->
        phone to answer.getAsJsonObject("data").getAsJsonObject("userData").get("token").asString }

    fun addContact(token: String, name: String, mobile: String): JsonObject =
        Backend.call("POST", "contact/register", mapOf("name" to name, "mobile" to mobile), token)

    /** Keeps the server's contact list where the app keeps it (as the dashboard does). */
    fun storeContacts(answer: JsonObject) = prefs.setEmergencyContacts(Gson().fromJson(
        answer.getAsJsonObject("data").get("emergencyContacts"), object : TypeToken<List<EmergencyContact>>() {}.type))

    fun firstId(answer: JsonObject) = answer.getAsJsonObject("data").getAsJsonArray("emergencyContacts")[0].asJsonObject.get("id").asInt

    fun contactsOnServer(token: String) =
        Backend.call("GET", "trackme/ridersafety", token = token).getAsJsonObject("data").getAsJsonArray("emergencyContacts")

    /** Starts a trip on the server; returns its data (tripId, sharableLink). */
    fun startTrip(token: String, designees: List<Int>? = null): JsonObject = Backend.call("POST", "trackme/start", mapOf(
        "origin" to "Old Town", "originLat" to "32.754", "originLong" to "-117.197", "destination" to "Downtown",
        "destinationLat" to "32.715", "destinationLong" to "-117.161", "designees" to designees), token).getAsJsonObject("data")

    fun postPoints(token: String, vararg points: Pair<Double, Double>) = Backend.call("POST", "trackme", mapOf("locations" to
        points.mapIndexed { i, p -> mapOf("latitude" to p.first, "longitude" to p.second, "recordId" to System.nanoTime() % 1_000_000 + i) }), token)

    /** Grants location and turns GPS on. */
    fun locationOn() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The device reports [lat],[lng] to [screen] (each context holds its own LocationManager). */
    fun fix(screen: Context, lat: Double, lng: Double) {
        shadowOf(screen.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis() })
        settle()
    }

    /** Lets posted work, frames and short delays run. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    fun <T : ViewDataBinding> bindingOf(a: Activity): T = DataBindingUtil.getBinding((a.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))!!

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()
    fun press(which: Int = DialogInterface.BUTTON_POSITIVE) { (dialog as AlertDialog).getButton(which).performClick(); settle() }
    fun dialogTitle(): String = (dialog?.findViewById<TextView>(com.fenrofen.mts.R.id.alertTitle)?.text ?: "").toString()
    fun dialogText(): String = (dialog?.findViewById<TextView>(android.R.id.message)?.text ?: "").toString()
}
