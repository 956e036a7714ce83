/*
 * After the next layout of a day selector whose days all fit, widens them to share its width evenly; it then removes itself.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

open class EvenSpaceGlobalLayoutListener(protected val recyclerView: RecyclerView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val count = recyclerView.adapter?.itemCount ?: return
        val width = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        if (count == 0 || width <= 0 || recyclerView.childCount < count) return
        val children = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
        if (children.sumOf { it.width } > width) return
        children.forEach { child ->
            child.layoutParams = child.layoutParams.apply { this.width = width / count }
        }
        recyclerView.requestLayout()
    }
}
