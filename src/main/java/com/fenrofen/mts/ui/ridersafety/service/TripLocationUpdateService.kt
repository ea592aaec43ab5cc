/*
 * Runs a foreground service that records the rider's location during a trip and periodically
 * uploads stored fixes to the server. Location fixes arrive on the Otto bus from LocationHelper,
 * are filtered by accuracy and implied speed, and each accepted fix is saved locally as a pending
 * row and re-posted on the bus. After enough fixes, all pending rows are read back on an IO
 * thread, given a status of 1 and posted; the server reply either gives confirmed rows a status of
 * 2, returns them to pending, or ends the trip. The service also wipes the stored rows and stops
 * itself when the server reports that the trip has ended.
 */
package com.fenrofen.mts.ui.ridersafety.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.util.Log

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.fenrofen.mts.R
import com.fenrofen.mts.data.db.LocalDataSourceImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.db.model.TripData
import com.fenrofen.mts.data.network.api.ApiProvider
import com.fenrofen.mts.data.network.exception.RetrofitException
import com.fenrofen.mts.data.network.model.BaseResponse
import com.fenrofen.mts.data.network.model.PollingLocation
import com.fenrofen.mts.data.network.model.PostLocationRequest
import com.fenrofen.mts.data.network.model.PostLocationsForPollingResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.custom.TickTimer
import com.fenrofen.mts.ui.custom.helper.LocationHelper
import com.fenrofen.mts.ui.events.EventBus
import com.fenrofen.mts.ui.events.OnLocationResult
import com.fenrofen.mts.ui.events.OnTripEnded
import com.fenrofen.mts.ui.ridersafety.activity.TrackMeActivity
import com.fenrofen.mts.util.RequestParams

import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.Callable

import retrofit2.Response

/**
 * A started-only service that is also a TickTimer listener; the tracking request code 11 links the
 * requests made here to the location results it accepts.
 */
class TripLocationUpdateService : Service(), TickTimer.TickListener {
    companion object {}

    private val CHANNEL_ID = "location_update_channel_id"
    private val TAG = "TRIP_LOC_SERVICE"

    /**
     * The trip id and link come from the start intent, or from SharedPrefsStore when the intent
     * carries an empty trip id; the notification's tap intent reuses both.
     */
    private var tripId: String? = null
    private var sharableLink: String? = null
    private var eventBus: Bus = EventBus.getInstance()
    private var locationTracker: LocationHelper? = null
    /**
     * Rows from the most recent pending-trips query; resetPendingRows uses them to mark that batch
     * as pending again after a failed upload.
     */
    private var trips: List<TripData?>? = null
    private var database: MtsDatabase? = null
    /**
     * Last fix that passed validation; the speed check for the next fix is measured from it.
     */
    private var lastLocation: Location? = null
    /**
     * Counts every caller-11 result, including rejected and null ones, and is reset only when an
     * accepted fix triggers an upload.
     */
    private var locationCount: Int = 0

    override fun onBind(intent: Intent?): IBinder? {
        // Binding always throws, so clients must use startService with one of the two actions
        // handled in onStartCommand.
        throw Throwable("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
        database = MtsDatabase.getDatabase(this)
        // Registering here makes the @Subscribe method onLocationResult receive events posted by
        // LocationHelper on the same bus.
        eventBus.register(this)
        locationTracker = LocationHelper.create(this, eventBus!!)
        Log.d(TAG, "My foreground service onCreate().")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            tripId = intent.getStringExtra("my_trip_id")
            sharableLink = intent.getStringExtra("my_trip_id_sharable_link")
            // A null trip id is kept as null; only an empty string falls back to the values stored
            // in preferences.
            if (tripId != null && tripId!!.isEmpty()) {
                tripId = SharedPrefsStore.factory.create(this).myTripId
                sharableLink =
                    SharedPrefsStore.factory.create(this).myTripIdSharableLink
            }
            // Actions other than these two are ignored, though the trip id and link fields have
            // still been updated.
            when (intent.action) {
                "ACTION_START_FOREGROUND_SERVICE" -> {
                    Log.d(TAG, "My foreground service onStartCommand().")
                    startForegroundTracking()
                }

                "ACTION_STOP_FOREGROUND_SERVICE" -> {
                    deleteAllTripData()
                }
            }
        }
        // With START_STICKY the system may restart the service with a null intent; that skips the
        // block above, so tracking is not restarted from here.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        // Null-safe because onDestroy can follow a failed onCreate.
        locationTracker?.stopLocationUpdates()
        super.onDestroy()
        Log.d(TAG, "My foreground service onDestroy().")
    }

