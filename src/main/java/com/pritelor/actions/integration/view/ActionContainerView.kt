/*
 * The row of actions under a list item: draws the actions it is given with its recycler, laid
 * out by its layout manager, and reports taps to its click callback. Actions that don't fit on
 * one line wrap onto the next, each line's actions centred vertically.
 */
package com.pritelor.actions.integration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType

/**
 * Measures and places its children itself: lines splits the visible children into lines, onMeasure
 * sizes the view from them, and onLayout positions each child. Each of the four setters stores its
 * value and then calls update. update hands the view to the layout manager only once both a
 * recycler and a layout manager are set, so the setters may be called in any order.
 */
class ActionContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var recycler: ActionViewRecycler? = null
    private var layoutManager: PrimaryActionLayoutManager? = null
    private var onClick: (ActionModel) -> Unit = {}
    private var actions: Map<ActionType, ActionModel> = emptyMap()

    fun setRecycler(recycler: ActionViewRecycler) {
        this.recycler = recycler
        update()
    }

    fun setActionOnClick(onClick: (ActionModel) -> Unit) {
        this.onClick = onClick
        update()
    }

    fun setLayoutManager(layoutManager: PrimaryActionLayoutManager) {
        this.layoutManager = layoutManager
        update()
    }

    fun setActions(actions: Map<ActionType, ActionModel>) {
        this.actions = actions
        update()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lines = lines(widthMeasureSpec, heightMeasureSpec)
        // The width is that of the widest line, counting each child's start and end margins; it is
        // zero when no child is visible.
        val width = lines.maxOfOrNull { line -> line.sumOf { it.measuredWidth + it.horizontalMargins } } ?: 0
        // The height is the sum of the line heights, each being its tallest child plus that
        // child's vertical margins.
        val height = lines.sumOf { lineHeight(it) }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        // Splits the children again by the final width, using the sizes measured earlier; the
        // height spec is unused because nothing is measured here.
        lines(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY), 0, measure = false).forEach { line ->
            val height = lineHeight(line)
            var start = paddingStart
            line.forEach { child ->
                val params = child.layoutParams as MarginLayoutParams
                val x = start + params.marginStart
                // In right-to-left layouts the offset is mirrored from the right edge: with a
                // width of 300, x of 16 and a child 50 wide, left is 234.
                val left = if (layoutDirection == LAYOUT_DIRECTION_RTL) r - l - x - child.measuredWidth else x
                val y = top + params.topMargin + (height - child.measuredHeight - params.topMargin - params.bottomMargin) / 2
                child.layout(left, y, left + child.measuredWidth, y + child.measuredHeight)
                start += child.measuredWidth + child.horizontalMargins
            }
            top += height
        }
    }

    /** The shown children by line, each line as many as fit in the width; [measure] measures them first. */
    private fun lines(widthMeasureSpec: Int, heightMeasureSpec: Int, measure: Boolean = true): List<List<View>> {
        val available = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // An UNSPECIFIED width sets no limit, so every child goes on one line.
        val wraps = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
        val lines = mutableListOf(mutableListOf<View>())
        var used = 0
        (0 until childCount).map { getChildAt(it) }.filter { it.visibility != GONE }.forEach { child ->
            if (measure) measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val width = child.measuredWidth + child.horizontalMargins
            // The check used > 0 puts a child wider than the whole width on a line of its own
            // instead of opening an empty line before it. With 200 available, widths 80, 80 and 60
            // give the lines [80, 80] and [60].
            if (wraps && used > 0 && used + width > available) {
                lines += mutableListOf<View>()
                used = 0
            }
            lines.last() += child
            used += width
        }
        // Drops the empty starting line when no child is visible, so lineHeight's maxOf never
        // meets an empty line.
        return lines.filter { it.isNotEmpty() }
    }

    /**
     * Throws on an empty line; lines never returns one.
     */
    private fun lineHeight(line: List<View>) = line.maxOf { child ->
        (child.layoutParams as MarginLayoutParams).let { child.measuredHeight + it.topMargin + it.bottomMargin }
    }

    /**
     * Children added to this LinearLayout get its margin layout params, and these casts rely on
     * that.
     */
    private val View.horizontalMargins: Int
        get() = (layoutParams as MarginLayoutParams).let { it.marginStart + it.marginEnd }

    /**
     * The click lambda reads onClick when a tap happens, so a later setActionOnClick reaches views
     * that are already laid out.
     */
    private fun update() {
        val recycler = recycler ?: return
        val layoutManager = layoutManager ?: return
        layoutManager.layout(this, actions, recycler) { onClick(it) }
    }
}
