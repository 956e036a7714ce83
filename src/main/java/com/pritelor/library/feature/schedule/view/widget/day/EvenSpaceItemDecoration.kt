/*
 * Puts spaceSize pixels on both sides of every day of the day selector.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class EvenSpaceItemDecoration(protected val spaceSize: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spaceSize, 0, spaceSize, 0)
    }
}
