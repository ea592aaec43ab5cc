/*
 * Tests the emergency contacts screen against Backend: listing, adding from the phone book, the
 * number rules, the five-contact limit, offline retry, enabling and disabling, and deleting a
 * selection. setUp signs in through Safety and registers a Contacts provider that answers every
 * query with the one row held in picked. open adds contacts on the server, stores the reply
 * locally as the dashboard does, and opens the screen. pick sets picked and returns a phone-book
 * result, so every add passes through the screen's own result handling.
 */
package com.fenrofen.mts.ridersafety

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ListBaseBinding
import com.fenrofen.mts.ridersafety.Safety.app
import com.fenrofen.mts.ridersafety.Safety.dialogText
import com.fenrofen.mts.ridersafety.Safety.settle
import com.fenrofen.mts.ui.common.NetworkErrorDialog
import com.fenrofen.mts.ui.ridersafety.activity.EmergencyContactActivity
import com.fenrofen.mts.ui.ridersafety.adapter.ContactAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class EmergencyContactsTest {
    private lateinit var token: String
    private lateinit var phone: String
    private lateinit var screen: EmergencyContactActivity
    private lateinit var b: ListBaseBinding

    /** The phone book's picked row. */
    private var picked = arrayOf("Bo Li", "+1 (619) 555-0000")

    @Before fun setUp() {
        Backend.start()
        // Safety.signIn gives the phone and the session token as a pair.
        Safety.signIn().let { phone = it.first; token = it.second }
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            // Ignores the URI, projection and selection, so every query gets picked's name and
            // number.
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf(ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)).apply { addRow(picked) }
            // The remaining provider operations are no-ops returning null or 0.
            override fun getType(u: Uri): String? = null
            override fun insert(u: Uri, v: ContentValues?): Uri? = null
            override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
            override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
    }

    /** Stores [n] contacts the way the dashboard does, then opens the screen. */
    private fun open(n: Int = 0) {
        // With no contacts added, the plain ride-safety GET is what gets stored. Otherwise the
        // reply to the last add replaces it.
        var answer = Backend.call("GET", "trackme/ridersafety", token = token)
        // Contact i is named C{i}, and its index is doubled at the end of the number, e.g. i = 2
        // gives "6195551022".
        repeat(n) { answer = Safety.addContact(token, "C$it", "61955510$it$it") }
        Safety.storeContacts(answer)
        screen = Robolectric.buildActivity(EmergencyContactActivity::class.java, Intent(app, EmergencyContactActivity::class.java)).setup().get()
        // settle lets the list bind before rows are read.
        settle()
        b = Safety.bindingOf(screen)
    }

    /**
     * The cast fails if that position has no laid-out holder yet.
     */
    private fun row(i: Int) = (b.itemsList.findViewHolderForAdapterPosition(i) as ContactAdapter.ContactViewHolder).binding

    private fun pick(name: String, number: String) {
        picked = arrayOf(name, number)
        screen.findViewById<View>(R.id.add).performClick()
        // The add button must request a phone pick from the Contacts phone URI, which is checked
        // before the result is returned.
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, request.intent.data)
        // Returns RESULT_OK with a row URI under the requested one. The provider ignores the row
        // id.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.withAppendedPath(request.intent.data, "1")))
        settle()
    }

    @Test fun viewContacts() { // R4
        open(2)
        assertEquals(listOf("C0", "C1"), (0..1).map { row(it).userName.text.toString() })
        // Five allowed minus two stored leaves 3.
        assertEquals("You can add 3 more contacts", b.subtitleView.text.toString())
    }

    @Test fun addContactFromPhoneBook() { // R5
        open()
        pick("Bo Li", "+1 (619) 555-0000")
        Backend.idleUntil { b.itemsList.adapter!!.itemCount == 1 }
        // The country code and punctuation are dropped, so "+1 (619) 555-0000" is stored as
        // "6195550000".
        assertEquals("6195550000", Safety.prefs.emergencyContacts!!.single().mobile)
        assertEquals("Bo Li", Safety.contactsOnServer(token)[0].asJsonObject.get("name").asString)
        assertEquals("You can add 4 more contacts", b.subtitleView.text.toString())
    }

    @Test fun pickedNumberChecks() { // R5 rules: bad number, own number, already added
        open(1)
        pick("Short", "555-01")
        assertEquals("This contact has no valid mobile number.", dialogText())
        pick("Me", phone)
        assertEquals("You cannot add your own mobile number as an emergency contact.", dialogText())
        // "(619) 555-1000" reduces to 6195551000, the number open(1) gave C0, so it counts as
        // already added.
        pick("Again", "(619) 555-1000")
        assertEquals("This contact has already been added.", dialogText())
        // None of the three refused picks reached the server.
        assertEquals(1, Safety.contactsOnServer(token).size())
    }

    @Test fun atMostFiveContacts() { // R4/R5 rule: limit 5, one left, the server's refusal shown
        open(4)
        assertEquals("You can add 1 more contact", b.subtitleView.text.toString())
        pick("Fifth", "6195559999")
        Backend.idleUntil { b.itemsList.adapter!!.itemCount == 5 }
        // At the limit, the remaining-count line is hidden.
        assertEquals(View.GONE, b.subtitleView.visibility)
        pick("Sixth", "6195558888")
        Backend.idleUntil { dialogText() == "You can add at most 5 emergency contacts." }
        // After the refusal, the stored list still holds five.
        assertEquals(5, Safety.prefs.emergencyContacts!!.size)
    }

    @Test fun offlineAddIsRetried() { // R5 error path: no network -> retry dialog
        open()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network info is kept so it can be restored before retrying.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        pick("Bo Li", "6195550000")
        lateinit var retry: View
        // The dialog fragment's view is captured inside the wait so its retry button can be
        // pressed later.
        Backend.idleUntil { screen.supportFragmentManager.findFragmentByTag(NetworkErrorDialog::class.java.name)?.view?.also { retry = it } != null }
        shadowOf(cm).setActiveNetworkInfo(online)
        retry.findViewById<View>(R.id.retry_btn).performClick()
        Backend.idleUntil { Safety.prefs.emergencyContacts!!.size == 1 }
    }

    @Test fun enableDisableContact() { // R6
        open(1)
        row(0).contactSwitch.performClick()
        // The switch moves the status from 1 to 2 and back. The first change is checked in both
        // the stored list and on the server.
        Backend.idleUntil { Safety.prefs.emergencyContacts!!.single().status == 2 }
        assertEquals(2, Safety.contactsOnServer(token)[0].asJsonObject.get("status").asInt)
        settle()
        row(0).contactSwitch.performClick()
        Backend.idleUntil { Safety.prefs.emergencyContacts!!.single().status == 1 }
    }

    @Test fun deleteSelectedContacts() { // R7 (+ nothing selected sends nothing)
        open(3)
        // A long click enters selection mode with that row selected, so the footer count reads 1.
        row(0).root.performLongClick(); settle()
        assertEquals("1", b.footerText.text.toString())
        // Back leaves selection mode, so the following delete has nothing selected and the server
        // still holds three.
        screen.findViewById<View>(R.id.ivBack).performClick(); settle()
        screen.findViewById<View>(R.id.delete).performClick(); settle()
        assertEquals(3, Safety.contactsOnServer(token).size())
        row(0).root.performLongClick(); settle()
        // Checking row 2 after long-clicking row 0 selects two, so only C1 remains after the
        // delete.
        row(2).checkbox.performClick()
        assertEquals("2", b.footerText.text.toString())
        screen.findViewById<View>(R.id.delete).performClick()
        Backend.idleUntil { b.itemsList.adapter!!.itemCount == 1 }
        assertEquals("C1", Safety.contactsOnServer(token)[0].asJsonObject.get("name").asString)
        assertEquals(listOf("C1"), Safety.prefs.emergencyContacts!!.map { it.name })
    }
}
