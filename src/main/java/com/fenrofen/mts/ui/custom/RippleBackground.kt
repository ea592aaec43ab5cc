package com.fenrofen.mts.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

/**
 * A layout that draws pulsing circles behind its children between startRipple and stopRipple.
 */
class RippleBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#0055B8") }
    private var fraction = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { fraction = it.animatedValue as Float; invalidate() }
    }

    init {
        setWillNotDraw(false)
    }

    fun startRipple() {
        if (!animator.isRunning) animator.start()
    }

    fun stopRipple() {
        animator.cancel()
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!animator.isRunning) return
        val max = Math.min(width, height) / 2f
        for (i in 0 until 3) {
            val f = (fraction + i / 3f) % 1f
            paint.alpha = ((1 - f) * 96).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * f, paint)
        }
    }
}
