/*
 * Lays out a row's actions in an action container: the configured primary actions as small
 * buttons, then the secondary ones as icons, each in the configured order; types in neither list
 * are not shown. onIsEmptyChanged hears when the row gains its first or loses its last action.
 */
package com.pritelor.actions.integration.view

import android.view.ViewGroup
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ActionViewStyle

class PrimaryActionLayoutManager(
    private val primaryActions: List<ActionType>,
    private val secondaryActions: List<ActionType>
) {
    var onIsEmptyChanged: ((isEmpty: Boolean) -> Unit)? = null

    private var isEmpty: Boolean? = null

    /** The actions of [actions] to show, each with the style it is drawn in, in order. */
    fun arrange(actions: Map<ActionType, ActionModel>): List<Pair<ActionModel, ActionViewStyle>> =
        primaryActions.mapNotNull { type -> actions[type]?.let { it to ActionViewStyle.Small } } +
            secondaryActions.mapNotNull { type -> actions[type]?.let { it to ActionViewStyle.Icon } }

    /**
     * Replaces [container]'s views with [actions]' views from [recycler]; tapping one calls
     * [onClick].
     */
    fun layout(
        container: ViewGroup,
        actions: Map<ActionType, ActionModel>,
        recycler: ActionViewRecycler,
        onClick: (ActionModel) -> Unit
    ) {
        (0 until container.childCount).map { container.getChildAt(it) }.forEach { recycler.recycle(it) }
        container.removeAllViews()
        arrange(actions).forEach { (action, style) ->
            recycler.getView(container, action, style, onClick)?.let { container.addView(it) }
        }
        val nowEmpty = container.childCount == 0
        if (nowEmpty != isEmpty) {
            isEmpty = nowEmpty
            onIsEmptyChanged?.invoke(nowEmpty)
        }
    }
}