    override fun onTick(millisUntilFinished: Long) {
    }

    /**
     * When the TickTimer finishes, location updates are requested again with the same caller code
     * 11 that onLocationResult accepts.
     */
    override fun onFinish() {
        locationTracker?.requestLocationUpdates(11)
    }

    private fun startForegroundTracking() {
        Log.d(TAG, "Start foreground service.")
        // Updates are requested before startForeground; the notification is built afterwards from
        // the tripId and sharableLink already read in onStartCommand.
        locationTracker?.requestLocationUpdates(11)
        createNotificationChannel()
        startForeground(1, buildNotification())
    }

    private fun createNotificationChannel() {
        // Notification channels exist only on Android O and later; on older versions the builder's
        // channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, name, importance)
            notificationChannel.description = description
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun buildNotification(): Notification {
        val intent = Intent(this, TrackMeActivity::class.java)
        intent.putExtra("my_trip_id", tripId)
        intent.putExtra("is_ongoing", true)
        intent.putExtra("my_trip_id_sharable_link", sharableLink)
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val prefs = SharedPrefsStore.factory.create(this)
        val from: String? = prefs.myTripOrigin
        val to: String? = prefs.myTripDestination
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.your_trip_started))
            .setContentText(getString(R.string.you_r_being_tracked_by_designee))
            .setPriority(1)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
        var htmlContent: String? = null
        val sb = StringBuilder()

        // Example: origin "A" and destination "B" build "<b>From</b>: A<br><b>To</b>: B"; if only
        // the destination is set, the text starts with "<br>".
        if (from != null && from.isNotEmpty()) {
            sb.append("<b>%s</b>: %s".format(getString(R.string.from), from))
        }
        if (to != null && to.isNotEmpty()) {
            sb.append("<br><b>%s</b>: %s".format(getString(R.string.to), to))
        }

