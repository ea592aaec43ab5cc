package com.fenrofen.mts

import android.content.Context
import android.os.Looper
import android.util.Base64
import com.fenrofen.mts.data.DataRepositoryImpl
import com.fenrofen.mts.data.db.MtsDatabase
import com.fenrofen.mts.data.network.model.UserLoginResponse
import com.fenrofen.mts.data.prefs.SharedPrefsStore
import com.fenrofen.mts.ui.events.EventBus
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf
import stubserver.MtsServer
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.concurrent.atomic.AtomicInteger

/** The replacement backend, started once for the tests; the app's base-URL setting points at it. */
object Backend {
    /** The backend's time in the tests, whatever the hour of the run: a Wednesday noon in the data set's zone, inside its service hours. */
    val NOW: Long = ZonedDateTime.of(2026, 6, 17, 12, 0, 0, 0, ZoneId.of("America/Los_Angeles")).toInstant().toEpochMilli()
    val server: MtsServer by lazy { MtsServer.start(0).apply { setClock(Clock.fixed(Instant.ofEpochMilli(NOW), ZoneOffset.UTC)) } }
    private val phones = AtomicInteger((System.nanoTime() % 1_000_000).toInt())
    const val PASSWORD = "secret1"

    /**
     * Called before each test. Each Robolectric sandbox has its own server, so the setting is pointed at this
     * one every time; the app's singletons that an earlier test's application built are dropped.
     */
    fun start(): MtsServer {
        System.setProperty("mts.server", server.url())
        MtsDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        EventBus.destroyInstance()
        return server
    }

    /** Runs the main looper until [done] holds, for answers that arrive from the app's background threads. */
    fun idleUntil(timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Calls the backend directly: test set-up only, the jobs themselves go through the app. */
    fun call(method: String, path: String, body: Any? = null, token: String? = null): JsonObject {
        val json = body?.let { RequestBody.create(MediaType.parse("application/json"), Gson().toJson(it)) }
        val request = Request.Builder().url(server.url() + "/app.php/api/v1/" + path).method(method, json)
        token?.let { request.header("Authorization", "Bearer $it") }
        OkHttpClient().newCall(request.build()).execute().use { return Gson().fromJson(it.body()!!.string(), JsonObject::class.java) }
    }

    /** A new registered and verified user: (phone, verify-OTP answer). */
    fun newUser(first: String = "Ana"): Pair<String, JsonObject> {
        val phone = "619" + (1_000_000 + phones.incrementAndGet() % 9_000_000)
        val password = Base64.encodeToString(PASSWORD.toByteArray(), Base64.NO_WRAP)
        val otp = call("POST", "register", mapOf("firstName" to first, "lastName" to "Test", "email" to "", "phone" to phone, "password" to password))
            .getAsJsonObject("data").get("otp").asString
        return phone to call("PATCH", "verifyotp", mapOf("phone" to phone, "otp" to otp))
    }

    /** Signs a new user in the way the app stores a login; returns the phone. */
    fun signIn(context: Context): String {
        val (phone, answer) = newUser()
        DataRepositoryImpl(null, null, SharedPrefsStore(context)).saveLoginResponse(Gson().fromJson(answer, UserLoginResponse::class.java), true)
        return phone
    }
}
