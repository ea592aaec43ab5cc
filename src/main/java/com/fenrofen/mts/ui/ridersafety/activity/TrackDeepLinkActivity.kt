/*
 * Routes a tracking link by its tripId query parameter, decoded with AppUtils.decodeBase64. An id
 * equal to the stored own trip id opens TrackMeActivity as an ongoing trip with the stored
 * sharable link. Any other id opens TrackDesigneeActivity. Either way, this activity finishes at
 * once.
 */
package com.fenrofen.mts.ui.ridersafety.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.fenrofen.mts.R
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.util.AppUtils

class TrackDeepLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_track_deeplink)
        val intent = getIntent()
        val data: Uri? = intent?.data
        val myId = data?.getQueryParameter("tripId")?.let { AppUtils.decodeBase64(it) }
        // A link without tripId gives a null id, which takes the designee branch unless the stored
        // id is also null.
        if (myId == SharedPrefsStore.factory.create(this).myTripId) {
            val intent = Intent(this, TrackMeActivity::class.java)
            intent.putExtra("my_trip_id", myId)
            intent.putExtra("is_ongoing", true)
            intent.putExtra("my_trip_id_sharable_link", SharedPrefsStore.factory.create(this).myTripIdSharableLink)
            startActivity(intent)
        } else {
            val intent = Intent(this, TrackDesigneeActivity::class.java)
            intent.putExtra("my_trip_id", myId)
            startActivity(intent)
        }
        finish()
    }
}
