/*
 * Drives one launch from start to finish under Robolectric with native graphics. The backend is
 * started first, so the app's server setting exists before any activity builds. The splash
 * activity is set up, and its main looper is advanced by fake time so that its delayed routing
 * fires. The intent it started is then built into a second activity. That screen's visible texts
 * are gathered by a depth-first walk of its view tree, and its decor view is drawn into a bitmap
 * and written as a PNG.
 */
package com.fenrofen.mts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrofen.mts.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start: does the host's part and no more. Starts the replacement backend, launches the launcher
 * activity, lets its own routing open the next screen, then prints what that screen shows and saves a
 * screenshot to target/start.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("backend: " + Backend.start().url())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // idleFor moves the looper's fake clock ahead three seconds and runs what falls due. A
        // message posted for later than that stays queued, and the next line then fails with its
        // error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity ?: error("the splash screen opened nothing")
        // The class is loaded from the started intent's component name, and that same intent is
        // passed in, so the next screen receives the extras the splash put on it.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("screen: " + screen.javaClass.simpleName + ", tab: " + (screen.supportFragmentManagerTag() ?: "-"))
        val root = screen.window.decorView
        texts(root).forEach { println("  text: $it") }
        // A view that has not been laid out can measure 0 by 0, and createBitmap rejects a zero
        // side, so each side is raised to at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream(File("target/start.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }

    /**
     * Gives null when the screen is not a support FragmentActivity or holds no fragment; otherwise
     * it gives the tag of the last fragment in the manager's list.
     */
    private fun android.app.Activity.supportFragmentManagerTag(): String? =
        (this as? android.support.v4.app.FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull()?.tag

    /**
     * A view that is not VISIBLE prunes its whole subtree. Blank texts are dropped, and children
     * are visited in index order, so texts come out in tree order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
