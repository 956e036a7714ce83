/*
 * Stand-in for io.apptik's MultiSlider (io.apptik.widget:multislider, not served by the
 * registry): a horizontal slider with two thumbs between min and max. It draws the track, the
 * range between the thumbs and the thumbs, moves the thumb nearest a touch with the finger and
 * reports each change made by touch to its OnThumbValueChangeListener; values set from code move
 * the thumbs without reporting. Only the members the filters' time slider calls are here.
 */
package io.apptik.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

class MultiSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Called with the slider, the thumb, its index and its new value when a touch moves a thumb. */
    fun interface OnThumbValueChangeListener {
        fun onValueChanged(multiSlider: MultiSlider, thumb: Thumb, thumbIndex: Int, value: Int)
    }

    /** One thumb: its value (kept between the slider's bounds and the other thumb) and drawables. */
    inner class Thumb {
        var value: Int = 0
            set(newValue) {
                field = clampFor(this, newValue)
                invalidate()
            }
        var thumb: Drawable? = null
        /** Drawn from the previous thumb (or the track's start) to this one. */
        var rangeDrawable: Drawable? = null
    }

    private val thumbs = listOf(Thumb(), Thumb())
    private var listener: OnThumbValueChangeListener? = null
    private var dragged: Int = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var trackDrawable: Drawable? = null

    /** The lower bound; a thumb that sat on the old bound moves with it. */
    var min: Int = 0
        set(newMin) {
            val old = field
            field = newMin
            thumbs.forEach { if (it.value == old || it.value < newMin) it.value = newMin }
        }

    /** The upper bound; a thumb that sat on the old bound moves with it. */
    var max: Int = 100
        set(newMax) {
            val old = field
            field = newMax
            thumbs.reversed().forEach { if (it.value == old || it.value > newMax) it.value = newMax }
        }

    init {
        thumbs[1].value = max
        minimumHeight = (THUMB_DP * resources.displayMetrics.density).roundToInt()
    }

    fun getThumb(index: Int): Thumb = thumbs[index]

    fun setOnThumbValueChangeListener(listener: OnThumbValueChangeListener?) {
        this.listener = listener
    }

    private fun clampFor(thumb: Thumb, value: Int): Int {
        val index = thumbs.indexOf(thumb)
        // Neither thumb passes the other.
        val lower = if (index == 1) thumbs[0].value else min
        val upper = if (index == 0) thumbs[1].value else max
        return value.coerceIn(minOf(lower, upper), maxOf(lower, upper))
    }

    private val thumbSize get() = (THUMB_DP * resources.displayMetrics.density).roundToInt()
    private val trackStart get() = paddingLeft + thumbSize / 2
    private val trackWidth get() = (width - paddingLeft - paddingRight - thumbSize).coerceAtLeast(1)

    private fun xOf(value: Int): Int =
        trackStart + if (max == min) 0 else ((value - min).toLong() * trackWidth / (max - min)).toInt()

    private fun valueAt(x: Float): Int =
        if (max == min) min else (min + (x - trackStart) * (max - min) / trackWidth).roundToInt().coerceIn(min, max)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(thumbSize + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = paddingTop + thumbSize / 2
        val half = thumbSize / 6
        trackDrawable?.apply { setBounds(trackStart, centerY - half, trackStart + trackWidth, centerY + half); draw(canvas) }
        var from = trackStart
        thumbs.forEach { thumb ->
            val x = xOf(thumb.value)
            thumb.rangeDrawable?.apply { setBounds(from, centerY - half, x, centerY + half); draw(canvas) }
            from = x
        }
        thumbs.forEach { thumb ->
            val x = xOf(thumb.value)
            val drawable = thumb.thumb
            if (drawable != null) {
                drawable.setBounds(x - thumbSize / 2, centerY - thumbSize / 2, x + thumbSize / 2, centerY + thumbSize / 2)
                drawable.draw(canvas)
            } else {
                paint.color = DEFAULT_THUMB_COLOR
                canvas.drawCircle(x.toFloat(), centerY.toFloat(), thumbSize / 2f, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearest thumb follows the finger; on a tie the one the finger is beyond wins.
                val value = valueAt(event.x)
                dragged = thumbs.indices.minByOrNull { abs(thumbs[it].value - value) * 2 + if (value > thumbs[it].value) 0 else 1 } ?: -1
                parent?.requestDisallowInterceptTouchEvent(true)
                moveDragged(value)
            }
            MotionEvent.ACTION_MOVE -> moveDragged(valueAt(event.x))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
                dragged = -1
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveDragged(value: Int) {
        val thumb = thumbs.getOrNull(dragged) ?: return
        val before = thumb.value
        thumb.value = value
        if (thumb.value != before) listener?.onValueChanged(this, thumb, dragged, thumb.value)
    }

    private companion object {
        const val THUMB_DP = 28
        const val DEFAULT_THUMB_COLOR = 0xFF6441A5.toInt()
    }
}
