/*
 * Tests the help topics screen: its list loads from the server, is cached in SharedPrefsStore, and
 * a topic opens HelpActivity with its question and answer. Offline with no cache, it shows the
 * network dialog, and retry loads the list. A later offline launch shows the cached topics at
 * once. setUp restarts Backend before each test.
 */
package com.fenrofen.mts.more

import com.fenrofen.mts.Backend
import com.fenrofen.mts.binding.RecyclerBinding
import com.fenrofen.mts.binding.ToolbarBinding
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.more.activity.HelpActivity
import com.fenrofen.mts.ui.more.activity.HelpListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpTest {
    @Before fun setUp() = fresh()

    /**
     * Each row's first visible text is its question.
     */
    private fun RecyclerBinding.questions() = helpList.rows().map { it.texts()[0] }

    /** M10 + M11: the topics come from the server and are cached; a topic opens its question and answer. */
    @Test
    fun helpTopicsAreListedCachedAndOpened() {
        val list = Robolectric.buildActivity(HelpListActivity::class.java).setup().get()
        val b = list.binding<RecyclerBinding>()
        Backend.idleUntil { (b.helpList.adapter?.itemCount ?: 0) > 0 }
        assertEquals(5, b.helpList.adapter!!.itemCount)
        assertEquals("How do I plan a trip?", b.questions()[0])
        // The cache holds as many topics as the list shows.
        assertEquals(5, SharedPrefsStore(RuntimeEnvironment.getApplication()).helpList!!.size)

        // The intent started by the row click is built directly, without open's class check.
        b.helpList.rows()[1].performClick()
        val started = shadowOf(list).nextStartedActivity
        val page = Robolectric.buildActivity(HelpActivity::class.java, started).setup().get().binding<ToolbarBinding>()
        assertEquals("How do I see real-time arrivals?", page.titleText.text.toString())
        assertEquals("Tap a stop on the Schedules map or search for it to see the next vehicles.", page.subtitleText.text.toString())
    }

    /** M10 offline: without a cache the network dialog shows and its retry loads the topics; with the cache they show at once. */
    @Test
    fun helpOfflineShowsNetworkDialogOrCache() {
        val list = offline {
            // The dialog is awaited inside offline, while the connection is still off.
            Robolectric.buildActivity(HelpListActivity::class.java).setup().get().also { a -> Backend.idleUntil { a.networkDialog() != null } }
        }
        val b = list.binding<RecyclerBinding>()
        // Nothing is listed before retry.
        assertEquals(0, b.helpList.adapter!!.itemCount)
        // Retry runs once the connection is back and loads the topics.
        list.networkDialog()!!.retry()
        Backend.idleUntil { (b.helpList.adapter?.itemCount ?: 0) > 0 }

        offline {
            val again = Robolectric.buildActivity(HelpListActivity::class.java).setup().get()
            // No wait is needed: offline, the list must already come from the cache written by the
            // retry.
            assertEquals("How do I plan a trip?", again.binding<RecyclerBinding>().questions()[0])
        }
    }
}
