package com.fenrofen.mts.more

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.ui.common.NetworkErrorDialog
import org.robolectric.shadows.ShadowDialog

/** Starts the backend and gives the app a fresh event bus (screens of earlier tests stay subscribed to its static one). */
fun fresh() { Backend.start() }

/** A URL on the replacement backend's API path. */
fun api(path: String) = Backend.server.url() + "/app.php/api/v1/" + path

/** Starts the screen an intent names, checking it is [type]. */
fun <T : Activity> open(type: Class<T>, intent: Intent): T {
    org.junit.Assert.assertEquals(type.name, intent.component!!.className)
    return org.robolectric.Robolectric.buildActivity(type, intent).setup().get()
}

/** The binding a screen set as its content. */
fun <T : ViewDataBinding> Activity.binding(): T =
        DataBindingUtil.findBinding(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** Visible texts under a view, in layout order. */
fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Runs the main looper until it has nothing due. */
fun idle() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

/** Lays a list out and returns its row views. */
fun RecyclerView.rows(): List<View> {
    idle()
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    return (0 until childCount).map { getChildAt(it) }
}

/** Message of the latest alert dialog. */
fun latestAlert(): String? = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

/** The network-error dialog a screen shows, if any. */
fun FragmentActivity.networkDialog(): NetworkErrorDialog? =
        supportFragmentManager.findFragmentByTag(NetworkErrorDialog::class.java.name) as NetworkErrorDialog?

/** Text the network-error dialog shows. */
fun NetworkErrorDialog.message(): String = DataBindingUtil.findBinding<com.fenrofen.mts.binding.TextActionBinding>(view!!)!!.tvLabel.text.toString()

/** Presses the network-error dialog's retry button. */
fun NetworkErrorDialog.retry() { view!!.findViewById<View>(com.fenrofen.mts.R.id.retry_btn).performClick() }

/** Runs [block] with the device offline, then puts the connection back. */
fun <T> offline(block: () -> T): T {
    val cm = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
    val network = cm.activeNetworkInfo
    org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null)
    try { return block() } finally { org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(network) }
}
