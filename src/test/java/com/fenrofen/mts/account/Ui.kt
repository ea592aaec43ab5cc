package com.fenrofen.mts.account

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.support.v7.app.AlertDialog
import android.support.v4.app.FragmentActivity
import android.support.design.widget.TextInputLayout
import android.widget.EditText
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.ui.common.NetworkErrorDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The showing alert whose message passes [match], once it is up (waits for the app's background answers). */
fun alert(match: (String) -> Boolean): AlertDialog {
    fun find() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && match(it.message) }
    Backend.idleUntil { find() != null }
    return find()!!
}

fun alert(message: String) = alert { it == message }

val AlertDialog.message: String get() = findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""

/** Waits until the network-error dialog is on [activity]. */
fun awaitNetworkDialog(activity: FragmentActivity) =
    Backend.idleUntil { activity.supportFragmentManager.findFragmentByTag(NetworkErrorDialog::class.java.name) != null }

/** Lets a display frame pass, so that data bindings apply what the screen set. */
fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** The next screen [activity] started, passing over the system's permission requests; null if none. */
fun started(activity: Activity): Intent? {
    while (true) {
        val next = shadowOf(activity).nextStartedActivity ?: return null
        if (next.component != null) return next
    }
}

/** The next screen [activity] starts, waiting for the app's background answers. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    Backend.idleUntil { next = started(activity); next != null }
    return next!!
}

/** Presses the alert's OK button. */
fun AlertDialog.ok() {
    getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The data binding the screen set as its content. */
fun <B : ViewDataBinding> Activity.binding(): B =
    DataBindingUtil.getBinding<B>(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** Switches the device's network off. */
fun offline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(null)
}

fun b64(password: String): String = Base64.encodeToString(password.toByteArray(), Base64.NO_WRAP)

/** The error shown under the field. */
val EditText.fieldError: String? get() = generateSequence(parent) { it.parent }.filterIsInstance<TextInputLayout>().first().error?.toString()
