/*
 * Tests the Maps & routes screens. These cover the bus route list and its search, route PDFs
 * through DownloadManager, the trolley legend and full-screen system map, trolley station search,
 * and offline retry. completeDownload requires exactly one queued request and checks its URL and
 * target file. It then marks the request successful and sends the completion broadcast the app
 * listens for. assertOpens checks the view intent the app starts for the file. fromMaps builds a
 * new MapsAndRoutesActivity per call and returns the intent its row started.
 */
package com.fenrofen.mts.more

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View
import com.fenrofen.mts.Backend
import com.fenrofen.mts.R
import com.fenrofen.mts.binding.BusListBinding
import com.fenrofen.mts.binding.LegendBaseBinding
import com.fenrofen.mts.binding.SearchBaseBinding
import com.fenrofen.mts.binding.WebViewBaseBinding
import com.fenrofen.mts.data.network.model.RouteForStop
import com.fenrofen.mts.data.network.model.SearchModel
import com.fenrofen.mts.ui.more.activity.BusMapActivity
import com.fenrofen.mts.ui.more.activity.MapImageFullScreenViewActivity
import com.fenrofen.mts.ui.more.activity.MapsAndRoutesActivity
import com.fenrofen.mts.ui.more.activity.TrolleyRouteStopsActivity
import com.fenrofen.mts.ui.more.activity.TrolleyRoutesActivity
import com.fenrofen.mts.ui.schedules.activity.RouteAllStopsActivity
import com.fenrofen.mts.ui.schedules.activity.SchedulesForStopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Restarts Backend before each test.
     */
    @Before fun setUp() {
        fresh()
        // FileProvider keeps its roots statically, while each test has its own external storage.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Callers pass the returned intent to open, which checks the started screen's class.
     */
    private fun fromMaps(row: Int): Intent {
        val maps = Robolectric.buildActivity(MapsAndRoutesActivity::class.java).setup().get()
        maps.findViewById<View>(row).performClick()
        return shadowOf(maps).nextStartedActivity
    }
    /**
     * The route name is the third visible text of a row, so this depends on the row's layout
     * order.
     */
    private fun BusListBinding.names() = busList.rows().map { it.texts()[2] }

    /** M12 + M13: Maps & routes opens the bus routes from the server; search filters them; a row opens the route's stops. */
    @Test
    fun busRoutesAreListedSearchedAndOpened() {
        val bus = open(BusMapActivity::class.java, fromMaps(R.id.rlBusRoute))
        val b = bus.binding<BusListBinding>()
        Backend.idleUntil { (b.busList.adapter?.itemCount ?: 0) > 0 }
        // Both sides are sorted, so the order in which the server lists routes does not matter.
        assertEquals(listOf("North Park - Downtown", "Hillcrest - Gaslamp", "Harbor Dr - City College").sorted(), b.names().sorted())
        b.searchButton.performClick()
        b.searchInput.setText("11")
        // The filter applies as the text changes, so no wait is needed; "11" leaves only that
        // route.
        assertEquals(listOf("Harbor Dr - City College"), b.names())
        b.busList.rows()[0].findViewById<View>(R.id.routeData).performClick()
        // Checks the started screen's class and then reads the SearchModel it was given.
        val model = shadowOf(bus).nextStartedActivity.also { assertEquals(RouteAllStopsActivity::class.java.name, it.component!!.className) }
                .getParcelableExtra<SearchModel>("search_model")!!
        assertEquals("Route 11 | Harbor Dr - City College", model.address)
        assertEquals("MTS_11", model.placeid)
    }

    /** Checks the app's one queued download, completes it and checks the file is opened. */
    private fun completeDownload(screen: Activity, url: String, file: String) {
        val manager = app.getSystemService(DownloadManager::class.java)
        // Queries every download: exactly one must be queued, and its id is read from that single
        // row.
        val id = manager.query(DownloadManager.Query()).use { assertEquals(1, it.count); it.moveToFirst(); it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(manager).getRequest(id))
        assertEquals(url, request.uri.toString())
        // The target path is the assertion message, so a wrong folder or name shows in the
        // failure.
        assertTrue(request.destination.path!!, request.destination.path!!.endsWith("/mts_files/$file"))
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Marks the request successful and sends ACTION_DOWNLOAD_COMPLETE with its id, as the
        // system would; the idle lets the app's receiver open the file.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
        assertOpens(shadowOf(screen).nextStartedActivity, file)
    }

    private fun assertOpens(view: Intent, file: String) {
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://com.fenrofen.mts.provider/mts_files/$file", view.dataString)
        // The flags must equal FLAG_GRANT_READ_URI_PERMISSION exactly, so any other added flag
        // fails.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags)
    }

    /** M14: a route's PDF is queued to mts_files, its row shows "downloading" and the file opens on completion; a file already there opens at once. */
    @Test
    fun busRoutePdfIsDownloadedAndOpened() {
        // Storage permissions are granted up front so the download starts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val bus = Robolectric.buildActivity(BusMapActivity::class.java).setup().get()
        val b = bus.binding<BusListBinding>()
        Backend.idleUntil { (b.busList.adapter?.itemCount ?: 0) > 0 }
        // Filters to route 11 so that row 0 is the route whose PDF is tested.
        b.searchInput.setText("11")
        b.busList.rows()[0].findViewById<View>(R.id.pdfView).performClick()
        idle()
        // While the request is queued, the row shows its downloading overlay; completion hides it.
        assertEquals(View.VISIBLE, b.busList.rows()[0].findViewById<View>(R.id.flDownloading).visibility)
        completeDownload(bus, api("routes/pdf?id=MTS_11"), "Route_11.pdf")
        assertEquals(View.GONE, b.busList.rows()[0].findViewById<View>(R.id.flDownloading).visibility)

        // Writes the PDF to where the download would have gone, so the next tap finds the file.
        File(android.os.Environment.getExternalStorageDirectory(), "mts_files/Route_11.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF") }
        b.busList.rows()[0].findViewById<View>(R.id.pdfView).performClick()
        idle()
        // With the file present, the tap opens it at once with the PDF type.
        assertEquals("application/pdf", shadowOf(bus).nextStartedActivity.also { assertOpens(it, "Route_11.pdf") }.type)
        // Still one request overall: the second tap queued no download.
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    /** M15 + M17: the trolley lines come from the server; the system map opens full screen and downloads as Route_image.png. */
    @Test
    fun trolleyLinesAndSystemMap() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val trolley = open(TrolleyRoutesActivity::class.java, fromMaps(R.id.rlTrolleyRoute))
        val b = trolley.binding<LegendBaseBinding>()
        // Waits until the legend labels hold the line names from the server.
        Backend.idleUntil { b.labelOne.text.isNotEmpty() }
        assertEquals(listOf("Blue Line", "Orange Line", "Green Line"), listOf(b.labelOne, b.labelTwo, b.labelThree).map { it.text.toString() })
        b.greenContainer.performClick()
        // The lane_info extra carries the line the stops screen is opened for, and its name is
        // checked.
        assertEquals("Orange Line", (shadowOf(trolley).nextStartedActivity.getSerializableExtra("lane_info") as com.fenrofen.mts.data.network.model.TrolleyLine).name)

        b.rootContainer.performClick()
        val map = open(MapImageFullScreenViewActivity::class.java, shadowOf(trolley).nextStartedActivity)
        // The full-screen map loads its image from the routes/map URL.
        assertEquals(api("routes/map"), shadowOf(map.binding<WebViewBaseBinding>().webView).lastLoadedUrl)
        map.findViewById<View>(R.id.downloadBtn).performClick()
        idle()
        // The download button queues the same URL, and completeDownload checks it saves and opens
        // as Route_image.png.
        completeDownload(map, api("routes/map"), "Route_image.png")
    }

    /** M16: a line's stations come from the server and can be searched; a station opens its schedule in the direction that serves it. */
    @Test
    fun trolleyStationsAndStationSchedule() {
        val trolley = Robolectric.buildActivity(TrolleyRoutesActivity::class.java).setup().get()
        val legend = trolley.binding<LegendBaseBinding>()
        Backend.idleUntil { legend.labelOne.text.isNotEmpty() }
        legend.orangeContainer.performClick()
        val stops = open(TrolleyRouteStopsActivity::class.java, shadowOf(trolley).nextStartedActivity)
        val b = stops.binding<SearchBaseBinding>()
        // The stops screen's title names its line.
        assertEquals("Blue Line", b.titleLabel.text.toString())
        Backend.idleUntil { (b.routesList.adapter?.itemCount ?: 0) > 0 }
        // Re-reads both visibilities on each call, giving a list of [back shown, cancel shown].
        val backAndClose = { listOf(stops.findViewById<View>(R.id.ivBack).isShown, stops.findViewById<View>(R.id.tvCancel).isShown) }
        b.searchIcon.performClick()
        // Search mode hides the back button and shows cancel.
        assertEquals(listOf(false, true), backAndClose())
        b.searchInput.setText("middletown")
        val rows = b.routesList.rows()
        // Lowercase input still matches, and the one remaining row's text containing "#" is the
        // station with its number.
        assertEquals(listOf("Middletown #75012"), rows.map { it.texts().first { t -> t.contains("#") } })
        rows[0].performClick()
        // The schedule opens only after the station's lookup answers; peek waits without taking
        // the intent, and the next line takes it.
        Backend.idleUntil { shadowOf(stops).peekNextStartedActivity() != null }
        val schedule = shadowOf(stops).nextStartedActivity
        assertEquals(SchedulesForStopActivity::class.java.name, schedule.component!!.className)
        // 0 is the default if the extra is missing, so the screen must have passed 1.
        assertEquals(1, schedule.getIntExtra("screen_launch_from", 0))
        // The route passed is the one whose direction serves the station.
        assertEquals("MTS_510", (schedule.getSerializableExtra("route_data") as RouteForStop).id)
        assertEquals("Middletown #75012", schedule.getParcelableExtra<SearchModel>("stop_data")!!.name)
        stops.findViewById<View>(R.id.tvCancel).performClick()
        // Cancel leaves search mode and brings back the back button.
        assertEquals(listOf(true, false), backAndClose())
    }

    /** M13 offline: the network dialog shows and its retry loads the routes. */
    @Test
    fun routesOfflineRetry() {
        // The dialog is awaited inside offline, while the connection is still off.
        val bus = offline { Robolectric.buildActivity(BusMapActivity::class.java).setup().get().also { a -> Backend.idleUntil { a.networkDialog() != null } } }
        // Retry runs after the connection is restored and loads the routes.
        bus.networkDialog()!!.retry()
        val b = bus.binding<BusListBinding>()
        Backend.idleUntil { (b.busList.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, b.busList.adapter!!.itemCount)
    }
}
