package com.fenrofen.mts.profile

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.ConnectivityManager
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.Backend
import com.fenrofen.mts.ui.common.NetworkErrorDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

val app get() = RuntimeEnvironment.getApplication()

/** The binding a screen set as its content. */
fun <T : ViewDataBinding> Activity.binding(): T =
        DataBindingUtil.findBinding(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

/** The showing alert with a message (waits for the app's background answers; progress dialogs have none). */
fun alert(): AlertDialog {
    Backend.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && !it.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() } == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

fun alertText() = alert().findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Presses the showing alert's positive button. */
fun confirmAlert() {
    alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    frames()
}

/** The next activity [activity] starts, waiting for the app's background answers. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    Backend.idleUntil { next = shadowOf(activity).nextStartedActivity; next != null }
    return next!!
}

fun Intent.target() = component?.className

/** The network-error dialog shown on [activity], waiting for it. */
fun networkDialog(activity: FragmentActivity): NetworkErrorDialog {
    Backend.idleUntil { activity.supportFragmentManager.findFragmentByTag(NetworkErrorDialog::class.java.name) != null }
    return activity.supportFragmentManager.findFragmentByTag(NetworkErrorDialog::class.java.name) as NetworkErrorDialog
}

fun setOnline(online: Boolean) {
    val cm = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setActiveNetworkInfo(if (online) org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED) else null)
}

fun View.visible() = visibility == View.VISIBLE

/** Lets posted work and the bindings' frame callbacks run. */
fun frames() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

/** The rows of the delete-account reasons list, once the server's reasons are in. */
fun deleteReasons(screen: Activity): List<com.fenrofen.mts.binding.DeleteReasonBinding> {
    val list = screen.findViewById<android.support.v7.widget.RecyclerView>(com.fenrofen.mts.R.id.rvReasons)
    Backend.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    frames()
    return (0 until list.childCount).map { DataBindingUtil.getBinding<com.fenrofen.mts.binding.DeleteReasonBinding>(list.getChildAt(it))!! }
}
