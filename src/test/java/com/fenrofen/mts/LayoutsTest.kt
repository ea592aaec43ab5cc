/*
 * Lists every layout XML file in the source tree, inflates each one through data binding inside a
 * fresh bare activity, and collects one failure line per broken layout instead of stopping at the
 * first. A layout counts as tagged when its text holds the `layout/<name>_0` tag string. A tagged
 * layout that comes back without a binding adds a line, and so does any layout whose inflation
 * throws. The single assertion compares the joined lines with an empty string, so a failing run
 * names every broken layout at once.
 */
package com.fenrofen.mts

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    /** Every layout of the app inflates; each one the mapper knows comes back as its binding. */
    @Test
    fun everyLayoutInflatesIntoItsBinding() {
        val failures = mutableListOf<String>()
        // The path is relative to the working directory, so the test must run from the module
        // root; list() gives null when the folder is absent, and the !! fails at once.
        for (name in File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()) {
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
            val id = R.layout::class.java.getField(name).getInt(null)
            try {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, id, FrameLayout(activity), false)
                val tagged = File("src/main/res/layout/$name.xml").readText().contains("\"layout/${name}_0\"")
                if (tagged && binding == null) failures += "$name: no binding"
            } catch (e: Exception) {
                failures += "$name: $e"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
