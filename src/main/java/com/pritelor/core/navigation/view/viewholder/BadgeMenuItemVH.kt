/*
 * A side-menu row with a count badge beside the title (hidden at zero); subclasses feed the count
 * through onBadgeCount.
 */
package com.pritelor.core.navigation.view.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xomodigital.azimov.R

open class BadgeMenuItemVH(itemView: View) : StandardMenuItemVH(itemView) {

    companion object : MenuItemInflater {
        override fun inflate(inflater: LayoutInflater, parent: ViewGroup?): MenuItemViewHolder =
            BadgeMenuItemVH(inflater.inflate(R.layout.row_menudrawer_badge, parent, false))
    }

    private val tvBadge: TextView = itemView.findViewById(R.id.row_menudrawer_badge_count)

    open fun getTAG(): String = "BadgeMenuItemVH"

    /** Shows [count] on the badge, or hides the badge when there is nothing to count. */
    open fun onBadgeCount(count: Int) {
        itemView.post {
            tvBadge.text = count.toString()
            tvBadge.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }
}
