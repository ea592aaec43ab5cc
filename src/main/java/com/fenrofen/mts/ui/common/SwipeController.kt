/*
 * An ItemTouchHelper callback that lets a RecyclerView row be swiped left to hold it open instead
 * of being removed; onSwiped does nothing. While no buttons are shown, onChildDraw installs a
 * touch listener. Releasing a row dragged more than 200 pixels left sets RIGHT_VISIBLE and keeps
 * the row open. A chain of touch listeners then waits for the next down and up. On up, it redraws
 * the row closed, restores child clicks and resets the state. swipeActive makes
 * convertToAbsoluteDirection return 0, so the helper lets the row settle back instead of
 * completing the swipe.
 */
package com.fenrofen.mts.ui.common

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.RectF
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import com.fenrofen.mts.ui.common.dialog.PositionCallback
import kotlin.math.min

/**
 * Handle left and right swipe action on RecyclerView.
 */
class SwipeController : ItemTouchHelper.Callback() {

    /**
     * swipeActive is true from the finger's release until the row is closed again.
     */
    private var swipeActive: Boolean = false
    private lateinit var buttonsState: ButtonsState
    private var buttonsRect: RectF? = null
    private var previousViewHolder: RecyclerView.ViewHolder? =null
    private lateinit var swipeListener: PositionCallback

    companion object SwipeControllerCompanion


    init {
        buttonsState = ButtonsState.GONE
    }

    /**
     * SwipeLeft or SwipleRight action.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // There are no drag flags, so rows can only be swiped, in either horizontal direction.
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    /**
     * Returning 0 tells ItemTouchHelper that no direction is allowed, so the released row is not
     * swiped away. When no buttons are shown, swipeActive is reset to false at the same time, so
     * the next gesture behaves normally. For example, a release at dX -250 leaves swipeActive true
     * because RIGHT_VISIBLE is set.
     */
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        return if (swipeActive) {
            swipeActive = buttonsState != ButtonsState.GONE
            0
        } else {
            super.convertToAbsoluteDirection(flags, layoutDirection)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                                     actionState: Int, isCurrentlyActive: Boolean) {
        var x = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonsState != ButtonsState.GONE) {
                if (buttonsState == ButtonsState.RIGHT_VISIBLE) {
                    // The offset is clamped so the row stays at least 200 pixels open while the
                    // helper animates back toward 0: dX -50 draws at -200, and dX -300 draws at
                    // -300.
                    x = min(x, -200F)
                }
                super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
            } else {
                // With no buttons shown, the touch listener decides what happens on release, and
                // the GONE branch below draws the row normally.
                setSwipeTouchListener(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
            }
        }
        // This covers states other than swipe and swipes with no buttons shown; the open-row case
        // is already drawn above, so the row is never drawn twice.
        if (buttonsState == ButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
        }
        previousViewHolder = viewHolder
    }

    /**
     * onTouch listener on swipeLeft
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setSwipeTouchListener(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                      dX: Float, dY: Float, actionState: Int,
                                      isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            swipeActive = event.action in arrayOf(MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP)
            if (swipeActive) {
                // dX is the offset from the onChildDraw call that installed this listener; each
                // draw replaces the listener, so it is the latest offset. A release at -250 opens
                // the row, while one at -150 leaves the buttons hidden.
                if (dX < -200F) {
                    buttonsState = ButtonsState.RIGHT_VISIBLE
                }
                if (buttonsState != ButtonsState.GONE) {
                    setActionDownListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive)
                    // Child clicks are disabled so the next tap on the open row does not fire a
                    // row click.
                    setChildrenClickableInternal(recyclerView, false)
                }
            }
            false
        }
    }

    /**
     * onTouch listener on action down.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setActionDownListener(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                      dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Each down installs the up listener, so closing needs a release, then a down,
                // then an up.
                setActionUpListener(c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive)
            }
            false
        }
    }

    /**
     * onTouch listener on action up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setActionUpListener(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                    dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Redraws the row at offset 0 to close it, then restores the no-op listener, child
                // clicks and the swipe flags.
                super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
                recyclerView.setOnTouchListener(NoOpTouchListener)
                setChildrenClickableInternal(recyclerView, true)
                swipeActive = false
                buttonsRect?.let {
                    if (it.contains(event.x, event.y)) {
                        if (buttonsState == ButtonsState.RIGHT_VISIBLE) {
                            swipeListener.onPositionChanged(viewHolder.adapterPosition)
                        }
                    }
                }
                buttonsState = ButtonsState.GONE
                previousViewHolder = null
            }
            false
        }
    }

    /**
     * recyclerView children have clickable flag.
     */
    private fun setChildrenClickableInternal(recyclerView: RecyclerView, isClickable: Boolean) {
        // Only children attached at the moment are changed; views bound later keep their own
        // clickable state.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            child.isClickable = isClickable
        }
    }

    /**
     * onTouch listener without any action.
     */
    private object NoOpTouchListener : View.OnTouchListener {
        /**
         * Returns false so touch events continue to the RecyclerView's own handling.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return false
        }
    }

    /**
     * Different states of swipe controller.
     */
    enum class ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }
}