        val more = sb.toString()
        // Big text is used only when the origin or destination exists; otherwise the notification
        // shows only the short content text.
        if (more.isNotEmpty()) {
            htmlContent = "%s<br>%s".format(
                getString(R.string.you_r_being_tracked_by_designee),
                sb.toString()
            )
        }
        if (htmlContent != null && htmlContent.isNotEmpty()) {
            // FROM_HTML_MODE_LEGACY needs API 24; older versions use the one-argument fromHtml.
            val styledText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(htmlContent)
            }
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(styledText))
        }

        val launcherIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        // decodeResource can return null, for instance for a drawable that is not a bitmap, so the
        // large icon is optional.
        if (launcherIcon != null) {
            builder.setLargeIcon(launcherIcon)
        }
        return builder.build()
    }

    private fun stopTracking() {
        Log.d(TAG, "Stop foreground service.")
        // Removes the notification and then ends the service, which triggers onDestroy to
        // unregister from the bus and stop location updates.
        stopForeground(true)
        stopSelf()
    }

    @Subscribe
    fun onLocationResult(locationResult: OnLocationResult) {
        Log.v(TAG, "Received location info caller id=" + locationResult.caller)
        // Results with other caller codes, including the code 10 events this method posts itself,
        // fall through without effect.
        when (locationResult.caller) {
            11 -> {
                locationCount++
                val location = locationResult.location

                if (location != null) {
                    // -------------------- Validation --------------------
                    var speed: Int = 0
                    try {
                        if (lastLocation != null) {
                            // Converts metres to kilometres and milliseconds to hours, so speed is
                            // in km/h. Example: 500 m in 10 s gives 0.5 / (10000 / 3600000) = 180
                            // km/h, which passes the check below.
                            val distance = lastLocation!!.distanceTo(location) / 1000
                            // If both fixes share a timestamp and the distance is nonzero, the
                            // Double division gives Infinity, toInt() yields Int.MAX_VALUE, and
                            // the fix is rejected.
                            val timeDiff = (location.time - lastLocation!!.time) / (1000.0 * 60 * 60)
                            speed = (distance / timeDiff).toInt()
                        }
                    } catch (e: Exception) {
                    }
                    // Only fixes that report accuracy within 60 m and an implied speed of at most
                    // 200 km/h are kept; the first fix has speed 0 because there is nothing to
                    // compare it with.
                    if (location.hasAccuracy() && location.accuracy <= 60.0f && speed <= 200) {
                        lastLocation = location
                        val onLocationResult =
                            OnLocationResult(false, locationResult.location, 10)
                        EventBus.getInstance().post(onLocationResult)
                        saveLocation(locationResult.location)

                        // At least 12 results must have arrived, and this one must have been
                        // accepted, before the pending rows are uploaded.
                        if (locationCount >= 12) {
                            locationCount = 0
                            sendPendingTrips()
                        }
                    }
                }
            }
        }
    }


    /**-----------------------------------------------------------------------------
     * Get only pending trip data and send to server.
     ------------------------------------------------------------------------------*/
    @SuppressLint("CheckResult")
    private fun sendPendingTrips() {
        // The DAO query runs on an IO thread and its result is handled on the main thread by
        // PendingTripsConsumer, which builds and sends the upload.
        val result = Single.fromCallable(object : Callable<List<TripData>?> {
            override fun call(): List<TripData>? {
                return database?.groupDao?.upcomingTrips
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        result?.subscribe(PendingTripsConsumer());
    }


    /**---------------------------------------------------
     * Insert the location as trip data in DB
     ----------------------------------------------------*/
    private fun saveLocation(location: Location?) {
        // Each accepted fix becomes a new row with status 0, which is the value the other steps
        // here set to return rows to pending.
        val result = Single.fromCallable(object : Callable<Unit?> {
            override fun call(): Unit? {
                val tripData = TripData()
                tripData.latitude = location?.latitude
                tripData.longitude = location?.longitude
                tripData.status = 0
                // Fire-and-forget: the insert result is discarded, and if database is null the
                // callable yields null.
                return database?.groupDao?.insertTripData(tripData)
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        result?.subscribe();
    }

    /**---------------------------------------------------
     * Mark records synced in DB
     ----------------------------------------------------*/
    private fun markRecordsSynced(ids: List<Int>?) {
        if (ids != null) {
            for (i in ids) {
                // One background call per returned id, each passing the value 2; the sending step
                // uses 1 and the reset step uses 0.
                val result = Single.fromCallable(object : Callable<Int?> {
                    override fun call(): Int? {
                        return database?.groupDao?.countTripsBetween(i, 2)
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io());
                result?.subscribe();
            }
        }
    }

    /**--------------------------------------------------------------
     * Delete all trip data from local DB and stop the service
     --------------------------------------------------------------*/
    @SuppressLint("CheckResult")
    private fun deleteAllTripData() {
        val result = Single.fromCallable(object : Callable<Unit?> {
            override fun call(): Unit? {
                return database?.groupDao?.clearTripData()
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io());
        // A BiConsumer runs on success and on error, so the service stops even if clearing the
        // table fails.
        result?.subscribe(object : BiConsumer<Unit?, Throwable> {
            override fun accept(ou: Unit?, t: Throwable?) {

                stopTracking()
            }
        })
    }


    // We need to fetch trip,location data from DB so need to call in async
    inner class PendingTripsConsumer : BiConsumer<List<TripData?>?, Throwable?> {
        /**
         * Runs on the main thread after the query. The error argument is ignored; a failed or
         * empty query sends nothing.
         */
        override fun accept(list: List<TripData?>?, t: Throwable?) {
            // Stored on the service so that resetPendingRows can later reach the same batch if the
            // upload fails.
            this@TripLocationUpdateService.trips = list
            val recordsArr = ArrayList<PollingLocation>()
            val trips = this@TripLocationUpdateService.trips
            if (trips != null) {
                for (trip in trips) {
                    // IF we get this trip from database that indicates this trip data is pending to sent.
                    // Update its status in database before sending.
                    if (trip != null) {
                        // Each row is updated in its own background call with the value 1 before
                        // the request is sent; the request does not wait for these updates to
                        // finish.
                        val result = Single.fromCallable(object : Callable<Int?> {
                            override fun call(): Int? {
                                if (trip.entryId != null) {
                                    return database?.groupDao?.countTripsBetween(
                                        trip.entryId!!,
                                        1
                                    )
                                }
                                return null
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io());
                        result?.subscribe();

                        val pl = PollingLocation()
                        pl.latitude = trip.latitude.toString()
                        pl.longitude = trip.longitude.toString()
                        // recordId carries the local entry id so the server can return confirmed
                        // ids for markRecordsSynced.
                        pl.recordId = trip.entryId
                        recordsArr.add(pl)
                    }
                }
            }
            if (recordsArr.size > 0) {
                val postLocationRequest =
                    PostLocationRequest()
                postLocationRequest.locations = recordsArr
                val observable =
                    ApiProvider.instance.postLocationsForPolling(
                        this@TripLocationUpdateService,
                        postLocationRequest
                    )
                // Successes go to ResponseObserver.onNext and failures to its onError.
                observable?.subscribe(ResponseObserver())
            }

        }

    }

    // Receives the response for the sent trip data, including the trip active flag.
    inner class ResponseObserver : Observer<Any> {
        override fun onComplete() {
        }

        override fun onError(throwable: Throwable) {
            val retE: RetrofitException = throwable as RetrofitException
            // Only these three kinds change state; any other kind leaves the rows at the value 1
            // set before sending.
            when (retE.kind) {
                // HTTP and CONNECTIVITY errors return the sent rows to pending and do not stop tracking.
                RetrofitException.Kind.HTTP -> {
                    resetPendingRows()
                    val response: Response<*>? = retE.response
                    if (response != null) {
                        response.code()
                    }

                }
                RetrofitException.Kind.CONNECTIVITY -> {
                    resetPendingRows()
                }
                // An account error clears all preferences, clears local data through
                // LocalDataSourceImpl, and stops the service.
                RetrofitException.Kind.ACCOUNT -> {

                    SharedPrefsStore.factory.create(this@TripLocationUpdateService)
                        .clearPreferences()
                    val db =
                        database
                    if (db != null) {
                        val serviceLocalDataSource = LocalDataSourceImpl.FACTORY.create(
                            RequestParams(),
                            db
                        )
                        if (serviceLocalDataSource != null) {
                            serviceLocalDataSource.stopAndClearAll()
                        }
                    }
                    stopTracking()
                }
                else -> {}
            }
        }

        override fun onNext(response: Any) {
            handleResponse(response as BaseResponse)
        }

        override fun onSubscribe(d: Disposable) {

        }

        // Handle the success response
        private fun handleResponse(response: BaseResponse) {
            if (response is PostLocationsForPollingResponse) {
                val resp: PostLocationsForPollingResponse =
                    response as PostLocationsForPollingResponse
                // Any tripActive value other than 1, including a missing data object, is treated
                // as the trip having ended.
                if ((resp.data?.tripActive == null || resp.data?.tripActive != 1)) {
                    // Trip is ended, we have to clear saved trips from local db
                    EventBus.getInstance().post(OnTripEnded())
                    // Empty strings, not nulls, are stored, so a later start with an empty trip id
                    // reads back these empty values.
                    clearStoredTrip()
                    deleteAllTripData()
                } else {
                    Log.v(TAG, "postlocationpollingresponse status=${response.status}")
                    // Only the ids the server returns are given the value 2; rows it leaves out
                    // stay at 1.
                    markRecordsSynced(resp.data?.recordIds?.filterNotNull())
                }
            }
        }

    }
    private fun clearStoredTrip(){
        val sharedStorage = SharedPrefsStore.factory.create(this)
        sharedStorage.setMyTripId("")
        sharedStorage.setMyTripIdSharableLink("")
    }

    private fun resetPendingRows() {
        // Uses the last batch read by PendingTripsConsumer; if no batch has been read, there is
        // nothing to reset.
        val rows = trips ?: return
        for (trip in rows) {
            val entryId = trip?.entryId ?: continue
            // Each row is passed the value 0, returning it to pending. There is no observeOn, so
            // the result stays on the IO thread and is discarded.
            Single.fromCallable(object : Callable<Int?> {
                override fun call(): Int? {
                    return database?.groupDao?.countTripsBetween(entryId, 0)
                }
            }).subscribeOn(Schedulers.io())
                .subscribe()
        }
    }
}
