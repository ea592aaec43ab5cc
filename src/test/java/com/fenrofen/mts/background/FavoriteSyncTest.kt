/*
 * Checks that a favourite saved while offline (status 0, no server id) gets uploaded. Home
 * schedules FavoriteJobService, the test runs that service by hand, and the local row is then
 * marked synced and holds the server's id. Room access goes through io(), which blocks on an
 * RxJava io thread.
 */
package com.fenrofen.mts.background

import android.content.Intent
import com.fenrofen.mts.Backend
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.common.FavoriteJobService
import com.fenrofen.mts.ui.home.activity.HomeActivity
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoriteSyncTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the database is looked up again on each use.
     */
    private val dao get() = MtsDatabase.getDatabase(app).cacheDao
    /**
     * Runs the call on Schedulers.io and blocks, because Room by default refuses queries on the
     * main thread.
     */
    private fun <T> io(call: () -> T): T = Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet()

    @Before fun setUp() {
        Backend.start()
        // Empties the table, so the single() calls below see only this test's row.
        io { dao.deleteAllFavorites() }
    }

    @Test fun homeSchedulesUploadOfUnsyncedFavorites() {
        Backend.signIn(app)
        // A favourite saved while offline: status 0, no server id.
        io { dao.insertFavorite(Favorite().apply { placeId = "place-old-town"; alias = "Gym"; description = "Old Town"; type = 1; lat = 32.754; lng = -117.197 }) }
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        var job: Intent? = null
        // Drains started services until one targets FavoriteJobService; others are consumed and
        // skipped, and a null ends the sequence.
        Backend.idleUntil { job = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == FavoriteJobService::class.java.name }; job != null }
        // Robolectric only records started services, so the job is created and started here by
        // hand.
        Robolectric.buildService(FavoriteJobService::class.java, job).create().startCommand(0, 1)
        // single() also fails if the upload left a duplicate row.
        Backend.idleUntil { io { dao.allFavorites }.single().status == 1 }
        val saved = Backend.call("GET", "profile", null, SharedPrefsStore(app).userAccount!!.token).getAsJsonObject("data").getAsJsonArray("favorites").single().asJsonObject
        assertEquals("place-old-town", saved.get("placeId").asString)
        // The id the server assigned is written back onto the local row.
        assertEquals(saved.get("favoriteId").asString, io { dao.allFavorites }.single().favoriteId)
    }
}
