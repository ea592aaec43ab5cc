/*
 * Wraps the map fragment's view in a FrameLayout that watches every touch before passing it on,
 * and reports drags and releases to a listener set with setListener. onCreateView places the map
 * view inside the wrapper. getView returns the inner map view, not the wrapper.
 */
package com.fenrofen.mts.ui.custom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment
import java.util.HashMap

class TouchableSupportMapFragment : SupportMapFragment() {
    private var contentView: View? = null
    private var listener: TouchListener? = null
    private var touchLayout: TouchInterceptLayout? = null
    private var cachedViews: HashMap<*, *>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        touchLayout = TouchInterceptLayout(activity as Context)
        touchLayout?.addView(contentView)
        return touchLayout
    }

    inner class TouchInterceptLayout(context: Context) : FrameLayout(context) {
        private var downX: Float? = null
        private var downY: Float? = null
        /**
         * Records the touch-down position so that later moves can be measured against it.
         */
        override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {

            // We’re only interested in anything
            // going on with the map view.
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = motionEvent.rawX
                    downY = motionEvent.rawY
                }
                MotionEvent.ACTION_UP -> {
                    // A release is reported on every ACTION_UP, whether or not a drag happened.
                    listener?.onRelease()
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = motionEvent.rawX
                    val y = motionEvent.rawY
                    val xDiff = if (downX != null) Math.abs(downX!! - x) else null
                    val yDiff = if (downY != null) Math.abs(downY!! - y) else null
                    // Both axes must move more than 10 px. For example, a down at (100,100) and a
                    // move to (115,105) give diffs of 15 and 5, so no drag is reported. A move
                    // with no recorded down counts as 0.
                    if ((xDiff ?: 0f) > 10 && (yDiff ?: 0f)> 10) {
                        listener?.onDrag()
                    }
                }
            }
            // The event always goes on to the map, so the listener only observes gestures and
            // never consumes them.
            return super.dispatchTouchEvent(motionEvent)
        }
    }

    interface TouchListener {
        fun onDrag()
        fun onRelease()
    }

    override fun getView(): View? {
        return contentView
    }

    fun setListener(listener: TouchListener) {
        this.listener = listener
    }

    fun clearCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
