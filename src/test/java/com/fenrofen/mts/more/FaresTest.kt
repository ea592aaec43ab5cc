/*
 * Tests the fares screen's card lookup. The enter helper opens the add-card dialog and types a
 * number. The tests then check its formatting and whether Add is enabled, the masked card and
 * product list after the gateway answers, and that an offline relaunch shows the stored card. They
 * also check the gateway error alert and that the network dialog's retry performs the lookup.
 */
package com.fenrofen.mts.more

import android.databinding.DataBindingUtil
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.ContentBaseBinding
import com.fenrofen.mts.binding.EditTextBinding
import com.fenrofen.mts.ui.more.activity.FaresAndPassesActivity
import com.fenrofen.mts.ui.ridersafety.dialog.AddCardDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaresTest {
    /**
     * Restarts Backend before each test.
     */
    @Before fun setUp() = fresh()

    /** Opens the add-card dialog, types [number] and returns the dialog's binding. */
    private fun FaresAndPassesActivity.enter(number: String): EditTextBinding {
        // Clicking the add-card row shows AddCardDialogFragment; the idle commits that fragment so
        // it can be found by its tag.
        binding<ContentBaseBinding>().sectionLayoutA.performClick()
        idle()
        val dialog = supportFragmentManager.findFragmentByTag(AddCardDialogFragment::class.java.name)!!
        // setText runs the input's watchers, so the returned binding already shows the formatted
        // number and Add's enabled state.
        return DataBindingUtil.findBinding<EditTextBinding>(dialog.view!!)!!.also { it.searchInput.setText(number) }
    }
    /**
     * Flattens every visible non-empty text of all laid-out rows into one list, so product names
     * are matched whichever row holds them.
     */
    private fun ContentBaseBinding.products() = itemList.rows().flatMap { it.texts() }.filter { it.isNotEmpty() }

    /** M19 + M18: a 16-digit card number is looked up on the gateway; its passes show masked and are kept for the next visit. */
    @Test
    fun cardIsLookedUpShownAndKept() {
        val fares = Robolectric.buildActivity(FaresAndPassesActivity::class.java).setup().get()
        val b = fares.binding<ContentBaseBinding>()
        assertEquals(View.VISIBLE, b.sectionLayoutA.visibility)
        val card = fares.enter("4000123412341234")
        // The input groups the 16 digits into blocks of four as they are typed.
        assertEquals("4000 1234 1234 1234", card.searchInput.text.toString())
        assertTrue(card.firstText.isEnabled)
        card.firstText.performClick()
        Backend.idleUntil { (b.itemList.adapter?.itemCount ?: 0) > 0 }
        // Once the passes load, the status keeps only the last four digits and masks the rest.
        assertEquals("XXXX XXXX XXXX 1234", b.statusText.text.toString())
        assertTrue(b.products().toString(), b.products().containsAll(listOf("Adult Monthly Pass", "Stored value", "1-Day Pass")))

        // The relaunch runs offline, so its card and products can only come from what the first
        // lookup stored; offline restores the connection afterwards.
        val again = offline { Robolectric.buildActivity(FaresAndPassesActivity::class.java).setup().get() }.binding<ContentBaseBinding>()
        // The add-card row is gone once a card is stored.
        assertEquals(View.GONE, again.sectionLayoutA.visibility)
        assertEquals("XXXX XXXX XXXX 1234", again.statusText.text.toString())
        assertEquals(b.products(), again.products())
    }

    /** M19 checks: fewer than 16 digits keep Add disabled; an unknown card shows the gateway's error; offline shows the network dialog whose retry looks the card up. */
    @Test
    fun cardNumberChecksAndErrors() {
        val fares = Robolectric.buildActivity(FaresAndPassesActivity::class.java).setup().get()
        // Fifteen digits leave Add disabled.
        assertFalse(fares.enter("400012341234123").firstText.isEnabled)
        fares.enter("4111111111111111").firstText.performClick()
        // Waits until a shown alert dialog has a non-empty message, which holds the gateway's
        // error.
        Backend.idleUntil { !latestAlert().isNullOrEmpty() }
        assertTrue(latestAlert()!!, latestAlert()!!.startsWith("404"))

        offline {
            fares.enter("4000567856785678").firstText.performClick()
            // The wait runs inside offline so the connection is still off when the screen reacts
            // to the failed lookup.
            Backend.idleUntil { fares.networkDialog() != null }
        }
        // Retry runs after offline has put the connection back, so this lookup reaches the gateway
        // and fills the list.
        fares.networkDialog()!!.retry()
        val b = fares.binding<ContentBaseBinding>()
        Backend.idleUntil { (b.itemList.adapter?.itemCount ?: 0) > 0 }
        assertEquals("XXXX XXXX XXXX 5678", b.statusText.text.toString())
    }
}
